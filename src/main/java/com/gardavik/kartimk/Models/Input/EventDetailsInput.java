/*
 * Wraps one event id string, stored unchanged from the constructor argument.
 */
package com.gardavik.kartimk.Models.Input;

public class EventDetailsInput {
    private String eventId;
    public EventDetailsInput(String id) {
        this.eventId = id;
    }
}
