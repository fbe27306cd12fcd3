/*
 * Gson model holding a country's id, name and code, read through the SerializedName keys below.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

public class CountryModel {

  @SerializedName(keyId)
  public int Id;

  @SerializedName(keyName)
  public String Name;

  @SerializedName(keyCode)
  public String Code;

  private static final String keyId = "Id";
  private static final String keyName = "Name";
  private static final String keyCode = "Code";


}
