/*
 * Pairs an event id with the caller's list of order items inside a nested filter model.
 */
package com.gardavik.kartimk.Models.Input;

import com.gardavik.kartimk.Models.OrderItem;

import java.util.ArrayList;

public class GetMapZonesForEventInput {
    private GetMapZonesForEventModel filter;
    public GetMapZonesForEventInput(String eventId, ArrayList<OrderItem> orderItems) {
        filter = new GetMapZonesForEventModel();
        filter.EventId = eventId;
        // The list reference itself is stored, not copied, so later changes the caller makes to it
        // show through.
        filter.OrderItems = orderItems;
    }
    public class GetMapZonesForEventModel{
        private String EventId;
        private ArrayList<OrderItem> OrderItems;
    }
}
