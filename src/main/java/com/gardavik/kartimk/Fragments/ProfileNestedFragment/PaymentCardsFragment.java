/*
 * Shows the signed-in customer's payment cards in a one-column list and lets the user open card
 * registration from it. onCreateView inflates and binds the layout, stores the context, creates
 * the progress dialog and attaches the new-card listener, then starts the first load.
 * getPaymentCards shows the dialog and asks CustomerService for the cards; the callback hides the
 * dialog and either fills a new adapter or shows a toast. The new-card listener opens
 * CardRegistrationActivity for a result, and onActivityResult reloads the list only when that
 * result reports success. The listener and callbacks read the context and dialog set in
 * onCreateView, so they depend on that method having run first.
 */
package com.gardavik.kartimk.Fragments.ProfileNestedFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardavik.kartimk.Activities.CardRegistrationActivity;
import com.gardavik.kartimk.Activities.ProgressBarCustomDialog;
import com.gardavik.kartimk.Adapter.PaymentCardAdapter;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.CustomerService;
import com.gardavik.kartimk.Utilities.IntentConstantsKey;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.Util;

import java.util.ArrayList;

import org.json.JSONException;

public class PaymentCardsFragment extends Fragment {
    /**
     * Extra the registration screen must set to true on its result intent for the list to reload;
     * a missing extra counts as false.
     */
    public static final String cardRegistrationSuccessKey = "CardRegistrationSuccess";
    private View paymentCardsFragment;
    @Nullable
    @BindView(R.id.rvPaymentCards)
    RecyclerView rvPaymentCards;
    @Nullable
    @BindView(R.id.newPaymentCard)
    TextView tvNewPaymentCard;
    /**
     * Replaced with a new adapter on every successful load rather than updated in place.
     */
    PaymentCardAdapter paymentCardAdapter;
    private GridLayoutManager manager;
    /**
     * Assigned in onCreateView and read by the click listener and both service callbacks.
     */
    private Context context;
    /**
     * Created in onCreateView; getPaymentCards calls show on it, so it must exist before any load.
     */
    public ProgressBarCustomDialog progressBarDialog;

    View.OnClickListener newCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When offline, only a toast is shown and the registration screen is not opened.
            if (!InternetConnectivityUtil.isNetworkAvailable(context)) {
                Util.createToastMessage(context, context.getResources().getString(R.string.no_internet_connection));
                return;
            }
            Intent cardRegistrationIntent = new Intent(context, CardRegistrationActivity.class);
            // The request code must match the check in onActivityResult, or a successful
            // registration will not reload the list.
            startActivityForResult(cardRegistrationIntent, IntentConstantsKey.cardRegistrationCode);
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        paymentCardsFragment = inflater.inflate(R.layout.payment_cards_fragment, container, false);
        // Must run before the click listener is set, because tvNewPaymentCard stays null until
        // binding fills it.
        ButterKnife.bind(this, paymentCardsFragment);
        context = getContext();
        progressBarDialog = new ProgressBarCustomDialog(context);
        tvNewPaymentCard.setOnClickListener(newCardClickListener);
        // Runs each time the view is created, so returning to this fragment fetches the cards
        // again.
        getPaymentCards();
        return paymentCardsFragment;
    }

    /**
     * Shows the progress dialog until the service answers; both callbacks dismiss it before
     * touching the UI.
     */
    private void getPaymentCards() {
        progressBarDialog.show();
        CustomerService customerService = new CustomerService();
        try {
            customerService.getPaymentCardsForCustomer(new IResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    progressBarDialog.dismiss();
                    // The service result is cast straight to a raw ArrayList and handed to the
                    // adapter unchanged.
                    ArrayList cards = (ArrayList) result;
                    // A span count of 1 makes the grid a single column, one card per row.
                    manager = new GridLayoutManager(context, 1);
                    paymentCardAdapter = new PaymentCardAdapter(context, false);
                    paymentCardAdapter.addPaymentCard(cards);
                    rvPaymentCards.setLayoutManager(manager);
                    rvPaymentCards.setAdapter(paymentCardAdapter);
                }

                @Override
                public void onError(CustomError error) {
                    progressBarDialog.dismiss();
                    // Any service error gives the same generic retry toast, and the list keeps
                    // whatever it showed before.
                    Util.createToastMessage(context, context.getResources().getString(R.string.error_try_again));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent, such as when the user backs out of registration, leaves the
        // list unchanged.
        if (data == null) return;
        if (requestCode == IntentConstantsKey.cardRegistrationCode) {
            // Reloads only for the registration request code and a true success flag; any other
            // request code or a false flag does nothing.
            if (data.getBooleanExtra(cardRegistrationSuccessKey, false)) {
                getPaymentCards();
            }
        }
    }
}
