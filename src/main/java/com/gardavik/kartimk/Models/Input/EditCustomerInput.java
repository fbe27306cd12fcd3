/*
 * Carries an edit to a customer record. It has the same contact, address and account fields as
 * CustomerInput, minus the id and the password pair, and the constructor gathers them into a
 * nested object.
 */
package com.gardavik.kartimk.Models.Input;

public class EditCustomerInput {
    private CustomerEditInput model;
    public EditCustomerInput(String firstName, String lastName, String email, String phoneDay,
                             String phoneEvening, String addressFirst, String addressSecond, String city, String zip,
                             String country, String userName, int ageRangeId, boolean allowEmailForMarketing) {
        // All thirteen arguments are copied unchanged, with no validation, trimming or null
        // handling.
        model = new CustomerEditInput();
        model.FirstName = firstName;
        model.LastName = lastName;
        model.Email = email;
        model.PhoneDay = phoneDay;
        model.PhoneEvening = phoneEvening;
        model.AddressFirst = addressFirst;
        model.AddressSecond = addressSecond;
        model.City = city;
        model.Zip = zip;
        model.Country = country;
        model.UserName = userName;
        model.AgeRangeId = ageRangeId;
        model.AllowEmailForMarketing = allowEmailForMarketing;
    }

    /**
     * Despite its Input suffix, CustomerEditInput is the inner holder type, not the outer class;
     * it is non-static, so it can only be created through an EditCustomerInput instance.
     */
    class CustomerEditInput {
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
        private int AgeRangeId;
        private boolean AllowEmailForMarketing;
    }
}
