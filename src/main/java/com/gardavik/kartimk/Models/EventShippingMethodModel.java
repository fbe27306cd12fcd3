/*
 * Links an event id to a shipping method id, with a price and the full shipping method. It is
 * filled either by Gson through the annotated keys or by hand from an org.json array.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventShippingMethodModel implements Serializable {

    /**
     * Builds a fully specified link; Price is not a parameter and stays 0.0 until set.
     */
    public EventShippingMethodModel(int eventId, int methodId, ShippingMethodModel model) {
        EventId = eventId;
        ShippingMethodId = methodId;
        ShippingMethod = model;
    }
    public EventShippingMethodModel() {
    }

    private static final String keyShippingMethod = "ShippingMethod";
    private static final String keyShippingMethodId = "ShippingMethodId";
    private static final String keyEventId = "EventId";
    private static final String keyPrice = "Price";

    @SerializedName(keyShippingMethodId)
    public int ShippingMethodId;

    @SerializedName(keyEventId)
    public int EventId;

    @SerializedName(keyPrice)
    public double Price;

    @SerializedName(keyShippingMethod)
    public ShippingMethodModel ShippingMethod;

    /**
     * Reads only EventId and ShippingMethodId from each object, keeping array order, so Price and
     * ShippingMethod stay 0.0 and null. A non-object element makes getJSONObject throw
     * JSONException.
     */
    public static ArrayList<EventShippingMethodModel> getEventShippingMethodModels(JSONArray jsonArray) throws JSONException {
        ArrayList<EventShippingMethodModel> models = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            EventShippingMethodModel model = new EventShippingMethodModel();
            // isNull is true for both an absent key and a JSON null, so {"EventId":null} leaves
            // EventId at 0 instead of throwing.
            if (!object.isNull(keyEventId))
                model.EventId = object.getInt(keyEventId);
            if (!object.isNull(keyShippingMethodId))
                model.ShippingMethodId = object.getInt(keyShippingMethodId);
            models.add(model);
        }
        return models;
    }
}
