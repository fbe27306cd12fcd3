/*
 * Sends order and seat-reservation requests through OrderInterface with the shared relay pattern:
 * build a typed Call, give it to a new HttpUtilities, and forward post's success payload or
 * CustomError to the caller's IResponseCallback. Payloads are an Order, an OrderCompactPaging, a
 * Boolean status or a list of Integer, depending on the method. Nothing is cached or kept between
 * calls, so any order of calls, such as reserving seats before creating an order, is left to the
 * callers.
 */
package com.gardavik.kartimk.Services;

import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Input.GetOrdersForCustomerFilter;
import com.gardavik.kartimk.Models.Input.MakeReservationForEventSeatsInput;
import com.gardavik.kartimk.Models.Input.OrderDetailsInput;
import com.gardavik.kartimk.Models.Input.OrderInput;
import com.gardavik.kartimk.Models.Order;
import com.gardavik.kartimk.Models.OrderCompactPaging;
import com.gardavik.kartimk.Services.CallbackInterface.IHttpCallback;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.Client.ApiClient;
import com.gardavik.kartimk.Services.Interface.OrderInterface;
import com.gardavik.kartimk.Services.Wrappers.GlobalWrapper;
import com.gardavik.kartimk.Utilities.HttpUtilities;

import java.util.ArrayList;

import org.json.JSONException;

import retrofit2.Call;

/**
 * Holds no fields; each method builds its own Call and HttpUtilities.
 */
public class OrderService {

    /**
     * Sends orderInput and expects an Order back, forwarding it unchanged.
     */
    public void createOrder(final OrderInput orderInput, final IResponseCallback callback)
            throws JSONException {

        Call<GlobalWrapper<Order>> apiCall =
                ApiClient.getClient().create(OrderInterface.class).createOrder(orderInput);

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object order) {
                callback.onSuccess(order);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }

    /**
     * Takes the same OrderInput as createOrder and differs only in the interface method it calls;
     * the Order payload is relayed the same way.
     */
    public void createOrderWithoutSession(final OrderInput orderInput,
                                          final IResponseCallback callback)
            throws JSONException {

        Call<GlobalWrapper<Order>> apiCall =
                ApiClient.getClient().create(OrderInterface.class)
                        .createOrderWithoutSession(orderInput);

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object order) {
                callback.onSuccess(order);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }

    /**
     * Expects an OrderCompactPaging for the given filter, so paging data arrives inside that one
     * object rather than as a list.
     */
    public void getOrdersForCustomer(final GetOrdersForCustomerFilter getOrdersForCustomerFilter,
                                     final IResponseCallback callback)
            throws JSONException {

        Call<GlobalWrapper<OrderCompactPaging>> apiCall =
                ApiClient.getClient().create(OrderInterface.class)
                        .getOrdersForCustomer(getOrdersForCustomerFilter);

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object orderCompactPaging) {
                callback.onSuccess(orderCompactPaging);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }

    /**
     * orderDetailsInput is not final, which is fine because the anonymous callback never reads it;
     * it expects a full Order.
     */
    public void getOrderDetails(OrderDetailsInput orderDetailsInput,
                                final IResponseCallback callback)
            throws JSONException {

        Call<GlobalWrapper<Order>> apiCall =
                ApiClient.getClient().create(OrderInterface.class)
                        .getOrderDetails(orderDetailsInput);

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object order) {
                callback.onSuccess(order);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }


    /**
     * Takes the same OrderDetailsInput type as getOrderDetails, so one input object can serve both
     * calls; the result is a Boolean-typed status.
     */
    public void cancelOrder(OrderDetailsInput input, final IResponseCallback callback)
            throws JSONException {

        Call<GlobalWrapper<Boolean>> apiCall =
                ApiClient.getClient().create(OrderInterface.class)
                        .cancelOrder(input);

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
     * Expects the reservation result as a list of Integer; it is passed on without being checked
     * against the seats that were requested.
     */
    public void makeReservationForEventSeats(
            MakeReservationForEventSeatsInput makeReservationForEventSeatsInput,
            final IResponseCallback callback) throws JSONException {

        Call<GlobalWrapper<ArrayList<Integer>>> apiCall =
                        ApiClient.getClient().create(OrderInterface.class)
                               .makeReservationForEventSeats(makeReservationForEventSeatsInput);

        HttpUtilities httpUtilities = new HttpUtilities();

        httpUtilities.post(apiCall, new IHttpCallback() {
            @Override
            public void onSuccess(Object reservedSeats) {
                callback.onSuccess(reservedSeats);
            }

            @Override
            public void onError(CustomError customError) {
                callback.onError(customError);
            }
        });
    }






    /**
     * Takes no input, so this method does not choose which reservations are affected; it relays a
     * Boolean-typed status.
     */
    public void cancelReservedEventSeats(final IResponseCallback callback) throws JSONException {

        Call<GlobalWrapper<Boolean>> apiCall =
                ApiClient.getClient().create(OrderInterface.class).cancelReservedEventSeats();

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
