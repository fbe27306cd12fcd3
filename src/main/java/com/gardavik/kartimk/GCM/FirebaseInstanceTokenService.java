/*
 * Keeps the server's push-notification record in step with the device's Firebase token. On each
 * refresh, onTokenRefresh reads the last token saved in shared preferences. With none saved it
 * registers the new token; otherwise it asks the server to replace the saved token with the new
 * one. Only a successful server call writes the new token back, so after a failure the next
 * refresh starts again from the same saved value.
 */
package com.gardavik.kartimk.GCM;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Input.GoogleNotificationInput;
import com.gardavik.kartimk.Models.Input.UpdatePushNotificationTokenModelInput;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.GcmService;
import com.gardavik.kartimk.Utilities.Enums.PushNotificationRecipientTypeEnum;
import com.gardavik.kartimk.Utilities.KartiMKApplication;

import org.json.JSONException;

public class FirebaseInstanceTokenService extends FirebaseInstanceIdService {

  private static final String TAG = "MyFirebaseIIDService";

  @Override public void onTokenRefresh() {
    // Null here means no token has yet been accepted by the server, which selects the registration
    // path.
    String oldToken =  KartiMKApplication.sharedPref.getString(KartiMKApplication.getInstance().getString(R.string.firebase_token_prefs), null);
    String tokenId = FirebaseInstanceId.getInstance().getToken();
    Log.d(TAG, "Refreshed token: " + tokenId);
    if(oldToken== null)
    {
      sendRegistrationToServer(tokenId);
    }else
    {
      // Sends the saved and the fresh token together, tagged with the Google recipient type.
      UpdatePushNotificationTokenModelInput input = new UpdatePushNotificationTokenModelInput(oldToken, tokenId, PushNotificationRecipientTypeEnum.Google.value);
      updatePushNotificationToken(input);
    }
  }

  private void sendRegistrationToServer(final String token) {
    GoogleNotificationInput input = new GoogleNotificationInput(token);

    GcmService service = new GcmService();
    try {
      service.registerGoogleNotificationRecipient(input, new IResponseCallback() {
        @Override public void onSuccess(Object object) {
          // Saving only on success keeps a failed registration from being taken as done at the
          // next refresh.
          storeOldTokenAtSharedPreference(token);
        }

        @Override public void onError(CustomError customError) {
          Log.i("aa", "aa");
        }
      });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void updatePushNotificationToken(final UpdatePushNotificationTokenModelInput input)
  {
    GcmService service = new GcmService();
    try {
      service.updateNotificationRecipient(input, new IResponseCallback() {
        @Override public void onSuccess(Object object) {
          // The stored value is the new token taken from the request the server just accepted.
          storeOldTokenAtSharedPreference(input.model.NewToken);
        }

        @Override public void onError(CustomError customError) {
          Log.i("aa", "aa");
        }
      });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void storeOldTokenAtSharedPreference(String token)
  {
    SharedPreferences.Editor editor = KartiMKApplication.sharedPref.edit();
    editor.putString(KartiMKApplication.getInstance().getString(R.string.firebase_token_prefs), token);
    // commit writes synchronously, so the token is persisted before the callback returns.
    editor.commit();
  }
}
