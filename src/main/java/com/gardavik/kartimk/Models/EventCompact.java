/*
 * Event extended with a short date, a time and an ObjectModel; Gson fills these and the inherited
 * fields, while toCompactModel leaves these three null.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventCompact extends Event implements Serializable {
  @SerializedName(keyDateSmall)
  public String DateSmall;

  @SerializedName(keyTime)
  public String Time;

  @SerializedName(keyObject)
  public ObjectModel Object;

  private static final String keyDateSmall = "DateSmall";
  private static final String keyTime = "Time";
  private static final String keyObject = "Object";
}
