/*
 * Shows the result of a payment. onCreate reads the success flag and the order from the intent. On
 * success it shows the order total, empties the cart and sets up the side bar; on failure it shows
 * only the failure panel. Back is ignored, so the done button is the exit, going to BaseActivity
 * with the ticket tab requested.
 */
package com.gardavik.kartimk.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardavik.kartimk.Models.Order;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Storage.TicketHandler;
import com.gardavik.kartimk.Utilities.CartManager;
import com.gardavik.kartimk.Utilities.KartiMKApplication;

public class PaymentStatusActivity extends BaseActivity {

    private static final String keyStatus = "status";
    private static final String keyOrder = "Order";
    private static final String keyNotificationTicketTab = "NotificationTicketTab";

    /**
     * Two decimals with grouping, e.g. 1234.5 becomes 1,234.50 in an English locale, and the
     * result is placed into the currency string.
     */
    private static final String doubleFormat = "%1$,.2f";

    private boolean status;
    private Context context;
    private Order order;
    private TicketHandler ticketHandler;

    public CartManager cartManager;

    @Nullable @BindView(R.id.doneViewBuy)
    TextView doneTextView;

    @Nullable @BindView(R.id.orderPrice)
    TextView tvOrderPrice;

    @Nullable @BindView(R.id.paymentSuccess)
    LinearLayout paymentSuccess;

    @Nullable @BindView(R.id.paymentFailed)
    LinearLayout paymentFailed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_status);
        ButterKnife.bind(this);

        // This base context is used both by TicketHandler and by the done button's intent.
        context = getBaseContext();

        cartManager = KartiMKApplication.getInstance().cartManager;

        // PaymentActivity adds the order only on success, so order is null after a failed payment
        // and is read only in the success branch.
        order = (Order) getIntent().getExtras().get(keyOrder);
        status = getIntent().getExtras().getBoolean(keyStatus);

        ticketHandler = new TicketHandler(context);

        doneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, BaseActivity.class);
                intent.putExtra(keyNotificationTicketTab, true);
                // CLEAR_TOP closes the activities above an existing BaseActivity in the task, so
                // back does not lead into the payment screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        if (status) {
            tvOrderPrice.setText(String.format(context.getString(R.string.mkd), String.format(doubleFormat, order.TotalPrice)));

            paymentSuccess.setVisibility(View.VISIBLE);
            paymentFailed.setVisibility(View.GONE);

            // The cart is emptied only after a successful payment, so after a failure it is still
            // there for another try.
            cartManager.deleteAllOrders();

            setContentSideBar();

        } else {

            paymentSuccess.setVisibility(View.GONE);
            paymentFailed.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Back is ignored, so the done button is the way out.
     */
    @Override
    public void onBackPressed() {
       // blocking back
    }

}
