/*
 * Error value passed to response callbacks, holding either a raw message or a readable text parsed
 * from a JSON error body together with a status code.
 */
package com.gardavik.kartimk.Models;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomError {
  public String ErrorMessage;
  public int ResponseStatusCode;
  public String UserReadError;
  public ErrorUser errorUser;

  String errorMessage = "";

  public CustomError(String error) {
    this.ErrorMessage = error;
  }

  public CustomError(String errorString, int statusCode)
  {
    this.UserReadError = handleError(errorString);
    this.ResponseStatusCode = statusCode;
  }

  public String handleError(String errorString)
  {
    // Only a JSON object is parsed; for any other text, including a JSON array, the result stays
    // empty. Each entry of "errors" is appended after a newline, so ["A","B"] gives "\nA\nB".
    if(isValidJSON(errorString)) {
        Gson gson = new Gson();
        errorUser = gson.fromJson(errorString, ErrorUser.class);

        for(int i=0;i<errorUser.Errors.size(); i++)
        {
          String error = errorUser.Errors.get(i);
          errorMessage = errorMessage + "\n" + error;
        }
      }

    return errorMessage;
  }

  private static boolean isValidJSON(String jsonInString)  {
    try {
      new JSONObject(jsonInString);
    } catch (JSONException e) {
      return false;
    }
    return true;
  }

}
