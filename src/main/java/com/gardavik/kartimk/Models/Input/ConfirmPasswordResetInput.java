/*
 * Packs a password-reset confirmation of email, code and the new value twice, all stored in a
 * nested model that the constructor builds.
 */
package com.gardavik.kartimk.Models.Input;

public class ConfirmPasswordResetInput {

    private ConfirmPasswordResetModel model;
    /**
     * newPIN and confirmPIN land in NewPassword and ConfirmNewPassword; no comparison or format
     * check is made here.
     */
    public ConfirmPasswordResetInput(String email, String code, String newPIN, String confirmPIN) {
        model = new ConfirmPasswordResetModel();
        this.model.Email = email;
        this.model.Code = code;
        this.model.NewPassword = newPIN;
        this.model.ConfirmNewPassword = confirmPIN;
    }

    class ConfirmPasswordResetModel {
        private String Email;
        private String Code;
        private String NewPassword;
        private String ConfirmNewPassword;
    }
}
