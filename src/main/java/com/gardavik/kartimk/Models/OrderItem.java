/*
 * One ordered seat: an id, the EventSeat, an extra-ticket flag read from IsExtraTicket, and a
 * price.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderItem implements Serializable {


    private static final String keyID = "Id";
    private static final String keyEventSeat = "EventSeat";
    private static final String keyType = "Type";
    private static final String keyExtra = "IsExtraTicket";

    @SerializedName(keyID)
    public String Id;

    @SerializedName(keyEventSeat)
    public EventSeat eventSeat;

    @SerializedName(keyExtra)
    public boolean isExtra;

    public double price;
}
