/*
 * Lists the user's payment cards in a RecyclerView in one of two modes chosen at construction.
 * From the buy flow each row shows a radio button, and tapping a row makes it the single selected
 * card and hands that card to the ISelectedPaymentCard listener. Otherwise each row shows a delete
 * icon that, with a network connection and after a confirming dialog, asks CustomerService to
 * remove the card and drops it from the list on success. selectedPosition is the state every row
 * reads when bound, and each change redraws the whole list so only one radio stays checked.
 */
package com.gardavik.kartimk.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardavik.kartimk.Adapter.Holders.PaymentCardHolder;
import com.gardavik.kartimk.Listeners.ISelectedPaymentCard;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Input.RemovePaymentCardInput;
import com.gardavik.kartimk.Models.PaymentCard;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IDialogResponse;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.CustomerService;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.Util;
import com.squareup.picasso.Picasso;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONException;

public class PaymentCardAdapter extends RecyclerView.Adapter<PaymentCardHolder> {

    private Context context;
    /**
     * True shows the selection radio buttons and makes rows tappable; false shows delete icons
     * instead.
     */
    private boolean isFromBuyActivity;
    private ArrayList<PaymentCard> paymentCards = new ArrayList<>();
    /**
     * Starts at 0, so the first card is checked until another is chosen.
     */
    private int selectedPosition;
    private ISelectedPaymentCard listener;
    /**
     * Holds the card most recently bound and is overwritten on every bind.
     */
    private PaymentCard paymentCard;

    /**
     * Appends; existing cards stay, so adding the same list again duplicates them.
     */
    public void addPaymentCard(ArrayList<PaymentCard> cards){
        paymentCards.addAll(cards);
        notifyDataSetChanged();
    }

    /**
     * Lets the caller preselect a card; the full redraw clears the check on the previously
     * selected row.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public PaymentCardAdapter(Context context, boolean isFromBuyActivity){
        this.context = context;
        this.isFromBuyActivity = isFromBuyActivity;
    }

    /**
     * Must be set before a row is tapped in buy mode, because the tap handler calls it directly.
     */
    public void setListener(ISelectedPaymentCard listener){
        this.listener = listener;
    }

    @Override
    public PaymentCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.payment_card_item, parent, false);

        return new PaymentCardHolder(view);
    }


    @Override
    public void onBindViewHolder(final PaymentCardHolder holder, final int position) {

        // Every bind sets the check state, because a recycled holder still carries the checked
        // value of the row it showed before.
        holder.radioButton.setChecked(position == selectedPosition);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index this holder was bound with; the full redraw rebinds all
                // rows so the previous radio unchecks.
                selectedPosition = position;
                notifyDataSetChanged();
                PaymentCard selectedPaymentCard = paymentCards.get(selectedPosition) ;
                listener.getSelectedPaymentCard(selectedPaymentCard);
            }
        });

        paymentCard = paymentCards.get(position);
        // The dialog callback runs later, after other rows may have overwritten paymentCard, so
        // the card of this row is captured here.
        final PaymentCard boundCard = paymentCard;
        holder.tvCardNumber.setText(paymentCards.get(position).Number);
        Picasso.with(context)
                .load(Util.getStringFormatEventImageUrl(context, paymentCard.ImageUrl))
                .placeholder(R.drawable.login_background).
                error(R.drawable.login_background)
                .into(holder.cardImage);

        // These run after setOnClickListener, which itself marks the view clickable, so in
        // management mode the row ends up not clickable.
        if (isFromBuyActivity){
            holder.deleteImage.setVisibility(View.GONE);
            holder.radioButton.setVisibility(View.VISIBLE);
            holder.itemView.setClickable(true);
        }else{
            holder.deleteImage.setVisibility(View.VISIBLE);
            holder.radioButton.setVisibility(View.GONE);
            holder.itemView.setClickable(false);
        }
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network only a toast appears; no dialog is shown and no request is
                // made.
                if (!InternetConnectivityUtil.isNetworkAvailable(context)){
                    Util.createToastMessage(context, context.getResources().getString(R.string.no_internet_connection));
                }else{
                    Util.showDialog(context.getString(R.string.delete_payment_card_title),
                            context.getString(R.string.delete_payment_card_intro), context, new IDialogResponse() {
                                @Override
                                public void confirm() {
                                    removePaymentCard(boundCard);
                                }

                                @Override
                                public void notConfirm() {

                                }
                            });
                }

            }
        });
    }

    /**
     * selectedPayment is the card bound when the delete button was set up. It is dropped from the
     * list only after the server reports success.
     */
    private void removePaymentCard(final PaymentCard selectedPayment) {

        CustomerService customerService = new CustomerService();
        RemovePaymentCardInput removePaymentCardInput = new RemovePaymentCardInput(selectedPayment.Id);
        try {
            customerService.removePaymentCard(removePaymentCardInput, new IResponseCallback() {
                @Override
                public void onSuccess(Object object) {
                    // The deleted card itself is removed, wherever it stands by now; the full
                    // refresh rebinds the click handlers with the new indices.
                    paymentCards.remove(selectedPayment);
                    notifyDataSetChanged();
                    Util.createToastMessage(context, context.getString(R.string.deleted_payment_card));
                }

                @Override
                public void onError(CustomError customError) {
                    // 409 Conflict shows the server's user-readable message; other errors ask
                    // the user to try again.
                    switch (customError.ResponseStatusCode){
                        case HttpURLConnection.HTTP_CONFLICT:
                            Util.startErrorDialog(customError.UserReadError, context);
                            break;
                        default:
                            Util.createToastMessage(context, context.getString(R.string.error_try_again));
                    }
                }
            });
        } catch (JSONException e) {
            // A JSON error while building the request only prints the stack trace; the user sees
            // no message and the list is unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return paymentCards.size();
    }
}
