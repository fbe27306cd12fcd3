/*
 * A page of events plus the overall total count.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EventPaging implements Serializable {

  @SerializedName(keyTotal)
  public int total;

  @SerializedName(keyEvents)
  public ArrayList<Event> events;

  private static final String keyTotal = "total";

  private static final String keyEvents = "events";

  /**
   * Gson calls this no-argument constructor, so events stays an empty list instead of null when
   * the JSON omits it.
   */
  public EventPaging()
  {
    events = new ArrayList<>();
  }
}
