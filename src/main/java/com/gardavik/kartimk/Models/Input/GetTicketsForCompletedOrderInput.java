/*
 * Wraps one order id string, stored exactly as passed.
 */
package com.gardavik.kartimk.Models.Input;

public class GetTicketsForCompletedOrderInput {
    private String orderId;
    public GetTicketsForCompletedOrderInput(String orderId){
        this.orderId = orderId;
    }
}
