/*
 * Holds an integer constant shared by code that exchanges intents.
 */
package com.gardavik.kartimk.Utilities;

public class IntentConstantsKey {
    public final static int cardRegistrationCode = 2;
}
