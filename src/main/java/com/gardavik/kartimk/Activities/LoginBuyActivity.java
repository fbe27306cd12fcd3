/*
 * A sign-in screen inside the buy flow. The user can log in, continue without an account to
 * BuyActivity, or cancel, which releases reserved seats through OrderService and then finishes.
 * Login sends the typed email and password to CustomerService.login. A confirmed customer is saved
 * as JSON in shared preferences, the app broadcasts CustomerLoggedNotification, and this screen is
 * replaced by BuyActivity. An unconfirmed customer gets a ConfirmRegistrationDialog instead, whose
 * success leads to the same replacement. Each request shows the inherited progressBarDialog until
 * its callback runs.
 */
package com.gardavik.kartimk.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.method.PasswordTransformationMethod;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Customer;
import com.gardavik.kartimk.Models.Input.LoginInput;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.CustomerService;
import com.gardavik.kartimk.Services.OrderService;
import com.gardavik.kartimk.Utilities.BroadcastUtil;
import com.gardavik.kartimk.Utilities.GestureListener;
import com.gardavik.kartimk.Utilities.Interfaces.ICallbackRegistrationDialog;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.KartiMKApplication;
import com.gardavik.kartimk.Utilities.Util;

import org.json.JSONException;

public class LoginBuyActivity extends BaseActivity {

    //region ============================================ UI Elements =====================================================

    @Nullable @BindView(R.id.svFragemntContent)
    ScrollView scrollView;                          //Main Scroll View

    @Nullable @BindView(R.id.needAnAccount)
    TextView tvNeedAnAccount;                       //Label text - Need an account

    @Nullable @BindView(R.id.btn_signup)
    Button btnSignUp;                               //Sign up with new account

    @Nullable @BindView(R.id.btn_anonymous)
    Button btnAnonymous;                            //Continue without signing in

    @Nullable @BindView(R.id.input_layout_email)
    TextInputLayout inputLayoutEmail;               //Wrapper Layout for Email input

    @Nullable @BindView(R.id.input_layout_password)
    TextInputLayout inputLayoutPassword;            //Wrapper layout for Password

    @Nullable @BindView(R.id.input_email_login)
    EditText inputEmail;                            //Input Email

    @Nullable @BindView(R.id.input_password_login)
    EditText inputPassword;                         //Input Password

    @Nullable @BindView(R.id.btn_signIn)
    Button btnSignIn;                               //Sign In Button

    @Nullable @BindView(R.id.btn_forgot)
    Button btnForgot;                               //Forgot password button

    @Nullable @BindView(R.id.tvCancel)
    TextView tvCancel;

    @Nullable @BindView(R.id.screenTitle)
    TextView tvScreenTitle;

    @Nullable @BindView(R.id.loginContainer)
    RelativeLayout relativeLayout;

    //endregion

    //region  ============================================== Helpers and parameters ==================================
    private Context context;
    /**
     * Every touch on the login container is passed to this detector, which is built around a
     * GestureListener for this activity.
     */
    private GestureDetector gestureListener;
    //endregion                                                ========= Variables end

    //region ================================================= Events Handlers ==================================

    View.OnClickListener tvCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Cancelling has to reach the server to release seats. While offline, a toast is shown
            // and the screen stays open.
            if(!InternetConnectivityUtil.isNetworkAvailable(v.getContext())){
                Util.createToastMessage(getApplicationContext(), getResources().getString(R.string.no_internet_connection));

                return;
            }

            cancelReservedEventSeats();
        }
    };

    /**
     * Purpose: anonymous user can continue the buy flow without signing in
     */
    View.OnClickListener btnAnonymousListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(!InternetConnectivityUtil.isNetworkAvailable(v.getContext())){
                Util.createToastMessage(getApplicationContext(), getResources().getString(R.string.no_internet_connection));

                return;
            }

            // This activity is not finished here, so it stays below BuyActivity on the back stack.
            Intent intent = new Intent(getApplicationContext(), BuyActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Purpose: handle click on Sign in button
     */
    public View.OnClickListener singInListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            callAsyncTaskLogin();
        }
    };

    /**
     * Purpose: this listener listens to "Done" button on customer keyboard
     */
    private TextView.OnEditorActionListener inputPasswordListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

            // Only the Done action starts a login. Any other action returns false, so the default
            // handling goes ahead.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                callAsyncTaskLogin();
                return true;
            }

            return false;
        }
    };

    //endregion                                                ======= Events Handlers

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_buy);

        ButterKnife.bind(this);

        context = this;

        // The default typeface plus an explicit password transformation keep the characters masked
        // while using the regular font.
        inputPassword.setTypeface(Typeface.DEFAULT);
        inputPassword.setTransformationMethod(new PasswordTransformationMethod());

        tvScreenTitle.setText(R.string.fragmentLogin);
        // The layout's sign-up, forgot-password and need-an-account controls are hidden here, and
        // the anonymous option is shown instead.
        tvNeedAnAccount.setVisibility(View.GONE);
        btnSignUp.setVisibility(View.GONE);
        btnForgot.setVisibility(View.GONE);

        btnAnonymous.setVisibility(View.VISIBLE);
        btnAnonymous.setOnClickListener(btnAnonymousListener);

        btnSignIn.setOnClickListener(singInListener);

        inputPassword.setOnEditorActionListener(inputPasswordListener);

        gestureListener = new GestureDetector(this, new GestureListener(this));

        relativeLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // The listener returns true, so the container consumes every touch after the
                // gesture detector has seen it.
                gestureListener.onTouchEvent(event);
                return true;
            }
        });

        tvCancel.setOnClickListener(tvCancelListener);
    }

    /**
     * Purpose: This method sends the login request with the entered credentials
     * Called when: Customer pushes Sign In button or Done button on phone touch screen keyboard
     */
    public void callAsyncTaskLogin () {

        //hide keyboard
        hideKeyboard();

        // The keyboard was hidden before this check, so it closes even when the request is refused
        // for lack of a network.
        if(!InternetConnectivityUtil.isNetworkAvailable(this)){
            Util.createToastMessage(this, getResources().getString(R.string.no_internet_connection));

            return;
        }

        progressBarDialog.show();
        // Sign In stays hidden while the request runs, which prevents a second submit. Both
        // callbacks show it again.
        btnSignIn.setVisibility(View.GONE);

        LoginInput loginInput = new LoginInput(inputEmail.getText().toString(), inputPassword.getText().toString());

        CustomerService customerService = new CustomerService();

        try {
            customerService.login(loginInput, new IResponseCallback() {
                @Override
                public void onSuccess(Object result) {

                    progressBarDialog.dismiss();
                    btnSignIn.setVisibility(View.VISIBLE);

                    Customer customer = (Customer)result;

                    // A null result ends the flow after the button is restored, and no navigation
                    // happens.
                    if(customer == null)
                        return;

                    // Nothing else happens unless Util.isCustomerLogin() returns true.
                    if(Util.isCustomerLogin()){

                        //If customer is not confirmed, show ConfirmRegistrationDialog to enter confirmation code
                        if(!customer.Confirmed){

                            // The dialog saves the customer itself once the code is accepted. Its
                            // onSuccess here only finishes and starts BuyActivity, and its onError
                            // does nothing, so the user stays on this screen.
                            ConfirmRegistrationDialog iDialog = new ConfirmRegistrationDialog(context, customer.Id);
                            iDialog.setCallbackRegistrationDialog(new ICallbackRegistrationDialog() {

                                @Override
                                public void onSuccess() {
                                    Intent intent = new Intent(getApplicationContext(), BuyActivity.class);

                                    finish();
                                    startActivity(intent);
                                }

                                @Override
                                public void onError() {
                                }
                            });

                            iDialog.show();
                        }
                        else {
                            //Set shared preferences
                            SharedPreferences.Editor editor = KartiMKApplication.sharedPref.edit();
                            editor.putString(KartiMKApplication.getInstance().getString(R.string.customer_prefs),
                                    Util.ObjectToJSONString(customer));

                            // commit is synchronous, so the customer is saved before the broadcast
                            // goes out and BuyActivity starts.
                            editor.commit();

                            BroadcastUtil.broadcast(context, "CustomerLoggedNotification", null);

                            Intent intent = new Intent(getApplicationContext(), BuyActivity.class);

                            // Finishing first removes this screen from the back stack before
                            // BuyActivity opens.
                            finish();
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onError(final CustomError customError) {

                    progressBarDialog.dismiss();
                    btnSignIn.setVisibility(View.VISIBLE);

                    // Only status 409 opens an error dialog with UserReadError. Any other error
                    // only brings back the Sign In button.
                    if(customError.ResponseStatusCode == 409)
                        Util.startErrorDialog(customError.UserReadError, context);
                }
            });
        } catch (JSONException err) {
            err.printStackTrace();
        }
    }

    /**
     * Purpose: from this activity with anonymous customer, the customer cancelled booking! so we have to cancel reserved items
     */
    public void cancelReservedEventSeats() {

        // The activity finishes whether the cancel succeeds or fails, and a failure also shows a
        // retry toast.
        progressBarDialog.show();

        OrderService orderService = new OrderService();

        try {
            orderService.cancelReservedEventSeats(new IResponseCallback() {

                @Override
                public void onSuccess(Object result) {

                    progressBarDialog.dismiss();

                    finish();
                }

                @Override
                public void onError(final CustomError customError) {
                    progressBarDialog.dismiss();
                    Util.createToastMessage(context, getResources().getString(R.string.error_try_again));

                    finish();
                }
            });
        } catch (JSONException err) {
            err.printStackTrace();
        }
    }

    /**
     * Purpose: clears all editTexts, their errors and their focus
     */
    private void clearFocuesOfEditText(){

        // Both fields are emptied and both layouts' errors are cleared and disabled. Email briefly
        // requests focus before focus is cleared from both fields.
        inputEmail.setText("");
        inputPassword.setText("");

        inputEmail.requestFocus();

        inputLayoutEmail.setError(null);
        inputLayoutEmail.setErrorEnabled(false);

        inputLayoutPassword.setError(null);
        inputLayoutPassword.setErrorEnabled(false);

        inputEmail.clearFocus();
        inputPassword.clearFocus();
    }

    /**
     * Back presses are swallowed. The user leaves through Cancel, Continue without signing in, or
     * a successful login.
     */
    @Override
    public void onBackPressed() {

    }
}
