/*
 * Runs the card payment for one order inside a WebView and routes the outcome. onCreate reads the
 * Order from the launching intent, starts a 15-minute countdown and loads the payment page for the
 * order's Id. The WebViewClient watches page and resource URLs for a success or failure marker,
 * and when a finished page carries one it opens PaymentStatusActivity and closes this screen. The
 * cancel link, the negative SSL dialog button and the expired timer all call cancelOrder, which
 * asks the server to cancel the order and finishes once it answers.
 */
package com.gardavik.kartimk.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Input.OrderDetailsInput;
import com.gardavik.kartimk.Models.Order;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.OrderService;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.KartiMKApplication;
import com.gardavik.kartimk.Utilities.Util;

import org.json.JSONException;

public class PaymentActivity extends AppCompatActivity {

    /**
     * Filled with the environment's base URL and then the order Id.
     */
    private static final String finalUrl = "%s/PrepareOrderPayment.aspx?orderid=%s";
    /**
     * Used below KitKat, where a script runs by loading it as a javascript: URL.
     */
    private static final String loadJavascriptFormat = "javascript:window.location.href = \"%s\"";
    private static final String evaluateJavascriptFormat = "window.location.href = \"%s\";\n";
    /**
     * Substrings searched for in page and resource URLs; runJavascript also uses the marker itself
     * as the navigation target.
     */
    private static final String keyStatusSuccessful = "casys:successful";
    private static final String keyStatusFailed = "casys:fail";
    private static final String keyOrder = "Order";
    private static final String keyStatus = "status";
    /**
     * Pads each part of the timer to two digits, so 5 seconds shows as 05.
     */
    private static final String timeFormat = "%02d";

    private Context context;
    private Order order;
    private CountDownTimer countDownTimer;

    @Nullable @BindView(R.id.wvPayment)
    WebView wvPayment;

    @Nullable @BindView(R.id.tvTimer)
    TextView tvTimer;

    @Nullable @BindView(R.id.screenTitle)
    TextView tvScreenTitle;

    @Nullable @BindView(R.id.tvCancel)
    TextView tvCancel;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        ButterKnife.bind(this);

        // The caller must put the order in the extras under this resource key; every later step
        // reads order.Id.
        order = (Order) getIntent().getExtras().get(getResources().getString(R.string.order_object));
        context = this;

        tvScreenTitle.setText(R.string.string_payment);

        // Started before the page loads, so the 15 minutes include the page load.
        startCountDownTimer();

        wvPayment.getSettings();

        // Enable javaScript
        wvPayment.getSettings().setJavaScriptEnabled(true);

        // Enable DOM storage
        wvPayment.getSettings().setDomStorageEnabled(true);

        // The client both detects the payment outcome and reacts to SSL errors.
        wvPayment.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Checks the finished page's own URL; onLoadResource turns a marker seen only in a
                // sub-resource into a page navigation that ends here.
                if (url.contains(keyStatusSuccessful)) {

                    // The WebView is destroyed at once because this activity finishes right after.
                    wvPayment.destroy();

                    Intent intent = new Intent(getApplicationContext(), PaymentStatusActivity.class);
                    // Only the success intent carries the order, since PaymentStatusActivity reads
                    // it only on success.
                    intent.putExtra(keyStatus, true);
                    intent.putExtra(keyOrder, order);
                    finish();
                    startActivity(intent);

                } else if (url.contains(keyStatusFailed)) {

                    wvPayment.destroy();

                    Intent intent = new Intent(getApplicationContext(), PaymentStatusActivity.class);
                    intent.putExtra(keyStatus, false);
                    finish();
                    startActivity(intent);
                }

            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                // Built with the activity context saved in onCreate, since a dialog needs an
                // activity window.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                builder.setCancelable(false);
                builder.setTitle(R.string.error_info_dialog);
                builder.setMessage(R.string.error_dialog_message_order_complete);
                // Both buttons cancel the SSL handler, so the page never loads past an SSL error;
                // only the negative button also cancels the order and closes the screen. The
                // dialog cannot be dismissed any other way.
                builder.setPositiveButton(R.string.dialog_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton(R.string.cancel_dialog_error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                        cancelOrder();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Defers to the default behaviour, so the WebView loads every request itself.
                return super.shouldInterceptRequest(view, request);

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

                // Navigating the page to the marker string makes it the top-level URL that
                // onPageFinished checks.
                if (url.contains(keyStatusSuccessful)) {

                    runJavascript(keyStatusSuccessful);


                } else if (url.contains(keyStatusFailed)) {

                    runJavascript(keyStatusFailed);

                }
            }
        });

        wvPayment.loadUrl(String.format(finalUrl,
                KartiMKApplication.globalEnvironment.globalUrl, order.Id));

        tvCancel.setOnClickListener(tvCancelListener);
    }

    @Override
    protected void onDestroy() {
        // Without this, the timer could still reach onFinish and cancel the order after the screen
        // is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Back does nothing, so the payment ends only through an outcome marker, the cancel link, the
     * SSL dialog or the timer.
     */
    @Override
    public void onBackPressed() {
       // blocking back
    }

    View.OnClickListener tvCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // With no network the order is not cancelled on the server; the screen just closes
            // after the toast.
            if (!InternetConnectivityUtil.isNetworkAvailable(v.getContext())) {
                Util.createToastMessage(v.getContext(), getString(R.string.no_internet_connection));
                finish();
                return;
            }

            cancelOrder();
        }
    };

    /**
     * Both callbacks finish the activity, so the screen closes whether or not the server accepts
     * the cancel. If building the request throws JSONException, the trace is printed and the
     * screen stays open.
     */
    private void cancelOrder() {
        OrderDetailsInput orderDetailsInput = new OrderDetailsInput(order.Id);
        OrderService orderService = new OrderService();

        try {
            orderService.cancelOrder(orderDetailsInput, new IResponseCallback() {
                @Override
                public void onSuccess(Object responseObject) {
                    finish();
                }

                @Override
                public void onError(CustomError error) {
                    finish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void runJavascript(String status) {
        // evaluateJavascript exists from KitKat (API 19); the null callback ignores the script's
        // result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            wvPayment.evaluateJavascript(
                    String.format(evaluateJavascriptFormat, status),
                    null);

        } else {

            wvPayment.loadUrl(
                    String.format(loadJavascriptFormat, status));
        }
    }

    private void startCountDownTimer() {
        // 900000 ms is 15 minutes, with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(900000, 1000) {

            public void onTick(long millisUntilFinished) {

                // Example: 754321 ms left gives 12 minutes and (754321 - 720000) / 1000 = 34
                // seconds, shown as 12:34.
                long minutes = millisUntilFinished / 60000;
                tvTimer.setText(String.format(timeFormat, minutes) + ":"
                        + String.format(timeFormat, (millisUntilFinished - (minutes * 60) * 1000) / 1000));

            }

            // When time runs out the order is cancelled, which also closes the screen.
            public void onFinish() {

                    runOnUiThread(new Runnable() {
                        public void run() {
                            cancelOrder();
                        }
                    });
            }
        };
        countDownTimer.start();
    }
}
