/*
 * Fetches tickets through TicketsInterface using the same relay as the other services: a typed
 * Call goes to a new HttpUtilities, and post's success payload or CustomError is forwarded
 * untouched to the caller's IResponseCallback. Lookups by token and by customer both expect a
 * GroupTicket, while a completed order yields a list of TicketCompact. Nothing is cached, so each
 * call makes a new request.
 */
package com.gardavik.kartimk.Services;

import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.GroupTicket;
import com.gardavik.kartimk.Models.Input.GetTicketsForCompletedOrderInput;
import com.gardavik.kartimk.Models.Input.GetTicketsForCustomerInput;
import com.gardavik.kartimk.Models.Input.GetTicketsForTokenInput;
import com.gardavik.kartimk.Models.TicketCompact;
import com.gardavik.kartimk.Services.CallbackInterface.IHttpCallback;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.Client.ApiClient;
import com.gardavik.kartimk.Services.Interface.TicketsInterface;
import com.gardavik.kartimk.Services.Wrappers.GlobalWrapper;
import com.gardavik.kartimk.Utilities.HttpUtilities;

import java.util.ArrayList;

import org.json.JSONException;

import retrofit2.Call;

/**
 * Holds no fields; the three methods share no state and have no required call order.
 */
public class TicketsService {

    /**
     * Declares no JSONException, so callers need no try block here; it expects a GroupTicket for
     * the given token input.
     */
    public void getTicketsForToken(GetTicketsForTokenInput ticketInput,
                                   final IResponseCallback callback) {

        Call<GlobalWrapper<GroupTicket>> apiCall =
                ApiClient.getClient().create(TicketsInterface.class)
                        .getTicketsForToken(ticketInput);

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }

    /**
     * Also declares no JSONException; it expects a list of TicketCompact rather than a
     * GroupTicket.
     */
    public void getTicketsForCompletedOrder(GetTicketsForCompletedOrderInput input,
                                            final IResponseCallback callback) {

        Call<GlobalWrapper<ArrayList<TicketCompact>>> apiCall =
                ApiClient.getClient().create(TicketsInterface.class)
                        .getTicketsForCompletedOrder(input);

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }


    /**
     * Unlike the two methods above it declares JSONException, so callers must handle it; the
     * payload type, GroupTicket, matches getTicketsForToken.
     */
    public void getTicketsForCustomer(final GetTicketsForCustomerInput input,
                                           final IResponseCallback callback)
            throws JSONException {

        Call<GlobalWrapper<GroupTicket>> apiCall =
                ApiClient.getClient().create(TicketsInterface.class)
                        .getTicketsForCustomer(input);

        HttpUtilities httpUtilities = new HttpUtilities();

        // Forwards the GroupTicket without changes; any CustomError from post goes to
        // callback.onError.
        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object groupTicket) {
                callback.onSuccess(groupTicket);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }

}
