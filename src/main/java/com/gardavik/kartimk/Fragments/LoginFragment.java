/*
 * Runs the login screen: it inflates its layout into the base container, binds the views, and
 * sends the typed email and password through CustomerService. On success with a confirmed
 * customer, it stores the customer as JSON in shared preferences and rebuilds the activity's tabs
 * with a profile. An unconfirmed customer gets a confirmation dialog instead. The sign-up and
 * forgot-password buttons push fragments onto the tabcontent container with a back-stack entry.
 * setupViewOfFragment must run before any handler, because every handler uses the bound views. The
 * form is wiped on resume, on pause, on sign-up navigation and after a failed login.
 */
package com.gardavik.kartimk.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentTransaction;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.gardavik.kartimk.Activities.BaseActivity;
import com.gardavik.kartimk.Activities.ConfirmRegistrationDialog;
import com.gardavik.kartimk.Fragments.EditFragments.ForgotPasswordFragment;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Customer;
import com.gardavik.kartimk.Models.Input.LoginInput;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.CustomerService;
import com.gardavik.kartimk.Utilities.GestureListener;
import com.gardavik.kartimk.Utilities.Interfaces.ICallbackRegistrationDialog;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.KartiMKApplication;
import com.gardavik.kartimk.Utilities.Util;

import org.json.JSONException;

public class LoginFragment extends BaseFragment {

    /**
     * Captured once in setupViewOfFragment; later cast to BaseActivity to reach its fragment
     * manager and tab host.
     */
    private Context context;
    public View loginFragment;
    private String fragmentTitle;
    private CallbackManager callbackManager;
    private static final String EMAIL = "email";
    /**
     * Request code passed with the Google sign-in intent, so that result can be told apart from
     * other activity results.
     */
    private static final int RC_SIGN_IN = 7;
    private GoogleSignInClient mGoogleSignInClient;

    @BindView(R.id.input_email_login)
    @Nullable
    EditText inputEmail;

    @BindView(R.id.input_password_login)
    @Nullable
    EditText inputPassword;

    @BindView(R.id.input_layout_email)
    @Nullable
    TextInputLayout inputLayoutEmail;

    @BindView(R.id.input_layout_password)
    @Nullable
    TextInputLayout inputLayoutPassword;

    @BindView(R.id.btn_signup)
    @Nullable
    Button btnSignUp;

    @BindView(R.id.btn_signIn)
    @Nullable
    Button btnSignIn;

    @BindView(R.id.btn_forgot)
    @Nullable
    Button btnForgot;

    @BindView(R.id.loginContainer)
    @Nullable
    RelativeLayout loginContainer;

    private GestureDetector gestureListener;

    /**
     * Tags under which the pushed fragments are added, so they can be looked up by tag in the
     * fragment manager.
     */
    private final static String forgotPaswordKey = "ForgotPassword";
    private final static String signUpKey = "SignUp";

    @Override
    public void setupViewOfFragment() {
        super.setupViewOfFragment();
        // Inflated with no parent, so the root gets no layout params from XML; they are set
        // explicitly on the next line before the view is added.
        loginFragment = getActivity().getLayoutInflater().inflate(R.layout.fragment_login, null, false);
        loginFragment.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        baseContainer.addView(loginFragment);
        // Binding must come before the listener setup below, since every handler reads these
        // optional fields.
        ButterKnife.bind(this, loginFragment);
        context = getContext();
        fragmentTitle = getResources().getString(R.string.fragmentLogin);

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!InternetConnectivityUtil.isNetworkAvailable(view.getContext())) {
                    Util.createToastMessage(getContext(), getResources().getString(R.string.no_internet_connection));
                } else {
                    // Hides the keyboard and wipes the form before the sign-up screen covers this
                    // one, so typed credentials are not left behind it.
                    baseActivityContext.hideKeyboard();
                    clearFocuesOfEditText();
                    SignUpFragment signUpFragment = new SignUpFragment();
                    FragmentTransaction fragmentTransaction = ((BaseActivity) context).getSupportFragmentManager().beginTransaction();
                    // The fragment is added over the login view, not swapped in, and the
                    // back-stack entry lets Back remove it and reveal this screen again.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.add(R.id.tabcontent, signUpFragment, signUpKey).commit();
                    // Stores the new sign-up fragment on the application singleton, so code
                    // outside this fragment can reach it.
                    KartiMKApplication.getInstance().setSignUpFragment(signUpFragment);
                }
            }
        });

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callAsyncTaskLogin();
            }
        });

        maskPassword();
        // Pressing the keyboard's Done key on the password field also submits the login, through
        // inputPasswordListener.
        inputPassword.setOnEditorActionListener(inputPasswordListener);
        gestureListener = new GestureDetector(context, new GestureListener(getActivity()));
        loginContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every touch on the container is fed to the gesture detector, and returning true
                // consumes it, so the container keeps receiving the rest of each gesture after the
                // down event.
                gestureListener.onTouchEvent(motionEvent);
                return true;
            }
        });

        btnForgot.setOnClickListener(forgotBtnClick);
    }

    private void maskPassword() {

        inputPassword.setTransformationMethod(new PasswordTransformationMethod());

    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        tvScreenTitle.setText(fragmentTitle);
    }

    public void callAsyncTaskLogin() {

        // The keyboard is hidden first on both paths, whether the login is sent or refused for
        // lack of network.
        baseActivityContext.hideKeyboard();

        if (!InternetConnectivityUtil.isNetworkAvailable(context))
            Util.createToastMessage(getContext(), getResources().getString(R.string.no_internet_connection));
        else {

            // The sign-in button is hidden while the request runs so it cannot be tapped again;
            // both callbacks dismiss the progress dialog and show the button again.
            progressBarDialog.show();
            btnSignIn.setVisibility(View.GONE);

            // The raw field text is sent as typed, with no trimming or validation here.
            LoginInput loginInput = new LoginInput(inputEmail.getText().toString(), inputPassword.getText().toString());

            CustomerService customerService = new CustomerService();
            try {
                customerService.login(loginInput, new IResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {

                        progressBarDialog.dismiss();
                        btnSignIn.setVisibility(View.VISIBLE);

                        // A null customer only restores the button and dialog; nothing else
                        // happens.
                        Customer customer = (Customer) data;
                        if (customer != null) {
                            if (customer.Confirmed) {
                                // commit writes the preferences synchronously, so the customer
                                // JSON is saved before the tabs are rebuilt.
                                SharedPreferences.Editor editor = KartiMKApplication.sharedPref.edit();
                                editor.putString(KartiMKApplication.getInstance().getString(R.string.customer_prefs), Util.ObjectToJSONString(customer));
                                editor.commit();
                                ((BaseActivity) getActivity()).tabHost.clearAllTabs();
                                ((BaseActivity) getActivity()).tabHost.setupTabsWithProfile(1);
                            } else {
                                // Unconfirmed accounts get a confirmation dialog keyed by the
                                // customer's Id; a successful confirmation rebuilds the tabs the
                                // same way a confirmed login does.
                                ConfirmRegistrationDialog confirmRegistrationDialog = new ConfirmRegistrationDialog(context, customer.Id);
                                confirmRegistrationDialog.setCallbackRegistrationDialog(new ICallbackRegistrationDialog() {
                                    @Override
                                    public void onSuccess() {
                                        ((BaseActivity) context).tabHost.clearAllTabs();
                                        ((BaseActivity) context).tabHost.setupTabsWithProfile(1);
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                                confirmRegistrationDialog.show();
                            }
                        }
                    }

                    @Override
                    public void onError(CustomError customError) {
                        progressBarDialog.dismiss();
                        btnSignIn.setVisibility(View.VISIBLE);
                        // A failed login wipes both fields and any field errors.
                        clearFocuesOfEditText();
                        // Only a 409 status shows an error dialog, using the server's
                        // user-readable text; other errors just reset the form.
                        if (customError.ResponseStatusCode == 409) {
                            Util.startErrorDialog(customError.UserReadError, context);
                        }
                    }
                });
            } catch (JSONException ex) {
                // A JSONException thrown by the login call is only printed.
                ex.printStackTrace();
            }
        }
    }

    private void deleteAccessToken() {
        AccessTokenTracker accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

                // When the current Facebook access token becomes null, the LoginManager session is
                // logged out too.
                if (currentAccessToken == null) {
                    LoginManager.getInstance().logOut();
                }
            }
        };
    }

    private void signOut() {
        mGoogleSignInClient.signOut().addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Log.i("test", "test");
            }
        });
    }

    private TextView.OnEditorActionListener inputPasswordListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action triggers a login and is consumed; returning false for any other
            // action leaves it to the default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                callAsyncTaskLogin();
                return true;
            }
            return false;
        }
    };

    private View.OnClickListener forgotBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same network check and push as sign-up, but the form is not cleared first; the new
            // fragment is tagged forgotPaswordKey.
            if (!InternetConnectivityUtil.isNetworkAvailable(view.getContext())) {
                Util.createToastMessage(getContext(), getResources().getString(R.string.no_internet_connection));
            } else {
                ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment();
                FragmentTransaction fragmentTransaction = ((BaseActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.add(R.id.tabcontent, forgotPasswordFragment, forgotPaswordKey).commit();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Clearing on both resume and pause means the fields are empty whenever the screen is
        // shown again.
        clearFocuesOfEditText();
    }

    @Override
    public void onPause() {
        super.onPause();
        clearFocuesOfEditText();
    }

    /**
     * Resets the form: both fields are emptied, error text is removed and the error area is
     * disabled, and focus is taken off both inputs.
     */
    private void clearFocuesOfEditText() {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded to the Facebook callback manager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when the sign-in task failed, which sends control to
            // the catch block.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            Log.i("test", "test");
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w("test", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result comes back through onActivityResult tagged with RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }
}
