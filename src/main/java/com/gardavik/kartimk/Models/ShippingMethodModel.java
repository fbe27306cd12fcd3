/*
 * Shipping option with an id, two descriptions, two prices and a flag for whether shipping info is
 * required. It is filled either by Gson through the annotated keys or by getShippingMethods from
 * an org.json array, which reads the same six keys.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingMethodModel implements Serializable {
        private static final String keyId = "Id";
        private static final String keyDescriptionFirst = "DescriptionFirst";
        private static final String keyDescriptionSecond = "DescriptionSecond";
        private static final String keyRequiresShippingInfo = "RequiresShippingInfo";
        private static final String keyPriceFirst = "PriceFirst";
        private static final String keyPriceSecond = "PriceSecond";

        @SerializedName(keyId)
        public int Id;

        @SerializedName(keyDescriptionFirst)
        public String DescriptionFirst;

        @SerializedName(keyDescriptionSecond)
        public String DescriptionSecond;

        @SerializedName(keyRequiresShippingInfo)
        public boolean RequiresShippingInfo;

        @SerializedName(keyPriceFirst)
        public double PriceFirst;

        @SerializedName(keyPriceSecond)
        public double PriceSecond;

        /**
         * Hand parser for an org.json array.
         */
        public static ArrayList<ShippingMethodModel> getShippingMethods(JSONArray jsonArray) throws JSONException {
            // The output keeps the array order, with one model per element; an empty array gives
            // an empty list.
            ArrayList<ShippingMethodModel> models = new ArrayList<>();
            for (int i=0; i<jsonArray.length();i++){
                // Throws JSONException if an element is not an object, which abandons the whole
                // list.
                JSONObject object = jsonArray.getJSONObject(i);
                ShippingMethodModel model = new ShippingMethodModel();
                // Each key is read only when present and not JSON null; otherwise the field keeps
                // its default of 0, null, false or 0.0.
                if (!object.isNull(keyId))
                    model.Id = object.getInt(keyId);
                if (!object.isNull(keyDescriptionFirst))
                    model.DescriptionFirst = object.getString(keyDescriptionFirst);
                if (!object.isNull(keyDescriptionSecond))
                    model.DescriptionSecond = object.getString(keyDescriptionSecond);
                // getBoolean also accepts the strings true and false in any case, and throws
                // JSONException for other values.
                if (!object.isNull(keyRequiresShippingInfo))
                    model.RequiresShippingInfo = object.getBoolean(keyRequiresShippingInfo);
                // For example {"Id":2,"PriceFirst":"4.5"} yields Id 2 and PriceFirst 4.5, since
                // getDouble coerces numeric strings, while PriceSecond stays 0.0.
                if (!object.isNull(keyPriceFirst))
                    model.PriceFirst = object.getDouble(keyPriceFirst);
                if (!object.isNull(keyPriceSecond))
                    model.PriceSecond = object.getDouble(keyPriceSecond);
                models.add(model);
            }
            return models;
        }
}
