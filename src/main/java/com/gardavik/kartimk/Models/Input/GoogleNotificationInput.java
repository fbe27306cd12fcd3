/*
 * Wraps a single token string, stored unchanged by the constructor.
 */
package com.gardavik.kartimk.Models.Input;

public class GoogleNotificationInput {
    private String token;
    public GoogleNotificationInput(String token){
        this.token=token;
    }
}
