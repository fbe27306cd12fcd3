/*
 * Ticket summary for lists: id, number, customer name text, row and seat, extra-ticket and
 * numbered flags, status id, compact zone and event, and price, all mapped by Gson.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TicketCompact implements Serializable {

    private static final String keyID = "Id";
    private static final String keyTicketNumber= "TicketNumber";
    private static final String keyEvent= "Event";
    private static final String keyZone= "Zone";
    private static final String keyRow= "Row";
    private static final String keySeat= "Seat";
    private static final String keyStatusId= "StatusId";
    private static final String keyPrice= "Price";
    private static final String keyCustomer= "Customer";
    private static final String keyIsExtraTicket = "IsExtraTicket";
    private static final String keyIsNumerated= "IsNumerated";



    @SerializedName(keyID)
    public int Id;

    /**
     * Customer is plain text here, not the Customer type that Order holds.
     */
    @SerializedName(keyCustomer)
    public String Customer;

    @SerializedName(keyTicketNumber)
    public String TicketNumber;

    /**
     * Row is a string here, while Seat stores Row as an int.
     */
    @SerializedName(keyRow)
    public String Row;

    @SerializedName(keySeat)
    public int Seat;

    @SerializedName(keyIsExtraTicket)
    public boolean IsExtraTicket;

    @SerializedName(keyIsNumerated)
    public boolean IsNumerated;

    @SerializedName(keyStatusId)
    public int StatusId;

    @SerializedName(keyZone)
    public ObjectMapZoneCompact Zone;

    /**
     * As in Ticket, the field carries the name of its type EventCompact.
     */
    @SerializedName(keyEvent)
    public EventCompact EventCompact;

    @SerializedName(keyPrice)
    public double Price;
}
