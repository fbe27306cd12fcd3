/*
 * Pairs a registration code with a user id inside a nested model filled by the constructor.
 */
package com.gardavik.kartimk.Models.Input;

public class ConfirmRegistrationInput {
    private ConfirmRegistrationModel model;
    public ConfirmRegistrationInput(String code, int userId) {
        model = new ConfirmRegistrationModel();
        this.model.Code = code;
        // The int is autoboxed into the Integer field, so UserId is never null here.
        this.model.UserId = userId;
    }
    class ConfirmRegistrationModel{
        private String Code;
        private Integer UserId;
    }
}
