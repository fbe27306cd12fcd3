/*
 * Declares callbacks for reporting a registration dialog's outcome as success or error.
 */
package com.gardavik.kartimk.Utilities.Interfaces;

public interface ICallbackRegistrationDialog {
    void onSuccess();
    void onError();
}
