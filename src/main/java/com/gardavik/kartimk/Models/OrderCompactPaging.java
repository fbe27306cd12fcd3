/*
 * One batch of compact orders from the key orders, with a count from the key total; the
 * constructor starts the list empty.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderCompactPaging implements Serializable{

    private static final String keyOrders = "orders";
    private static final String keyTotal = "total";

    @SerializedName(keyOrders)
    public ArrayList<OrderCompact> orderCompacts;

    @SerializedName(keyTotal)
    public int total;

    public OrderCompactPaging() {
        orderCompacts = new ArrayList<>();
    }
}
