/*
 * Full ticket: an id, a status id, the ticket number, the compact event from the key Event, and
 * the OrderItem it was issued for.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Ticket implements Serializable {

    private static final String keyID = "Id";
    private static final String keyStatusId = "StatusId";
    private static final String keyTicketNumber = "TicketNumber";
    private static final String keyEvent = "Event";
    private static final String keyOrderItem = "OrderItem";


    @SerializedName(keyID)
    public int Id;

    @SerializedName(keyStatusId)
    public int StatusId;

    @SerializedName(keyTicketNumber)
    public String TicketNumber;

    /**
     * The field is named like its type EventCompact; where Java could read that name as either, it
     * reads it as this field.
     */
    @SerializedName(keyEvent)
    public EventCompact EventCompact;

    @SerializedName(keyOrderItem)
    public OrderItem orderItem;

}
