package com.gardavik.kartimk.Services.CallbackInterface;

import com.gardavik.kartimk.Models.CustomError;

/**
 * Define the callback interface for the success and failure request.
 */
public interface IResponseCallback {
    /**
     * Called when the request was successful.
     * @param status Object status.
     */
    void onSuccess(Object status);

    /**
     * Called when the request failed.
     * @param customError Custom error.
     */
    void onError(CustomError customError);
}
