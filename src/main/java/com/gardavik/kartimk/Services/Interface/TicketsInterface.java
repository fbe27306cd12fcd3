package com.gardavik.kartimk.Services.Interface;

import com.gardavik.kartimk.Models.GroupTicket;
import com.gardavik.kartimk.Models.Input.GetTicketsForCompletedOrderInput;
import com.gardavik.kartimk.Models.Input.GetTicketsForCustomerInput;
import com.gardavik.kartimk.Models.Input.GetTicketsForTokenInput;
import com.gardavik.kartimk.Models.TicketCompact;
import com.gardavik.kartimk.Services.Wrappers.GlobalWrapper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Define a REST interface for the Ticket Route
 */
public interface TicketsInterface {

    /**
     * Get the ticket for a completed order
     *
     * @param ticketsForCompletedOrderInput The Object that will filter the ticket for a order.
     * @return Object from type {@link TicketCompact}
     */
    @POST("services/exportdata.asmx/GetTicketsForCompletedOrder")
    Call<GlobalWrapper<ArrayList<TicketCompact>>> getTicketsForCompletedOrder(@Body GetTicketsForCompletedOrderInput ticketsForCompletedOrderInput);

    /**
     * Get a ticket for a customer.
     *
     * @param getTicketsForCustomerModel The object that will filter the tickets of the customer.
     * @return Object from type {@link GroupTicket}
     */
    @POST("services/exportdata.asmx/GetTicketsForCustomer")
    Call<GlobalWrapper<GroupTicket>> getTicketsForCustomer(@Body GetTicketsForCustomerInput getTicketsForCustomerModel);

    /**
     * Get the tickets using a token.
     *
     * @param ticketsForTokenModel The object that will filter the tickets by token.
     * @return Object from type {@link GroupTicket}
     */
    @POST("services/exportdata.asmx/GetTicketsForToken")
    Call<GlobalWrapper<GroupTicket>> getTicketsForToken(@Body GetTicketsForTokenInput ticketsForTokenModel);
}
