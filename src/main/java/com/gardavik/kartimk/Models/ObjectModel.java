/*
 * Describes an object with an id plus a name, a description and an address, each present in a
 * First and a Second variant, all strings mapped by Gson.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ObjectModel implements Serializable {
    private static final String keyID = "Id";
    private static final String keyNameFirst = "NameFirst";
    private static final String keyNameSecond = "NameSecond";
    private static final String keyDescriptionFirst = "DescriptionFirst";
    private static final String keyDescriptionSecond = "DescriptionSecond";
    private static final String keyAddressFirst = "AddressFirst";
    private static final String keyAddressSecond = "AddressSecond";

    /**
     * Id is a string here, unlike the int ids of ShippingMethodModel and PaymentCard.
     */
    @SerializedName(keyID)
    public String Id;

    @SerializedName(keyNameFirst)
    public String NameFirst;

    @SerializedName(keyNameSecond)
    public String NameSecond;

    @SerializedName(keyDescriptionFirst)
    public String DescriptionFirst;

    @SerializedName(keyDescriptionSecond)
    public String DescriptionSecond;

    @SerializedName(keyAddressFirst)
    public String AddressFirst;

    @SerializedName(keyAddressSecond)
    public String AddressSecond;
}
