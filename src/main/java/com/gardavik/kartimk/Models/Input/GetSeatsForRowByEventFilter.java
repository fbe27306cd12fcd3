/*
 * Adds a row to the zone-level filter. The event id, row, zone id and order items are set on a
 * nested model, narrowing the selection from event to zone to row.
 */
package com.gardavik.kartimk.Models.Input;

import com.gardavik.kartimk.Models.OrderItem;

import java.util.ArrayList;

public class GetSeatsForRowByEventFilter {
    private GetSeatsForRowByEventModel filter;
    /**
     * The argument order (eventId, row, zoneId) puts row before zoneId, so positional callers must
     * pass row second and zoneId third.
     */
    public GetSeatsForRowByEventFilter(String eventId, String row, String zoneId, ArrayList<OrderItem> orderItems) {
        filter = new GetSeatsForRowByEventModel();
        filter.EventId = eventId;
        filter.Row = row;
        filter.ZoneId = zoneId;
        filter.OrderItems = orderItems;
    }
    public class GetSeatsForRowByEventModel{
        private String EventId;
        private String Row;
        private String ZoneId;
        private ArrayList<OrderItem> OrderItems;
    }
}
