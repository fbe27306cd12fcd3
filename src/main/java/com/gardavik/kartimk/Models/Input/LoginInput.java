package com.gardavik.kartimk.Models.Input;

public class LoginInput {
    private LoginModel model;
    /**
     * The email and password are stored as given; nothing is checked here.
     */
    public LoginInput(String email, String password) {
        model = new LoginModel();
        this.model.Email = email;
        this.model.Password = password;
    }

    class LoginModel {
        private String Email;
        private String Password;
    }
}
