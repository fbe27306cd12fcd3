/*
 * Gson shape of an error body: its lowercase "errors" string array, joined by CustomError.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ErrorUser implements Serializable {

  @SerializedName("errors")
  public ArrayList<String> Errors;

}
