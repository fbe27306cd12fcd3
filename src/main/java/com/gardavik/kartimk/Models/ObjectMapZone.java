/*
 * Describes a zone with two names, a seat text, a numbering flag, a free-seat count, two prices
 * and an availability flag, all filled by Gson, plus a list of rows. toCompactModel reduces it to
 * the three fields that ObjectMapZoneCompact keeps.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ObjectMapZone implements Serializable {

    private static final String keyID = "Id";
    private static final String keyNameFirst = "NameFirst";
    private static final String keyNameSecond = "NameSecond";
    private static final String keySeats = "Seats";
    private static final String keyIsNumerated = "IsNumerated";
    private static final String keyFreeSeats = "FreeSeats";
    private static final String keyPriceFirst = "PriceFirst";
    private static final String keyPriceSecond = "PriceSecond";
    private static final String keyNotAvailable = "NotAvailable";

    @SerializedName(keyID)
    public String Id;

    @SerializedName(keyNameFirst)
    public String NameFirst;

    @SerializedName(keyNameSecond)
    public String NameSecond;

    @SerializedName(keySeats)
    public String Seats;

    @SerializedName(keyIsNumerated)
    public boolean IsNumerated;

    @SerializedName(keyFreeSeats)
    public int FreeSeats;

    @SerializedName(keyPriceFirst)
    public double PriceFirst;

    @SerializedName(keyPriceSecond)
    public double PriceSecond;

    @SerializedName(keyNotAvailable)
    public boolean NotAvailable;

    public ArrayList<ObjectMapZoneRow> rows;

    /**
     * Copies only Id, NameFirst and NameSecond; a null model throws NullPointerException.
     */
    public static ObjectMapZoneCompact toCompactModel(ObjectMapZone model) {
        ObjectMapZoneCompact compact = new ObjectMapZoneCompact();
        compact.Id = model.Id;
        compact.NameFirst = model.NameFirst;
        compact.NameSecond = model.NameSecond;
        return compact;
    }


}
