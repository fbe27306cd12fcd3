package com.gardavik.kartimk.Services.Wrappers;

import com.google.gson.annotations.SerializedName;

/**
 * Define the Global Wrapper, a wrapper will be used to covert the json string to
 * Object that really matter.
 *
 * @param <T> Object to covert the json string.
 */
public class GlobalWrapper<T> {

    /**
     * The response object, serialized under the name d.
     */
    @SerializedName(value = "d")
    public T t;
}
