/*
 * Holds a list of compact tickets and a count, read from the keys tickets and total; total comes
 * from the JSON, not from the list size.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupTicket implements Serializable {

    private static final String keyTickets = "tickets";
    private static final String keyTotal = "total";

    @SerializedName(keyTickets)
    public ArrayList<TicketCompact> tickets;

    @SerializedName(keyTotal)
    public int total;
}
