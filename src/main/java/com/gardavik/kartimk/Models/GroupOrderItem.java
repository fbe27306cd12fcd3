/*
 * Bundles the order items for one event with that event and its chosen shipping link.
 */
package com.gardavik.kartimk.Models;

import java.util.ArrayList;

public class GroupOrderItem {

    public GroupOrderItem() {
        orderItems = new ArrayList<>();
    }

    public ArrayList<OrderItem> orderItems;
    public EventCompact event;
    public EventShippingMethodModel eventShippingMethodModel;
}
