package com.gardavik.kartimk.Services.Interface;

import com.gardavik.kartimk.Models.AgeRange;
import com.gardavik.kartimk.Models.Customer;
import com.gardavik.kartimk.Models.Input.ChangePasswordInput;
import com.gardavik.kartimk.Models.Input.ConfirmPasswordResetInput;
import com.gardavik.kartimk.Models.Input.ConfirmRegistrationInput;
import com.gardavik.kartimk.Models.Input.CustomerInput;
import com.gardavik.kartimk.Models.Input.EditCustomerInput;
import com.gardavik.kartimk.Models.Input.LoginInput;
import com.gardavik.kartimk.Models.Input.RemovePaymentCardInput;
import com.gardavik.kartimk.Models.Input.ResetPasswordInput;
import com.gardavik.kartimk.Models.PaymentCard;
import com.gardavik.kartimk.Services.Wrappers.GlobalWrapper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Define a REST interface for the Customer Route
 */
public interface CustomerInterface {
    /**
     * Method used to change the customer password.
     *
     * @param changePasswordModel Object of ChangePasswordModel with old and new Password.
     * @return Object from type {@link GlobalWrapper}.
     */
    @POST("services/exportdata.asmx/ChangePassword")
    Call<GlobalWrapper<Boolean>> changePassword(@Body ChangePasswordInput changePasswordModel);

    /**
     * Method used to confirm the password reset for the user.
     *
     * @param confirmPasswordResetModel Confirm password model.
     * @return Object from type {@link GlobalWrapper}.
     */
    @POST("services/exportdata.asmx/ConfirmPasswordReset")
    Call<GlobalWrapper<Boolean>> confirmPasswordReset(@Body ConfirmPasswordResetInput confirmPasswordResetModel);

    /**
     * Method used to confirm the registration of a user.
     *
     * @param confirmRegistrationModel Object of type ConfirmRegistrationModel
     * @return Object from type {@link Customer}.
     */
    @POST("services/exportdata.asmx/ConfirmRegistration")
    Call<GlobalWrapper<Customer>> confirmRegistration(@Body ConfirmRegistrationInput confirmRegistrationModel);

    /**
     * Method used to edit a specific customer.
     *
     * @param editCustomerModel EditCustomerModel that the user wants to update.
     * @return Object from type {@link Customer}.
     */
    @POST("services/exportdata.asmx/EditCustomer")
    Call<GlobalWrapper<Customer>> editCustomer(@Body EditCustomerInput editCustomerModel);

    /**
     * Method used to get the age ranges from the application.
     *
     * @return Object from type {@link GlobalWrapper}
     */
    @POST("services/exportdata.asmx/GetAgeRanges")
    Call<GlobalWrapper<ArrayList<AgeRange>>> getAgeRanges();

    /**
     * Method used to get the authenticated user.
     *
     * @return Object from type {@link Customer}
     */
    @POST("services/exportdata.asmx/GetAuthenticatedUser")
    Call<GlobalWrapper<Customer>> getAuthenticatedUser();

    /**
     * Method used to login the user passing the username and password.
     *
     * @param loginModel LoginModel Object with username and password.
     * @return Object from type {@link Customer}
     */
    @POST("services/exportdata.asmx/Login")
    Call<GlobalWrapper<Customer>> login(@Body LoginInput loginModel);

    /**
     * Method used to logout the user.
     *
     * @return Object from type {@link Boolean}
     */
    @POST("services/exportdata.asmx/Logout")
    Call<GlobalWrapper<Boolean>> logout();

    /**
     * Method used to request the password reset for the user
     *
     * @param resetPasswordModel ResetPasswordModel to request the reset.
     * @return Object from type {@link GlobalWrapper}
     */
    @POST("services/exportdata.asmx/ResetPassword")
    Call<GlobalWrapper<Boolean>> resetPassword(@Body ResetPasswordInput resetPasswordModel);

    /**
     * Method used to create new user for the application.
     *
     * @param customerModel CustomerModel object used to create the new user.
     * @return Object from type {@link Customer}
     */
    @POST("services/exportdata.asmx/CreateCustomer")
    Call<GlobalWrapper<Customer>> signUp(@Body CustomerInput customerModel);

    /**
     * Method used to get the authenticated customer payment card.
     *
     * @return Object from type {@link PaymentCard}
     */
    @POST("services/exportdata.asmx/GetPaymentCardsForCustomer")
    Call<GlobalWrapper<ArrayList<PaymentCard>>> getPaymentCardsForCustomer();

    /**
     * Method used to remove a specific card from the user.
     *
     * @param removePaymentCardModel RemovePaymentCardModel Object that will remove the card from the user.
     * @return Object from type {@link Boolean}
     */
    @POST("services/exportdata.asmx/RemovePaymentCard")
    Call<GlobalWrapper<Boolean>> removePaymentCard(@Body RemovePaymentCardInput removePaymentCardModel);
}
