/*
 * Serializable event detail model read by Gson, holding names, descriptions, prices, an ObjectMap,
 * an EventGroup and an image; unlike Event it has no status flags or ticket limits and does not
 * inherit from Event.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventDetails implements Serializable {

  /**
   * Id is an int here but a string in Event, so an id parsed into this model must be a number or
   * numeric text.
   */
  @SerializedName(keyID)
  public int Id;

  @SerializedName(keyNameFirst)
  public String NameFirst;

  @SerializedName(keyNameSecond)
  public String NameSecond;

  @SerializedName(keyDate)
  public String Date;

  @SerializedName(keyDescriptionFirst)
  public String DescriptionFirst;

  @SerializedName(keyDescriptionSecond)
  public String DescriptionSecond;

  @SerializedName(keyPriceCurrencyFirst)
  public double PriceCurrencyFirst;

  @SerializedName(keyPriceCurrencySecond)
  public double PriceCurrencySecond;

  @SerializedName(keyObjectMap)
  public ObjectMap objectMap;

  @SerializedName(keyEventGroup)
  public EventGroup eventGroup;

  /**
   * Lowercase field name; Gson matches on the annotation, so it still reads "Image".
   */
  @SerializedName(keyImage)
  public String image;

  private static final String keyID = "Id";
  private static final String keyNameFirst = "NameFirst";
  private static final String keyNameSecond = "NameSecond";
  private static final String keyDate = "Date";
  private static final String keyDescriptionFirst = "DescriptionFirst";
  private static final String keyDescriptionSecond = "DescriptionSecond";
  private static final String keyPriceCurrencyFirst = "PriceCurrencyFirst";
  private static final String keyPriceCurrencySecond = "PriceCurrencySecond";
  private static final String keyObjectMap = "ObjectMap";
  private static final String keyEventGroup = "EventGroup";
  private static final String keyImage = "Image";

}
