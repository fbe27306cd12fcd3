package com.gardavik.kartimk.Services.CallbackInterface;

import com.gardavik.kartimk.Models.CustomError;

/**
 * Define a interface callback for the http requests.
 */
public interface IHttpCallback {
    /**
     * Call this callback when a Generic success events happen.
     * @param status Status to the success.
     */
    void onSuccess(Object status);

    /**
     * Call this callback when a exception happen during the http rest Call.
     * @param customError Custom Error Object.
     */
    void onError(CustomError customError);
}
