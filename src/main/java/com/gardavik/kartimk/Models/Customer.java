/*
 * Serializable customer record that can be filled two ways: Gson uses the SerializedName
 * annotations, and getCustomer reads the same keys from an org.json object by hand. Both rely on
 * one set of key constants, so renaming a key changes both paths at once. Fields absent from the
 * input keep Java defaults: null for strings, 0 for ints and false for booleans.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Customer implements Serializable {

  /**
   * SerializedName needs a compile-time constant, which the private static final keys below are,
   * even though they are declared later in the class.
   */
  @SerializedName(keyCustomerID)
  public int Id;

  @SerializedName(keyFirstName)
  public String FirstName;

  @SerializedName(keyLastName)
  public String LastName;

  @SerializedName(keyEmail)
  public String Email;

  @SerializedName(keyPhoneDay)
  public String PhoneDay;

  @SerializedName(keyPhoneEvening)
  public String PhoneEvening;

  @SerializedName(keyAddressFirst)
  public String AddressFirst;

  @SerializedName(keyAddressSecond)
  public String AddressSecond;

  @SerializedName(keyCity)
  public String City;

  @SerializedName(keyZip)
  public String Zip;

  @SerializedName(keyCountry)
  public String Country;

  @SerializedName(keyUserName)
  public String UserName;

  @SerializedName(keyPassword)
  public String Password;

  @SerializedName(keyConfirmPassword)
  public String ConfirmPassword;

  @SerializedName(keyCreateAccount)
  public boolean CreateAccount;

  @SerializedName(keyActive)
  public boolean Active;

  @SerializedName(keyConfirmed)
  public boolean Confirmed;

  @SerializedName(keyAgeRangeId)
  public int AgeRangeId;

  @SerializedName(keyAgeRange)
  public String AgeRange;

  @SerializedName(keyAllowEmailForMarketing)
  public boolean AllowEmailForMarketing;

  /**
   * Key constants also used by getCustomer; each must match the JSON field name exactly, including
   * case.
   */
  private static final String keyCustomerID = "Id";
  private static final String keyFirstName = "FirstName";
  private static final String keyLastName = "LastName";
  private static final String keyEmail = "Email";
  private static final String keyPhoneDay = "PhoneDay";
  private static final String keyPhoneEvening = "PhoneEvening";
  private static final String keyAddressFirst = "AddressFirst";
  private static final String keyAddressSecond = "AddressSecond";
  private static final String keyCity = "City";
  private static final String keyZip = "Zip";
  private static final String keyCountry = "Country";
  private static final String keyUserName = "UserName";
  private static final String keyPassword = "Password";
  private static final String keyConfirmPassword = "ConfirmPassword";
  private static final String keyCreateAccount = "CreateAccount";
  private static final String keyActive = "Active";
  private static final String keyConfirmed = "Confirmed";
  private static final String keyAgeRangeId = "AgeRangeId";
  private static final String keyAgeRange = "AgeRange";
  private static final String keyAllowEmailForMarketing = "AllowEmailForMarketing";


  /**
   * Builds a Customer field by field from a JSON object and throws JSONException when a present
   * value has the wrong type, for example a non-numeric Id.
   */
  public static Customer getCustomer(JSONObject jsonObject) throws JSONException {
    Customer customer = new Customer();

    // isNull is true both for a missing key and for an explicit JSON null, so either leaves the
    // field at its default; {"Id":7,"Active":null} gives Id 7 and Active false.
    if(!jsonObject.isNull(keyCustomerID))
    {
      customer.Id = jsonObject.getInt(keyCustomerID);
    }

    if(!jsonObject.isNull(keyFirstName))
    {
      customer.FirstName = jsonObject.getString(keyFirstName);
    }

    if(!jsonObject.isNull(keyLastName))
    {
      customer.LastName = jsonObject.getString(keyLastName);
    }

    if(!jsonObject.isNull(keyEmail))
    {
      customer.Email = jsonObject.getString(keyEmail);
    }

    if(!jsonObject.isNull(keyPhoneDay))
    {
      customer.PhoneDay = jsonObject.getString(keyPhoneDay);
    }

    if(!jsonObject.isNull(keyPhoneEvening))
    {
      customer.PhoneEvening = jsonObject.getString(keyPhoneEvening);
    }

    if(!jsonObject.isNull(keyAddressFirst))
    {
      customer.AddressFirst = jsonObject.getString(keyAddressFirst);
    }

    if(!jsonObject.isNull(keyAddressSecond))
    {
      customer.AddressSecond = jsonObject.getString(keyAddressSecond);
    }

    if(!jsonObject.isNull(keyCity))
    {
      customer.City = jsonObject.getString(keyCity);
    }

    if(!jsonObject.isNull(keyZip))
    {
      customer.Zip = jsonObject.getString(keyZip);
    }

    if(!jsonObject.isNull(keyCountry))
    {
      customer.Country = jsonObject.getString(keyCountry);
    }

    if(!jsonObject.isNull(keyUserName))
    {
      customer.UserName = jsonObject.getString(keyUserName);
    }

    if(!jsonObject.isNull(keyPassword))
    {
      customer.Password = jsonObject.getString(keyPassword);
    }

    if(!jsonObject.isNull(keyConfirmPassword))
    {
      customer.ConfirmPassword = jsonObject.getString(keyConfirmPassword);
    }

    if(!jsonObject.isNull(keyCreateAccount))
    {
      // getBoolean also accepts the strings "true" and "false" in any case; any other value
      // throws.
      customer.CreateAccount = jsonObject.getBoolean(keyCreateAccount);
    }

    if(!jsonObject.isNull(keyActive))
    {
      customer.Active = jsonObject.getBoolean(keyActive);
    }

    if(!jsonObject.isNull(keyConfirmed))
    {
      customer.Confirmed = jsonObject.getBoolean(keyConfirmed);
    }

    if(!jsonObject.isNull(keyAgeRangeId))
    {
      // Each key is checked on its own, so the order of these reads does not change the result.
      customer.AgeRangeId = jsonObject.getInt(keyAgeRangeId);
    }

    if(!jsonObject.isNull(keyAllowEmailForMarketing))
    {
      customer.AllowEmailForMarketing = jsonObject.getBoolean(keyAllowEmailForMarketing);
    }

    if(!jsonObject.isNull(keyAgeRange))
    {
      // AgeRange is plain text here, not an AgeRange object, so only the label is kept.
      customer.AgeRange = jsonObject.getString(keyAgeRange);
    }

    return customer;
  }
}
