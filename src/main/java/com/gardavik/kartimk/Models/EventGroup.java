/*
 * Serializable group an event belongs to, with a string id and paired names and descriptions, read
 * by Gson through the key constants below; Event and EventDetails each hold one.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventGroup implements Serializable {

  @SerializedName(keyID)
  public String Id;

  @SerializedName(keyNameFirst)
  public String NameFirst;

  @SerializedName(keyNameSecond)
  public String  NameSecond;

  @SerializedName(keyDescriptionFirst)
  public String DescriptionFirst;

  @SerializedName(keyDescriptionSecond)
  public String DescriptionSecond;

  private static final String keyID = "Id";
  private static final String keyNameFirst = "NameFirst";
  private static final String keyNameSecond = "NameSecond";
  private static final String keyDescriptionFirst = "DescriptionFirst";
  private static final String keyDescriptionSecond = "DescriptionSecond";

}
