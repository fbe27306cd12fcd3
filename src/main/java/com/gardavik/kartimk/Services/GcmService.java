/*
 * Registers or updates a push-notification recipient with the server through GcmInterface, and it
 * does so without HttpUtilities. Each method queues its Call with Retrofit's enqueue and unwraps
 * the response itself. A successful HTTP status with a body passes the wrapper's t field to the
 * caller, a non-success status yields a CustomError built from the HTTP status message, and a
 * transport or conversion failure yields one built from the throwable's message. No state is kept
 * between the two methods.
 */
package com.gardavik.kartimk.Services;

import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Input.GoogleNotificationInput;
import com.gardavik.kartimk.Models.Input.UpdatePushNotificationTokenModelInput;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.Client.ApiClient;
import com.gardavik.kartimk.Services.Interface.GcmInterface;
import com.gardavik.kartimk.Services.Wrappers.GlobalWrapper;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no fields; the two methods differ only in the endpoint and input type, while their
 * response handling is identical.
 */
public class GcmService {

    /**
     * enqueue returns at once, so the callback fires later, after this method has returned.
     */
    public void registerGoogleNotificationRecipient(final GoogleNotificationInput
                                                    googleNotificationInput,
                                                    final IResponseCallback callback)
            throws JSONException {

        Call<GlobalWrapper<Boolean>> apiCall =
                ApiClient.getClient().create(GcmInterface.class)
                        .registerGoogleNotificationRecipient(googleNotificationInput);

        apiCall.enqueue(new Callback<GlobalWrapper<Boolean>>() {
            @Override
            public void onResponse(Call<GlobalWrapper<Boolean>> call,
             Response<GlobalWrapper<Boolean>> response) {

                // Only a successful HTTP status with a non-null body reaches onSuccess. What is
                // passed on is the wrapper's t field, which may itself be null. Anything else
                // reaches onError with the HTTP status message.
                if (response.isSuccessful() && response.body() != null) {
                    // body() is checked above, so only t itself can be null here.
                    callback.onSuccess(response.body().t);
                } else {
                    // The error body is not read, so any detail the server put in it is lost, and
                    // only the status message reaches the caller.
                    callback.onError(new CustomError(response.message()));
                }
            }

            @Override
            public void onFailure(Call<GlobalWrapper<Boolean>> call, Throwable t) {
                // onFailure covers cases with no usable HTTP response, such as an I/O error or a
                // body that failed to convert; getMessage may return null, and that null goes into
                // CustomError.
                callback.onError(new CustomError(t.getMessage()));
            }
        });
    }


    /**
     * Sends updatePushNotificationTokenModelInput and reports back exactly as
     * registerGoogleNotificationRecipient does.
     */
    public void updateNotificationRecipient(final UpdatePushNotificationTokenModelInput
                                                    updatePushNotificationTokenModelInput,
                                                    final IResponseCallback callback)
            throws JSONException {

        Call<GlobalWrapper<Boolean>> apiCall =
                ApiClient.getClient().create(GcmInterface.class)
                        .updateNotificationRecipient(updatePushNotificationTokenModelInput);

        apiCall.enqueue(new Callback<GlobalWrapper<Boolean>>() {
            @Override
            public void onResponse(Call<GlobalWrapper<Boolean>> call,
                                   Response<GlobalWrapper<Boolean>> response) {

                // The same test as in the method above: a 2xx status and a non-null body are both
                // required before t is read.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body().t);
                } else {
                    callback.onError(new CustomError(response.message()));
                }
            }

            @Override
            public void onFailure(Call<GlobalWrapper<Boolean>> call, Throwable t) {
                // As above, the throwable's message may be null.
                callback.onError(new CustomError(t.getMessage()));
            }
        });
    }

}
