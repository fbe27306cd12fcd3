/*
 * Serializable model of one seat at one event, with its status, availability and two prices, read
 * by Gson.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventSeat implements Serializable {

  @SerializedName(keyID)
  public String Id;

  @SerializedName(keyEvent)
  public EventCompact Event;

  @SerializedName(keySeat)
  public Seat Seat;

  @SerializedName(keyStatus)
  public int Status;

  /**
   * Boxed Boolean, so an absent or null value stays null rather than false, and unboxing it then
   * throws NullPointerException.
   */
  @SerializedName(keyNotAvailable)
  public Boolean NotAvailable;

  @SerializedName(keyPriceFirst)
  public double PriceFirst;

  @SerializedName(keyPriceSecond)
  public double PriceSecond;

  private static final String keyID = "Id";
  private static final String keyEvent = "Event";
  private static final String keySeat = "Seat";
  private static final String keyStatus = "Status";
  private static final String keyNotAvailable = "NotAvailable";
  private static final String keyPriceFirst = "PriceFirst";
  private static final String keyPriceSecond = "PriceSecond";


}
