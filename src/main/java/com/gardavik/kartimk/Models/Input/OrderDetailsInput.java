/*
 * Wraps one order id string, stored unchanged from the constructor.
 */
package com.gardavik.kartimk.Models.Input;

public class OrderDetailsInput {
    private String orderId;
    public OrderDetailsInput(String orderId){
        this.orderId = orderId;
    }
}
