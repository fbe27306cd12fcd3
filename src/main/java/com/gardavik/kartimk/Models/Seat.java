/*
 * A single seat: an id, the row as a number with a text alias, the seat number, the seat type, and
 * its zone in compact form.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Seat implements Serializable {

    private static final String keyID = "Id";
    private static final String keyRow = "Row";
    private static final String keyRowAlias= "RowAlias";
    private static final String keySeat = "Seat";
    private static final String keySeatType = "SeatType";
    private static final String keyZone = "Zone";


    @SerializedName(keyID)
    public String Id;

    @SerializedName(keyRow)
    public int Row;

    @SerializedName(keyRowAlias)
    public String RowAlias;

    @SerializedName(keySeat)
    public int Seat;

    @SerializedName(keySeatType)
    public int SeatType;

    /**
     * The JSON key is Zone, but the field is named objectMapZoneCompact.
     */
    @SerializedName(keyZone)
    public ObjectMapZoneCompact objectMapZoneCompact;



}
