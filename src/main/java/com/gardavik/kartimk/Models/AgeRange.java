/*
 * Serializable model of one age range, an id and its label, mapped by Gson through the
 * SerializedName keys.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AgeRange implements Serializable {

  @SerializedName(keyId)
  public int Id;

  @SerializedName(keyAgeRange)
  public String AgeRange;

  private static final String keyId = "Id";

  private static final String keyAgeRange = "AgeRange";
}
