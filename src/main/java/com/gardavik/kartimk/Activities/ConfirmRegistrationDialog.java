/*
 * A dialog that collects a registration confirmation code for the customer id it was built with
 * and sends the code through CustomerService.confirmRegistration. A Send click checks the network,
 * shows the progress dialog, hides the keyboard and starts the request. On success both dialogs
 * close, the returned Customer may be saved as JSON in the app's shared preferences, and the
 * ICallbackRegistrationDialog is told the outcome. On error the dialog stays open, clears the code
 * field and shows the message. Callers must call setCallbackRegistrationDialog before the request
 * completes, because both success branches call it directly.
 */
package com.gardavik.kartimk.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Customer;
import com.gardavik.kartimk.Models.Input.ConfirmRegistrationInput;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.CustomerService;
import com.gardavik.kartimk.Utilities.Interfaces.ICallbackRegistrationDialog;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.KartiMKApplication;
import com.gardavik.kartimk.Utilities.Util;

import org.json.JSONException;

public class ConfirmRegistrationDialog extends Dialog  {

    /**
     * These bindings are optional, so a missing id leaves the field null. The code below uses all
     * four views without checks, so dialog_confirm_registration must contain every one of them.
     */
    @Nullable @BindView(R.id.cancelButton) TextView btnCancel;
    @Nullable @BindView(R.id.sendButton)   TextView btnSend;
    @Nullable @BindView(R.id.errorTextView)    TextView tvError;
    @Nullable @BindView(R.id.code)    EditText etCode;

    /**
     * This is the customer id sent alongside the typed code. It is fixed at construction.
     */
    private int userId;

    View.OnClickListener btnCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyboard is hidden before dismiss, while the dialog still has a focused view
            // whose window token hideKeyboard can read.
            hideKeyboard();
            dismiss();
        }
    };

    View.OnClickListener btnSendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a network the dialog closes instead of staying open, and the callback is not
            // notified.
            if(!InternetConnectivityUtil.isNetworkAvailable(context)){
                Util.createToastMessage(context, context.getResources().getString(R.string.no_internet_connection));
                dismiss();
                return;
            }

            // Both response callbacks dismiss this progress dialog.
            progressBarDialog.show();
            hideKeyboard();
            confirmRegistration(etCode.getText().toString(), userId);
        }
    };

    /**
     * This is created in onCreate, so it is null until the dialog is first shown. Send can only be
     * clicked after that.
     */
    public ProgressBarCustomDialog progressBarDialog;
    Context context;

    private ICallbackRegistrationDialog callbackRegistrationDialog;

    public ConfirmRegistrationDialog(Context context, int userId) {
        super(context);

        // The title feature has to be requested before setContentView. That call happens later in
        // onCreate, so requesting it in the constructor keeps the order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Back presses and outside touches do not close the dialog. Only Cancel, the offline path
        // or a successful response dismiss it.
        this.setCancelable(false);
        this.userId = userId;
        this.context = context;
    }

    public void setCallbackRegistrationDialog(ICallbackRegistrationDialog callbackRegistrationDialog)
    {
        this.callbackRegistrationDialog = callbackRegistrationDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_registration);

        ButterKnife.bind(this);

        // Wrap-content size and a transparent window background let the layout's own background
        // define the visible shape.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        progressBarDialog = new ProgressBarCustomDialog(this.context);

        btnCancel.setOnClickListener(btnCancelClickListener);
        btnSend.setOnClickListener(btnSendClickListener);
    }

    private void confirmRegistration(String code, int id) {
        ConfirmRegistrationInput input = new ConfirmRegistrationInput(code, id);
        CustomerService customerService = new CustomerService();

        try {
            customerService.confirmRegistration(input, new IResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Both dialogs close before anything is saved, whichever branch follows.
                    progressBarDialog.dismiss();
                    dismiss();

                    Customer customer = (Customer) result;

                    // The customer is stored and onSuccess is called only when
                    // Util.isCustomerLogin() returns true. Otherwise onError is called and nothing
                    // is written.
                    if(Util.isCustomerLogin()) {

                        //set shared preferences
                        SharedPreferences.Editor editor = KartiMKApplication.sharedPref.edit();
                        editor.putString(KartiMKApplication.getInstance().getString(R.string.customer_prefs),
                                Util.ObjectToJSONString(customer));
                        // commit writes synchronously, so the saved customer is in preferences
                        // before the caller's onSuccess runs.
                        editor.commit();

                        callbackRegistrationDialog.onSuccess();
                    }
                    else{
                        callbackRegistrationDialog.onError();
                    }
                }

                @Override
                public void onError(CustomError customError) {
                    progressBarDialog.dismiss();
                    // On failure the code field is cleared for retyping, and the error text comes
                    // from handleError applied to the error's UserReadError.
                    etCode.setText("");
                    tvError.setVisibility(View.VISIBLE);
                    String errMsg = customError.handleError(customError.UserReadError);
                    tvError.setText(errMsg);
                }
            });
        } catch (JSONException err) {
            err.printStackTrace();
        }
    }

    /**
     * The keyboard is hidden through the input method manager from the stored context, using the
     * token of the dialog's currently focused view.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();
        //If no view currently has focus, there is no keyboard to hide
        if (view == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
