/*
 * Shows a change-password form and sends the old, new and confirmation passwords to the customer
 * service. setupViewOfFragment inflates the layout into the base container, binds the views, and
 * wires the save button and the keyboard's Done action on the confirmation field to the same
 * resetPassword routine. resetPassword checks connectivity and hides the save button behind the
 * progress dialog while the request runs. Both callbacks restore the button, and any successful
 * reply reports the outcome and closes the screen through backClick.
 */
package com.gardavik.kartimk.Fragments.EditFragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardavik.kartimk.Fragments.BaseFragment;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Customer;
import com.gardavik.kartimk.Models.Input.ChangePasswordInput;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.CustomerService;
import com.gardavik.kartimk.Utilities.GestureListener;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.Util;

import org.json.JSONException;

public class EditPasswordFragment extends BaseFragment {
    //Bundles
    private static final String objectCusomter = "objectCustomer";
    private View editPasswordFragment;

    /**
     * Each bound field is nullable, and the binder leaves it null when the layout lacks its id;
     * the setup code and resetPassword dereference these views, so the layout has to define every
     * id.
     */
    @Nullable
    @BindView(R.id.input_old_pass_edit)
    EditText inputOldPassword;
    @Nullable
    @BindView(R.id.input_new_pass_edit)
    EditText inputNewPassword;
    @Nullable
    @BindView(R.id.input_confirm_pass_edit)
    EditText inputConfirmationPassword;
    @Nullable
    @BindView(R.id.btn_save_changes)
    Button btnSaveChanges;
    @Nullable
    @BindView(R.id.relativeLayout)
    LinearLayout relativeLayout;

    private String fragmentTitle;
    /**
     * Fed by the touch listener on relativeLayout; a new detector is built on each
     * setupViewOfFragment call.
     */
    private GestureDetector gestureListener;

    /**
     * Tag that backClick looks up; this fragment is removed only if it was added to the manager
     * under exactly this tag.
     */
    private static final String EditPasswordKey = "EditPassword";

    /**
     * Puts the customer into the arguments as a Serializable, so the value is kept when the
     * fragment manager recreates the fragment.
     */
    public static EditPasswordFragment newInstance(Customer user) {
        EditPasswordFragment fragment = new EditPasswordFragment();
        Bundle args = new Bundle();
        args.putSerializable(objectCusomter, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupViewOfFragment() {
        super.setupViewOfFragment();

        // Inflated without a parent, so explicit MATCH_PARENT frame params are set before the view
        // is added to baseContainer.
        editPasswordFragment = getActivity().getLayoutInflater().inflate(R.layout.fragment_edit_password, null, false);
        editPasswordFragment.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        baseContainer.addView(editPasswordFragment);
        // Binding has to follow inflation and precede the listener setup below, which dereferences
        // the bound views.
        ButterKnife.bind(this, editPasswordFragment);

        btnSaveChanges.setOnClickListener(btnContinueListener);
        inputConfirmationPassword.setOnEditorActionListener(inputConfirmationListener);

        gestureListener = new GestureDetector(getContext(), new GestureListener(getActivity()));
        // Returning true claims the touch sequence, so the detector also receives the move and up
        // events after a press.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureListener.onTouchEvent(event);
                return true;
            }
        });
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        fragmentTitle = getResources().getString(R.string.change_password);
        tvScreenTitle.setText(fragmentTitle);
        ivArrowToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the keyboard, runs the base back handling, then removes the fragment tagged
     * EditPassword and pops the back stack; with no fragment under that tag only the base handling
     * runs.
     */
    @Override
    public void backClick() {
        baseActivityContext.hideKeyboard();
        super.backClick();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        EditPasswordFragment editPasswordFragment = (EditPasswordFragment) fragmentManager.findFragmentByTag(EditPasswordKey);
        if (editPasswordFragment != null) {
            fragmentManager.beginTransaction().remove(editPasswordFragment).commit();
            fragmentManager.popBackStack();
        }
    }

    // private function block
    private View.OnClickListener btnContinueListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            baseActivityContext.hideKeyboard();
            resetPassword();
        }
    };
    /**
     * Lets the Done key on the confirmation field submit the form; other editor actions return
     * false and are handled as usual.
     */
    private TextView.OnEditorActionListener inputConfirmationListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                resetPassword();
                return true;
            }
            return false;
        }
    };

    // function block
    private void resetPassword() {
        // Stops with a toast when no network is available; otherwise shows the dialog and hides
        // the save button until a callback restores it.
        baseActivityContext.hideKeyboard();
        if (!InternetConnectivityUtil.isNetworkAvailable(getContext())) {
            Util.createToastMessage(getContext(), getResources().getString(R.string.no_internet_connection));
            return;
        }
        progressBarDialog.show();
        btnSaveChanges.setVisibility(View.GONE);
        // The three fields are sent as typed, in the order old, new, confirmation.
        ChangePasswordInput changePasswordInput = new ChangePasswordInput(inputOldPassword.getText().toString(), inputNewPassword.getText().toString(), inputConfirmationPassword.getText().toString());
        CustomerService customerService = new CustomerService();
        try {
            customerService.changePassword(changePasswordInput, new IResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Success arrives as a Boolean; true and false both end with the screen
                    // closing, and only the toast differs.
                    Boolean resetResult = (Boolean) result;
                    progressBarDialog.dismiss();
                    btnSaveChanges.setVisibility(View.VISIBLE);
                    if (resetResult) {
                        Util.createToastMessage(baseActivityContext, baseActivityContext.getString(R.string.successfully_made_the_changes));
                    } else {
                        Util.createToastMessage(baseActivityContext, baseActivityContext.getString(R.string.no_successfully_made_the_changes));
                    }
                    // A screen the user has already left is not closed again.
                    if (isAdded()) {
                        backClick();
                    }
                }

                @Override
                public void onError(CustomError result) {
                    progressBarDialog.dismiss();
                    btnSaveChanges.setVisibility(View.VISIBLE);
                    // Only a 409 reply shows the server's readable message; for any other status
                    // the button comes back with no message and the screen stays open.
                    if (result.ResponseStatusCode == 409) {
                        Util.startErrorDialog(result.UserReadError, baseActivityContext);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
