/*
 * Plain holder for a group's id, name, description, image and events; the constructor starts
 * events as an empty list, so it is non-null right after construction.
 */
package com.gardavik.kartimk.Models;

import java.util.ArrayList;

public class Group {

    private static final String keygroups = "groups";
    private static final String keyId = "Id";
    private static final String keyName = "Name";
    private static final String keyDescription = "Description";
    private static final String keyImage = "Image";
    private static final String keyEvents = "Events";

    public String Id;
    public String Name;
    public String Description;
    public String Image;
    public ArrayList<Event> events;

    public Group() {
        events = new ArrayList<>();
    }
}
