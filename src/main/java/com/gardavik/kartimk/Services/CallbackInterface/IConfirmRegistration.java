package com.gardavik.kartimk.Services.CallbackInterface;

import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Customer;

/**
 * Define a Callback interface for the confirm registration return.
 */
public interface IConfirmRegistration {
    /**
     * Success Callback that will return an Object of the server response.
     * @param customer The customer Object.
     */
    void onSuccess(Customer customer);

    /**
     * Failure callback that will return an CustomError Object when a exception happens.
     * @param customError The custom Error Object.
     */
    void onError(CustomError customError);
}
