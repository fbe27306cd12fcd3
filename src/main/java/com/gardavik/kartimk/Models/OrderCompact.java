/*
 * Summary of an order for listing: id, status id and name, creation date, the events it covers,
 * and the total as both a number and a preformatted string.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderCompact implements Serializable {

    private static final String keyId = "Id";
    private static final String keyStatusId = "StatusId";
    private static final String keyTotalPrice = "TotalPrice";
    private static final String keyEvents= "Events";
    private static final String keyStatusName= "StatusName";
    private static final String keyDateCreated = "DateCreated";
    private static final String keyTotalPriceFormatted = "TotalPriceFormatted";

    @SerializedName(keyId)
    public String Id;

    @SerializedName(keyTotalPrice)
    public double TotalPrice;

    /**
     * Text as read from JSON, kept apart from TotalPrice and not derived from it here.
     */
    @SerializedName(keyTotalPriceFormatted)
    public String TotalPriceFormatted;

    @SerializedName(keyStatusId)
    public int StatusId;

    @SerializedName(keyStatusName)
    public String StatusName;

    /**
     * Kept as the raw JSON string; no date parsing happens in this class.
     */
    @SerializedName(keyDateCreated)
    public String DateCreated;

    @SerializedName(keyEvents)
    public ArrayList<EventCompact> events;
}
