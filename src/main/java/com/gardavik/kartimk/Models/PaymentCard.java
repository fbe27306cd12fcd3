/*
 * Stored payment card with a numeric id and type, the card number as text, the expiry month and
 * year, and an image URL, all mapped by Gson.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentCard implements Serializable {

    private static final String keyId = "Id";
    private static final String keyNumber= "Number";
    private static final String keyExpirationDateMonth= "ExpirationDateMonth";
    private static final String keyExpirationDateYear= "ExpirationDateYear";
    private static final String keyImageUrl= "ImageUrl";
    private static final String keyType= "Type";

    @SerializedName(keyId)
    public int Id;

    @SerializedName(keyType)
    public int Type;

    @SerializedName(keyNumber)
    public String Number;

    /**
     * Month and year stay strings as read, so any range or format check must happen where they are
     * used.
     */
    @SerializedName(keyExpirationDateMonth)
    public String ExpirationDateMonth;

    @SerializedName(keyExpirationDateYear)
    public String ExpirationDateYear;

    @SerializedName(keyImageUrl)
    public String ImageUrl;
}
