/*
 * Wraps each customer-related remote call in one pattern: get a CustomerInterface proxy from the
 * API client, build a typed Call from the given input, and pass that Call to a new HttpUtilities
 * whose post reports back through an IHttpCallback. Each anonymous IHttpCallback forwards success
 * and error to the caller's IResponseCallback unchanged, so callers receive whatever payload post
 * supplies. No fields are kept, so the methods can be called in any order. Only editCustomer has a
 * side effect: it writes a returned customer into shared preferences before it notifies the
 * caller.
 */
package com.gardavik.kartimk.Services;

import android.content.SharedPreferences;

import com.gardavik.kartimk.Models.AgeRange;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Customer;
import com.gardavik.kartimk.Models.Input.ChangePasswordInput;
import com.gardavik.kartimk.Models.Input.ConfirmPasswordResetInput;
import com.gardavik.kartimk.Models.Input.ConfirmRegistrationInput;
import com.gardavik.kartimk.Models.Input.CustomerInput;
import com.gardavik.kartimk.Models.Input.EditCustomerInput;
import com.gardavik.kartimk.Models.Input.LoginInput;
import com.gardavik.kartimk.Models.Input.RemovePaymentCardInput;
import com.gardavik.kartimk.Models.Input.ResetPasswordInput;
import com.gardavik.kartimk.Models.PaymentCard;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IHttpCallback;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.Client.ApiClient;
import com.gardavik.kartimk.Services.Interface.CustomerInterface;
import com.gardavik.kartimk.Services.Wrappers.GlobalWrapper;
import com.gardavik.kartimk.Utilities.HttpUtilities;
import com.gardavik.kartimk.Utilities.KartiMKApplication;
import com.gardavik.kartimk.Utilities.Util;

import java.util.ArrayList;

import org.json.JSONException;

import retrofit2.Call;

/**
 * Holds no fields; each method builds its own proxy, Call and HttpUtilities, so nothing carries
 * over from one request to the next.
 */
public class CustomerService {

    /**
     * Sends loginInput in a Call typed for a Customer payload; post's result goes to
     * callback.onSuccess and any CustomError to callback.onError, and nothing is stored locally,
     * unlike editCustomer.
     */
    public void login(final LoginInput loginInput, final IResponseCallback callback)
        throws JSONException {

        // A new interface proxy is created on every call; the Call is only built here, and it runs
        // once post is given it.
        Call<GlobalWrapper<Customer>> apiCall =
                ApiClient.getClient().create(CustomerInterface.class).login(loginInput);

        // A fresh HttpUtilities is made per request and is not kept after post returns.
        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            // Forwards the object without inspecting it, so its runtime type is whatever post
            // passes in for a GlobalWrapper<Customer> call.
            @Override
            public void onSuccess(Object customer) {
                callback.onSuccess(customer);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }

    /**
     * Takes no input; the Call expects a Boolean payload, which reaches the caller typed as
     * Object, so callers must cast it themselves.
     */
    public void logout(final IResponseCallback callback)
            throws JSONException {

        Call<GlobalWrapper<Boolean>> apiCall =
                ApiClient.getClient().create(CustomerInterface.class).logout();

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object status) {
                callback.onSuccess(status);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }

    /**
     * Same relay as login, built from customerInput; the Customer payload is not cached, because
     * this class writes the stored customer only in editCustomer.
     */
    public void signUp(final CustomerInput customerInput, final IResponseCallback callback)
            throws JSONException {

        Call<GlobalWrapper<Customer>> apiCall =
                ApiClient.getClient().create(CustomerInterface.class).signUp(customerInput);

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object customer) {
                callback.onSuccess(customer);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }


    /**
     * Posts the edited fields and, on success, replaces the cached customer JSON before calling
     * back, so a listener that reads shared preferences inside onSuccess already sees the new
     * value; on error the cache stays as it was.
     */
    public void editCustomer(final EditCustomerInput customerInput, final IResponseCallback callback)
            throws JSONException {

        Call<GlobalWrapper<Customer>> apiCall =
                ApiClient.getClient().create(CustomerInterface.class).editCustomer(customerInput);

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // The cast expects a Customer payload; a non-null object of any other type would
                // throw ClassCastException here, before the caller is notified.
                Customer customer = (Customer) o;

                // Cache the updated customer locally
                if (customer != null) {
                    // Reached only for a non-null payload, so a null result leaves any older
                    // cached customer in place while the caller still gets onSuccess(null).
                    SharedPreferences.Editor editor = KartiMKApplication.sharedPref.edit();
                    // The key is the text of the customer_prefs string resource, so any reader
                    // must look up the same resource to find this entry.
                    editor.putString(
                            KartiMKApplication.getInstance().getString(R.string.customer_prefs),
                            Util.ObjectToJSONString(customer));
                    // commit writes synchronously on the calling thread and returns whether it
                    // worked; that result is ignored, so a failed write does not stop the callback
                    // below.
                    editor.commit();
                }

                // Passes on the original object it received, not a value read back from
                // preferences.
                callback.onSuccess(o);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }


    /**
     * Sends resetPasswordInput and relays the Boolean-typed result as an Object; nothing is stored
     * locally.
     */
    public void resetPassword(final ResetPasswordInput resetPasswordInput,
                                final IResponseCallback callback)
            throws JSONException {

        Call<GlobalWrapper<Boolean>> apiCall =
                ApiClient.getClient().create(CustomerInterface.class)
                        .resetPassword(resetPasswordInput);

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object status) {
                callback.onSuccess(status);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }



    /**
     * Sends confirmPasswordResetInput and relays the Boolean-typed result; this class does not
     * check that resetPassword ran first.
     */
    public void confirmPasswordReset(final ConfirmPasswordResetInput confirmPasswordResetInput,
                            final IResponseCallback callback)
            throws JSONException {

        Call<GlobalWrapper<Boolean>> apiCall =
                ApiClient.getClient().create(CustomerInterface.class)
                        .confirmPasswordReset(confirmPasswordResetInput);

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object status) {
                callback.onSuccess(status);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }


    /**
     * Relays the Boolean-typed result for changePasswordInput; the customer cached in preferences
     * is not touched.
     */
    public void changePassword(final ChangePasswordInput changePasswordInput,
                                     final IResponseCallback callback)
            throws JSONException {

        Call<GlobalWrapper<Boolean>> apiCall =
                ApiClient.getClient().create(CustomerInterface.class)
                        .changePassword(changePasswordInput);

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object status) {
                callback.onSuccess(status);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }

    /**
     * Expects a Customer payload like login and signUp and, as with them, only forwards it,
     * leaving any caching to the caller.
     */
    public void confirmRegistration(final ConfirmRegistrationInput confirmRegistrationInput,
                               final IResponseCallback callback)
            throws JSONException {

        Call<GlobalWrapper<Customer>> apiCall =
                ApiClient.getClient().create(CustomerInterface.class)
                        .confirmRegistration(confirmRegistrationInput);

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object customer) {
                callback.onSuccess(customer);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }


    /**
     * Sends no body but still goes through post, like every method here; the Customer-typed
     * payload is forwarded without refreshing the cached copy that editCustomer writes.
     */
    public void getAuthenticatedUser(final IResponseCallback callback)
            throws JSONException {

        Call<GlobalWrapper<Customer>> apiCall =
                ApiClient.getClient().create(CustomerInterface.class).getAuthenticatedUser();

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object customer) {
                callback.onSuccess(customer);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }

    /**
     * Expects a list of AgeRange; the list reaches the caller unmodified, and no copy is kept, so
     * each call repeats the request.
     */
    public void getAgeRanges(final IResponseCallback callback)
            throws JSONException {

        Call<GlobalWrapper<ArrayList<AgeRange>>> apiCall =
                ApiClient.getClient().create(CustomerInterface.class).getAgeRanges();

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object ranges) {
                callback.onSuccess(ranges);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }


    /**
     * Takes no input, so this method does not decide whose cards come back; the
     * ArrayList<PaymentCard> payload is forwarded as is.
     */
    public void getPaymentCardsForCustomer(final IResponseCallback callback)
            throws JSONException {

        Call<GlobalWrapper<ArrayList<PaymentCard>>> apiCall =
                ApiClient.getClient().create(CustomerInterface.class).getPaymentCardsForCustomer();

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object paymentCards) {
                callback.onSuccess(paymentCards);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }


    /**
     * Relays the Boolean-typed result of removing a card; a list fetched earlier through
     * getPaymentCardsForCustomer is not updated here, so callers must fetch it again or edit it
     * themselves.
     */
    public void removePaymentCard(final RemovePaymentCardInput removePaymentCardInput,
                                    final IResponseCallback callback)
            throws JSONException {

        Call<GlobalWrapper<Boolean>> apiCall =
                ApiClient.getClient().create(CustomerInterface.class)
                                        .removePaymentCard(removePaymentCardInput);

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object status) {
                callback.onSuccess(status);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }


}
