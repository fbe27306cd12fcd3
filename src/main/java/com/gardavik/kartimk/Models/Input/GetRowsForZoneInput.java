/*
 * Like the zone-map input, but it adds a zone id: the event id, zone id and order items are copied
 * into a nested filter model.
 */
package com.gardavik.kartimk.Models.Input;

import com.gardavik.kartimk.Models.OrderItem;

import java.util.ArrayList;

public class GetRowsForZoneInput {
    private GetRowsForZoneModel filter;
    public GetRowsForZoneInput(String eventId, String zoneId, ArrayList<OrderItem> orderItems) {
        filter = new GetRowsForZoneModel();
        filter.EventId = eventId;
        filter.ZoneId = zoneId;
        // orderItems is kept by reference, so the caller's list and this filter share one object.
        filter.OrderItems = orderItems;
    }
    public class GetRowsForZoneModel{
        private String EventId;
        private String ZoneId;
        private ArrayList<OrderItem> OrderItems;
    }
}
