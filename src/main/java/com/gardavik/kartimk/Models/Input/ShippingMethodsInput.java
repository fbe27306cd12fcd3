/*
 * Wraps a list of integer event ids, kept by reference rather than copied.
 */
package com.gardavik.kartimk.Models.Input;

import java.util.List;

public class ShippingMethodsInput {
    private List<Integer> events;
    public ShippingMethodsInput(List<Integer> events){
        this.events = events;
    }
}
