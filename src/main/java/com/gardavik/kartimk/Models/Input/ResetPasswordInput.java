/*
 * Holds just an email address for a password reset, placed in a nested model that the constructor
 * creates.
 */
package com.gardavik.kartimk.Models.Input;

public class ResetPasswordInput {
    private PasswordInputMode model;
    public ResetPasswordInput(String email) {
        model = new PasswordInputMode();
        this.model.Email = email;
    }

    class PasswordInputMode {
        private String Email;
    }
}
