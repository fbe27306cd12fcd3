/*
 * Wraps one Order by reference; the constructor stores the same object the caller passed in.
 */
package com.gardavik.kartimk.Models.Input;

import com.gardavik.kartimk.Models.Order;

public class OrderInput {
    private Order order;
    public OrderInput(Order order){
        this.order = order;
    }
    class OrderCreate{
        public Order order;
    }
}
