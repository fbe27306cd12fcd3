/*
 * Collects a full customer record (identity, day and evening phones, two address lines, account
 * credentials, age range and marketing consent) into a nested CustomerModel. The constructor
 * allocates that model and fills it from its sixteen arguments in the order they are declared.
 */
package com.gardavik.kartimk.Models.Input;

public class CustomerInput {
    private CustomerModel customer;
    public CustomerInput(int customerId, String firstName, String lastName, String email, String phoneDay,
                  String phoneEvening, String addressFirst, String addressSecond, String city, String zip,
                  String country, String userName, String password, String confirmPassword, int ageRangeId, boolean allowEmailForMarketing) {
        // Each value is copied as given, so null strings stay null, and Password and
        // ConfirmPassword are not compared.
        customer = new CustomerModel();
        customer.CustomerID = customerId;
        customer.FirstName = firstName;
        customer.LastName = lastName;
        customer.Email = email;
        customer.PhoneDay = phoneDay;
        customer.PhoneEvening = phoneEvening;
        customer.AddressFirst = addressFirst;
        customer.AddressSecond = addressSecond;
        customer.City = city;
        customer.Zip = zip;
        customer.Country = country;
        customer.UserName = userName;
        customer.Password = password;
        customer.ConfirmPassword = confirmPassword;
        customer.AgeRangeId = ageRangeId;
        customer.AllowEmailForMarketing = allowEmailForMarketing;
    }

    /**
     * CustomerModel is a public non-static inner class, so each instance is tied to an enclosing
     * CustomerInput; the outer constructor can assign its private fields because Java grants
     * nested types mutual access.
     */
    public class CustomerModel{
        private int CustomerID;
        private String FirstName;
        private String LastName;
        private String Email;
        private String PhoneDay;
        private String PhoneEvening;
        private String AddressFirst;
        private String AddressSecond;
        private String City;
        private String Zip;
        private String Country;
        private String UserName;
        private String Password;
        private String ConfirmPassword;
        private int AgeRangeId;
        private boolean AllowEmailForMarketing;
    }
}
