/*
 * Runs a two-step password reset screen. setupViewOfFragment inflates the layout into the
 * inherited baseContainer, binds the views, and wires the email field's Done action and the
 * continue button to resetPassword. When the server accepts the email, the field is locked, the
 * password container is expanded by animation, and the button is rebound to changedPassword.
 * changedPassword sends the email, code and both passwords, and the confirm field's Done action
 * also calls it. Each request shows the progress dialog and hides the button until a callback
 * runs. After a confirmed change, the fragment leaves through backClick.
 */
package com.gardavik.kartimk.Fragments.EditFragments;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardavik.kartimk.Fragments.BaseFragment;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Input.ConfirmPasswordResetInput;
import com.gardavik.kartimk.Models.Input.ResetPasswordInput;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.CustomerService;
import com.gardavik.kartimk.Utilities.GestureListener;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.ResizeAnimation;
import com.gardavik.kartimk.Utilities.Util;

import org.json.JSONException;

public class ForgotPasswordFragment extends BaseFragment {
    private String fragmentTitle;

    /**
     * backClick looks this fragment up by this tag; if nothing was added under it, backClick
     * removes nothing and pops nothing.
     */
    private static final String forgotPaswordKey = "ForgotPassword";

    /**
     * Root of the inflated layout. resizeViewWithAnimation uses its current width and height as
     * the bounds for measuring the password container.
     */
    public View forgotPasswordFragment;

    /**
     * Every bound view is optional: the binding class leaves a field null when the layout has no
     * view with that id.
     */
    @Nullable
    @BindView(R.id.input_email_forgot)
    EditText inputEmail;

    @Nullable
    @BindView(R.id.input_code)
    EditText inputCode;

    @Nullable
    @BindView(R.id.input_new_pass_forgot)
    EditText inputNewPassword;

    @Nullable
    @BindView(R.id.input_confirm_pass_forgot)
    EditText inputConfirmePassword;

    @Nullable
    @BindView(R.id.svForgotPassword)
    ScrollView scrollView;

    @Nullable
    @BindView(R.id.btn_continue)
    Button btnContinue;

    @Nullable
    @BindView(R.id.llPasswordContainer)
    LinearLayout llPasswordContainer;

    @Nullable
    @BindView(R.id.llEmailContainer)
    LinearLayout llEmailContainer;

    @Nullable
    @BindView(R.id.ivKeyboardEmail)
    ImageView ivKeyboardEmail;

    @Nullable
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    /**
     * Receives every touch event that reaches relativeLayout; see the touch listener below.
     */
    private GestureDetector gestureListener;

    //region override methods

    public static ForgotPasswordFragment newInstance() {
        return new ForgotPasswordFragment();
    }

    public void setupViewOfFragment() {
        super.setupViewOfFragment();

        // Inflating with a null parent drops the root's XML layout params, so the next line sets
        // MATCH_PARENT in both directions explicitly.
        forgotPasswordFragment = (getActivity().getLayoutInflater().inflate(R.layout.fragment_forgot_password, null, false));
        forgotPasswordFragment.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        baseContainer.addView(forgotPasswordFragment);

        // Binding must follow inflation and come before the listener setup below, which
        // dereferences the bound fields.
        ButterKnife.bind(this, forgotPasswordFragment);

        inputEmail.setOnEditorActionListener(inputEmailListener);

        inputConfirmePassword.setOnEditorActionListener(inputConfirmePasswordListener);

        btnContinue.setOnClickListener(clickListenerReset);

        gestureListener = new GestureDetector(getContext(), new GestureListener(getActivity()));
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureListener.onTouchEvent(event);
                // Returning true consumes the event, including ACTION_DOWN, so the rest of the
                // gesture keeps arriving here and reaches the detector.
                return true;
            }
        });
    }

    public void setupActionBar() {
        super.setupActionBar();

        fragmentTitle = getResources().getString(R.string.fragment_title_forgot_password);

        tvScreenTitle.setText(fragmentTitle);

        ivArrowToolbar.setVisibility(View.VISIBLE);
    }

    public void backClick() {
        baseActivityContext.hideKeyboard();
        super.backClick();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The lookup is by tag, not by this instance, so the fragment removed is whichever one the
        // manager holds under forgotPaswordKey.
        ForgotPasswordFragment forgotPasswordFragment = (ForgotPasswordFragment) fragmentManager.findFragmentByTag(forgotPaswordKey);
        if (forgotPasswordFragment != null) {
            // The remove and the back-stack pop happen only when a tagged fragment was found.
            fragmentManager.beginTransaction().remove(forgotPasswordFragment).commit();
            fragmentManager.popBackStack();
        }
    }

    private TextView.OnEditorActionListener inputEmailListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
            // Only the Done action starts the reset. Any other action returns false, leaving it to
            // the default editor handling.
            if (id == EditorInfo.IME_ACTION_DONE) {
                resetPassword();
                return true;
            }

            return false;
        }
    };

    private TextView.OnEditorActionListener inputConfirmePasswordListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
            if (id == EditorInfo.IME_ACTION_DONE) {
                changedPassword();
                return true;
            }
            return false;
        }
    };
    //endregion

    //region Buttons click

    public View.OnClickListener clickListenerReset = new View.OnClickListener() {
        public void onClick(View view) {
            baseActivityContext.hideKeyboard();
            resetPassword();
        }
    };

    /**
     * Not set in setupViewOfFragment; resetPassword's success branch installs it on btnContinue
     * for the second step.
     */
    public View.OnClickListener clickListenerChanged = new View.OnClickListener() {
        public void onClick(View view) {
            changedPassword();
        }
    };

    private void resetPassword() {
        baseActivityContext.hideKeyboard();
        if (!InternetConnectivityUtil.isNetworkAvailable(getContext())) {
            Util.createToastMessage(getContext(), getResources().getString(R.string.no_internet_connection));
        } else {

            progressBarDialog.show();
            // The button stays hidden until one of the callbacks restores it, so it cannot start a
            // second request while one is running.
            btnContinue.setVisibility(View.GONE);

            ResetPasswordInput resetPasswordInput = new ResetPasswordInput(inputEmail.getText().toString());
            CustomerService customerService = new CustomerService();

            try {

                customerService.resetPassword(resetPasswordInput, new IResponseCallback() {
                    @Override
                    public void onSuccess(Object object) {

                        progressBarDialog.dismiss();
                        btnContinue.setVisibility(View.VISIBLE);

                        // The success payload is cast to Boolean. False means the server declined,
                        // and only a generic retry toast is shown.
                        if ((Boolean) object) {

                            inputEmail.setEnabled(false);

                            btnContinue.setText(R.string.change_password);

                            Util.createToastMessage(baseActivityContext, baseActivityContext.getString(R.string.the_code_for_validation_was_send_on_your_email));

                            // Reveals the code and new-password fields by growing their container
                            // to its measured content height.
                            resizeViewWithAnimation();

                            llEmailContainer.setBackgroundColor(baseActivityContext.getResources().getColor(R.color.transparentColor));
                            ivKeyboardEmail.setVisibility(View.GONE);

                            // From here on a button tap runs the confirmation step instead of
                            // requesting another code.
                            btnContinue.setOnClickListener(clickListenerChanged);
                        } else
                            Util.createToastMessage(baseActivityContext, baseActivityContext.getString(R.string.error_try_again));
                    }

                    // Only status 409 shows the server's user-readable message in a dialog; any
                    // other error just restores the button.
                    @Override
                    public void onError(CustomError customError) {

                        progressBarDialog.dismiss();
                        btnContinue.setVisibility(View.VISIBLE);

                        //Error message to SHOW the user
                        if (customError.ResponseStatusCode == 409)
                            Util.startErrorDialog(customError.UserReadError, baseActivityContext);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void resizeViewWithAnimation() {
        // Measures with the root's exact width and a height capped at the root's height, so
        // getMeasuredHeight gives the content height without changing the current layout.
        llPasswordContainer.measure(View.MeasureSpec.makeMeasureSpec(forgotPasswordFragment.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(forgotPasswordFragment.getHeight(), View.MeasureSpec.AT_MOST));

        // The same width is passed twice, so only the height changes. For example, a container 0
        // px tall whose content measures 400 px is given heights 0 and 400.
        final ResizeAnimation resizeAnimation = new ResizeAnimation(llPasswordContainer, llPasswordContainer.getWidth(),
                llPasswordContainer.getHeight(),
                llPasswordContainer.getWidth(), llPasswordContainer.getMeasuredHeight());

        // Keeps the end state of the animation applied after it finishes, so the container does
        // not snap back.
        resizeAnimation.setFillAfter(true);

        llPasswordContainer.startAnimation(resizeAnimation);
    }

    private void changedPassword() {
        baseActivityContext.hideKeyboard();
        if (!InternetConnectivityUtil.isNetworkAvailable(getContext())) {
            Util.createToastMessage(getContext(), getResources().getString(R.string.no_internet_connection));
        } else {

            progressBarDialog.show();
            btnContinue.setVisibility(View.GONE);

            // The email comes from the field locked in the first step, and the new password is
            // sent together with its confirmation copy.
            ConfirmPasswordResetInput confirmPasswordResetInput = new ConfirmPasswordResetInput(inputEmail.getText().toString(),
                    inputCode.getText().toString(), inputNewPassword.getText().toString(), inputConfirmePassword.getText().toString());

            CustomerService customerService = new CustomerService();

            try {
                customerService.confirmPasswordReset(confirmPasswordResetInput, new IResponseCallback() {
                    @Override
                    public void onSuccess(Object object) {

                        progressBarDialog.dismiss();
                        btnContinue.setVisibility(View.VISIBLE);

                        // Same Boolean success contract as the reset request: false shows the
                        // generic retry toast.
                        if ((Boolean) object) {
                            Util.createToastMessage(baseActivityContext, baseActivityContext.getString(R.string.your_password_is_successful_changed));
                            // Leaves the screen after a successful password change, unless the
                            // user has already left it.
                            if (isAdded()) {
                                backClick();
                            }
                        } else
                            Util.createToastMessage(baseActivityContext, baseActivityContext.getString(R.string.error_try_again));
                    }

                    @Override
                    public void onError(CustomError customError) {
                        progressBarDialog.dismiss();
                        btnContinue.setVisibility(View.VISIBLE);
                        // As in the first step, only a 409 produces a dialog with the server's
                        // message.
                        if (customError.ResponseStatusCode == 409)
                            Util.startErrorDialog(customError.UserReadError, baseActivityContext);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //endregion
}
