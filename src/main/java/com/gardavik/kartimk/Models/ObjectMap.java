/*
 * Pairs an ObjectModel, read from the key Object, with its own id, two name variants, a thumbnail
 * and an image, all kept as strings and mapped by Gson.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ObjectMap implements Serializable {

    private static final String keyObject = "Object";
    private static final String keyID = "Id";
    private static final String keyNameFirst = "NameFirst";
    private static final String keyNameSecond = "NameSecond";
    private static final String keyThumbnail = "Thumbnail";
    private static final String keyImage = "Image";

    /**
     * The nested ObjectModel carries its own Id, separate from the Id field below.
     */
    @SerializedName(keyObject)
    public ObjectModel object;

    @SerializedName(keyID)
    public String Id;

    @SerializedName(keyNameFirst)
    public String NameFirst;

    @SerializedName(keyNameSecond)
    public String NameSecond;

    @SerializedName(keyThumbnail)
    public String Thumbnail;

    @SerializedName(keyImage)
    public String Image;
}
