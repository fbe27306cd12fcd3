/*
 * Reduced zone with only an id and two names, built either from JSON by Gson or by
 * ObjectMapZone.toCompactModel, and embedded in Seat and TicketCompact.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ObjectMapZoneCompact implements Serializable{


        private static final String keyID = "Id";
        private static final String keyNameFirst = "NameFirst";
        private static final String keyNameSecond = "NameSecond";

        @SerializedName(keyID)
        public String Id;

        @SerializedName(keyNameFirst)
        public String NameFirst;

        @SerializedName(keyNameSecond)
        public String NameSecond;
}
