package com.gardavik.kartimk.Services.Interface;

import com.gardavik.kartimk.Models.Input.GetOrdersForCustomerFilter;
import com.gardavik.kartimk.Models.Input.MakeReservationForEventSeatsInput;
import com.gardavik.kartimk.Models.Input.OrderDetailsInput;
import com.gardavik.kartimk.Models.Input.OrderInput;
import com.gardavik.kartimk.Models.Order;
import com.gardavik.kartimk.Models.OrderCompactPaging;
import com.gardavik.kartimk.Services.Wrappers.GlobalWrapper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Define a REST interface for the Order Route
 */
public interface OrderInterface {

    /**
     * Cancel a Order for a customer.
     *
     * @param orderDetailsModel The Object of the order that will be cancelled.
     * @return Object from type {@link Boolean}
     */
    @POST("services/exportdata.asmx/CancelOrder")
    Call<GlobalWrapper<Boolean>> cancelOrder(@Body OrderDetailsInput orderDetailsModel);

    /**
     * Will cancel the reservation for the event Seats
     *
     * @return Object from type {@link Boolean}
     */
    @POST("services/exportdata.asmx/CancelReservedEventSeats")
    Call<GlobalWrapper<Boolean>> cancelReservedEventSeats();

    /**
     * Create a order for a customer.
     *
     * @param orderModel orderModel Object used to create a order.
     * @return Object from type {@link Order}
     */
    @POST("services/exportdata.asmx/CreateOrder")
    Call<GlobalWrapper<Order>> createOrder(@Body OrderInput orderModel);

    /**
     * Create a order without a session.
     *
     * @param orderInput Object used to create a order.
     * @return Object from type {@link Order}
     */
    @POST("services/exportdata.asmx/CreateOrderWithoutSession")
    Call<GlobalWrapper<Order>> createOrderWithoutSession(@Body OrderInput orderInput);

    /**
     * Get the order info for a specific order based by his id.
     *
     * @param getOrderModel The Object that will filter the order info..
     * @return Object from type {@link Order}
     */
    @POST("services/exportdata.asmx/GetOrder")
    Call<GlobalWrapper<Order>> getOrderDetails(@Body OrderDetailsInput getOrderModel);

    /**
     * Method used to filter the order for a customer.
     *
     * @param getOrdersForCustomerModel The GetOrdersForCustomerModel that will filter the order / orders from
     *                                  the customer.
     * @return Object from type {@link OrderCompactPaging}
     */
    @POST("services/exportdata.asmx/GetOrdersForCustomer")
    Call<GlobalWrapper<OrderCompactPaging>> getOrdersForCustomer(@Body GetOrdersForCustomerFilter getOrdersForCustomerModel);

    /**
     * Make a reservation for event seats.
     *
     * @param makeReservationForEventSeatsInput that will make the request.
     * @return Object from type  {@link Integer}
     */
    @POST("services/exportdata.asmx/MakeReservationForEventSeats")
    Call<GlobalWrapper<ArrayList<Integer>>> makeReservationForEventSeats(@Body MakeReservationForEventSeatsInput makeReservationForEventSeatsInput);
}
