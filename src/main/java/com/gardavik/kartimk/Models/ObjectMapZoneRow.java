/*
 * A row within a zone, with seat counts, two prices and an availability flag from JSON. It acts as
 * a parent item in an expandable list whose children are the row's seats.
 */
package com.gardavik.kartimk.Models;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ObjectMapZoneRow implements Serializable, ParentListItem {

    private static final String keyRow = "Row";
    private static final String keyRowAlias = "RowAlias";
    private static final String keyNumberOfSeats = "NumberOfSeats";
    private static final String keyFreeSeats = "FreeSeats";
    private static final String keyPriceFirst = "PriceFirst";
    private static final String keyPriceSecond = "PriceSecond";
    private static final String keyNotAvailable = "NotAvailable";

    @SerializedName(keyRow)
    public String Row;

    @SerializedName(keyRowAlias)
    public String RowAlias;

    @SerializedName(keyNumberOfSeats)
    public int NumberOfSeats;

    @SerializedName(keyFreeSeats)
    public int FreeSeats;

    @SerializedName(keyPriceFirst)
    public double PriceFirst;

    @SerializedName(keyPriceSecond)
    public double PriceSecond;

    @SerializedName(keyNotAvailable)
    public boolean NotAvailable;

    public ArrayList<EventSeat> seats;

    /**
     * seats is created empty so getChildItemList returns a non-null list unless the field is
     * reassigned.
     */
    public ObjectMapZoneRow() {
        seats = new ArrayList<>();
    }

    /**
     * Returns the seats list itself, not a copy, so adding or removing seats changes the child
     * list the adapter reads.
     */
    @Override
    public List<?> getChildItemList() {
        return seats;
    }

    /**
     * Every row starts collapsed.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
