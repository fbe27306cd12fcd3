/*
 * Holds a password-change request: the constructor builds a nested model and copies the old, new
 * and confirmation values into it, with no check that the two new values match.
 */
package com.gardavik.kartimk.Models.Input;

public class ChangePasswordInput {
    private ChangePasswordModel model;
    public ChangePasswordInput(String oldPass, String newPass, String confirmPass) {
        model = new ChangePasswordModel();
        this.model.OldPassword = oldPass;
        this.model.NewPassword = newPass;
        this.model.ConfirmNewPassword = confirmPass;
    }

    class ChangePasswordModel {
        private String OldPassword;
        private String NewPassword;
        private String ConfirmNewPassword;
    }
}
