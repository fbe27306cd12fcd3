/*
 * Pairs one event, read from the JSON key Event, with the list of shipping methods offered for it,
 * read from ShippingMethods; Gson fills both fields through these annotated keys.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EventShippingMethod implements Serializable {

    private static final String keyEvent = "Event";
    private static final String keyShippingMethods = "ShippingMethods";

    @SerializedName(keyEvent)
    public EventCompact eventCompact;

    @SerializedName(keyShippingMethods)
    public ArrayList<ShippingMethodModel> methods;
}
