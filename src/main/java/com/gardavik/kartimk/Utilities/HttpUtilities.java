/*
 * Runs a Retrofit call asynchronously and turns its outcome into IHttpCallback calls. A successful
 * response hands the wrapper's t payload to onSuccess. An HTTP error is logged to Crashlytics and
 * mapped by its status code. A transport failure goes to onError with its message.
 */
package com.gardavik.kartimk.Utilities;

import com.crashlytics.android.Crashlytics;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Services.CallbackInterface.IHttpCallback;
import com.gardavik.kartimk.Services.Wrappers.GlobalWrapper;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpUtilities {

    private String error;

    /**
     * Returns at once; the result comes later through the callback.
     */
    public <T> void post(Call<GlobalWrapper<T>> call, final IHttpCallback callback) {

        call.enqueue(new Callback<GlobalWrapper<T>>() {
            @Override
            public void onResponse(Call<GlobalWrapper<T>> call, Response<GlobalWrapper<T>> response) {
                if (response.isSuccessful()) {
                    // The wrapper's t field is passed to onSuccess as it is.
                    callback.onSuccess(response.body().t);
                } else {
                    try {
                        // An error body can be read only once, so it is kept in the field for the
                        // switch below. If reading throws, error holds the read error's message.
                        error = response.errorBody().string();
                        Crashlytics.logException(new Exception(error));
                    } catch (IOException e) {
                        error = e.getMessage();
                        e.printStackTrace();
                    }

                    switch (response.code()) {
                        // On 401 the callback gets neither onSuccess nor onError; only the
                        // expiration observer is told.
                        case 401:
                            KartiMKApplication.getInstance().getExpirationObserver().notifyApp();
                            break;
                        // Only 409 keeps the status code in the CustomError, so callers can tell a
                        // conflict apart; other codes pass only the message.
                        case 409:
                            callback.onError(new CustomError(error,response.code()));
                            break;
                        default:
                            callback.onError(new CustomError(error));
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<GlobalWrapper<T>> call, Throwable t) {
                callback.onError(new CustomError(t.getMessage()));
                Crashlytics.logException(t);
            }
        });
    }

}
