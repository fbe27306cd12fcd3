/*
 * Serializable event model filled by Gson through the SerializedName keys and able to travel as an
 * intent extra, as FirebaseMessageHandler does. It carries paired name, description and price
 * fields, links to an ObjectMap and an EventGroup, and status flags and ticket limits.
 * toCompactModel turns an Event into an EventCompact carrying the same values.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Event implements Serializable {
  /**
   * Id is a string in this model, while EventDetails keeps it as an int.
   */
  @SerializedName(keyID)
  public String Id;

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

  /**
   * Primitive prices stay 0.0 when the JSON has no value for them.
   */
  @SerializedName(keyPriceCurrencyFirst)
  public double PriceCurrencyFirst;

  @SerializedName(keyPriceCurrencySecond)
  public double PriceCurrencySecond;

  @SerializedName(keyObjectMap)
  public ObjectMap objectMap;

  @SerializedName(keyEventGroup)
  public EventGroup eventGroup;

  @SerializedName(keyImage)
  public String Image;

  /**
   * Missing flags read as false, and missing counts below read as 0.
   */
  @SerializedName(keyIsHighRisk)
  public boolean IsHighRisk;

  @SerializedName(keyIsClosed)
  public boolean IsClosed;

  @SerializedName(keyIsSoldOut)
  public boolean IsSoldOut;

  @SerializedName(keyMaxTicketsAllowed)
  public int MaxTicketsAllowed;

  @SerializedName(keyExtraTicketStart)
  public int ExtraTicketStart;

  @SerializedName(keyNumberOfExtraTickets)
  public int NumberOfExtraTickets;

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
  private static final String keyIsHighRisk = "IsHighRisk";
  private static final String keyIsClosed = "IsClosed";
  private static final String keyIsSoldOut = "IsSoldOut";
  private static final String keyMaxTicketsAllowed = "MaxTicketsAllowed";
  private static final String keyExtraTicketStart = "ExtraTicketStart";
  private static final String keyNumberOfExtraTickets = "NumberOfExtraTickets";

  /**
   * Copies every Event field into a new EventCompact by plain assignment. objectMap and eventGroup
   * are copied as references, so the compact model shares those objects with the source and a
   * change through either is seen by both. DateSmall, Time and Object stay null because Event has
   * no values for them. A null event throws NullPointerException on the first read.
   */
  public static EventCompact toCompactModel(Event event)
  {
    EventCompact eventCompact = new EventCompact();
    eventCompact.Id = event.Id;
    eventCompact.NameFirst = event.NameFirst;
    eventCompact.NameSecond = event.NameSecond;
    eventCompact.Date = event.Date;
    eventCompact.DescriptionFirst = event.DescriptionFirst;
    eventCompact.DescriptionSecond = event.DescriptionSecond;
    eventCompact.PriceCurrencyFirst = event.PriceCurrencyFirst;
    eventCompact.PriceCurrencySecond = event.PriceCurrencySecond;
    eventCompact.objectMap = event.objectMap;
    eventCompact.eventGroup = event.eventGroup;
    eventCompact.Image = event.Image;
    eventCompact.IsHighRisk = event.IsHighRisk;
    eventCompact.IsClosed = event.IsClosed;
    eventCompact.IsSoldOut = event.IsSoldOut;
    eventCompact.MaxTicketsAllowed = event.MaxTicketsAllowed;
    eventCompact.ExtraTicketStart = event.ExtraTicketStart;
    eventCompact.NumberOfExtraTickets = event.NumberOfExtraTickets;

    return eventCompact;
  }
}
