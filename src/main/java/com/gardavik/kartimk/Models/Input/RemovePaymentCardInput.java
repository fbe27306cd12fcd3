/*
 * Wraps a single integer card id in a package-private field.
 */
package com.gardavik.kartimk.Models.Input;

public class RemovePaymentCardInput {
    int id;
    public RemovePaymentCardInput(int id){
        this.id = id;
    }
}
