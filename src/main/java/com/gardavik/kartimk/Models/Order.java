/*
 * Full order sent or received as JSON: customer, items, payment choice, status, shipping method
 * and per-event shipping details, total price, and push notification data. The constructor gives
 * Items and ShippingDetails empty lists, so an order can be filled item by item without null
 * checks.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Order implements Serializable {


    private static final String keyId = "Id";
    private static final String keyCustomer = "Customer";
    private static final String keyItems = "Items";
    private static final String keyCardTokenId = "CardTokenId";
    private static final String keyStatusId = "StatusId";
    private static final String keyTotalPrice = "TotalPrice";
    private static final String keySavePaymentCard = "SavePaymentCard";
    private static final String keyShippingMethodId = "ShippingMethodId";
    private static final String keyShippingDetails = "ShippingDetails";
    private static final String keyPaymentMethodId = "PaymentMethodId";
    private static final String keyPushNotificationRecipientType = "PushNotificationRecipientType";
    private static final String keyPushNotificationToken = "PushNotificationToken";
    private static final String keyUniqueIdentification = "UniqueIdentification";

    @SerializedName(keyId)
    public String Id;

    @SerializedName(keyPushNotificationRecipientType)
    public int PushNotificationRecipientType;

    @SerializedName(keyPushNotificationToken)
    public String PushNotificationToken;

    @SerializedName(keyUniqueIdentification)
    public String UniqueIdentification;

    @SerializedName(keyCustomer)
    public Customer Customer;

    @SerializedName(keyItems)
    public ArrayList<OrderItem> Items;

    @SerializedName(keySavePaymentCard)
    public boolean SavePaymentCard;

    @SerializedName(keyPaymentMethodId)
    public int PaymentMethodId;

    /**
     * Boxed Integer so it can hold null, unlike the int ids here, which default to 0.
     */
    @SerializedName(keyCardTokenId)
    public Integer CardTokenId;

    @SerializedName(keyStatusId)
    public int StatusId;

    /**
     * A single method id for the whole order, alongside ShippingDetails, which links each event to
     * its own method.
     */
    @SerializedName(keyShippingMethodId)
    public int ShippingMethodId;

    @SerializedName(keyShippingDetails)
    public ArrayList<EventShippingMethodModel> ShippingDetails;

    /**
     * TotalPrice is a plain field; nothing in this class computes it from Items or
     * ShippingDetails.
     */
    @SerializedName(keyTotalPrice)
    public double TotalPrice;

    public Order() {
        Items = new ArrayList<>();
        ShippingDetails = new ArrayList<>();
    }


}
