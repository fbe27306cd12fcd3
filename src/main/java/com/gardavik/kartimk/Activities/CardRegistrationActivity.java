/*
 * Runs a card-registration web page inside a WebView and reports the outcome to the calling
 * activity. onCreate copies cookies from the app's persistent OkHttp cookie jar into the WebView's
 * CookieManager so the page shares the app's session, then loads the registration URL under the
 * global base URL. The WebViewClient watches loaded resource URLs for a success or failure marker,
 * moves the top page to that marker with JavaScript, and then matches it in onPageFinished to
 * finish the activity. On success it sets result code 2 with a boolean extra; back is disabled, so
 * the user can leave only through cancel or an outcome.
 */
package com.gardavik.kartimk.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.KartiMKApplication;
import com.gardavik.kartimk.Utilities.Util;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * The {@link CardRegistrationActivity} extends {@link AppCompatActivity} class
 */
public class CardRegistrationActivity extends AppCompatActivity {

  /**
   * Used before KitKat: loadUrl with a javascript: URL that sets the page location to the marker.
   */
  private static final String loadJavascriptFormat = "javascript:window.location.href = \"%s\"";
  /**
   * Used from KitKat on with evaluateJavascript; it has the same effect but is not loaded as a
   * URL.
   */
  private static final String evaluateJavascriptFormat = "window.location.href = \"%s\";\n";
  /**
   * Filled with globalUrl, giving the base URL followed by /casyscardregistration.aspx.
   */
  private static final String finalUrl = "%s/casyscardregistration.aspx";
  /**
   * Marker strings searched for inside resource and page URLs.
   */
  private static final String keyStatusSuccessful = "casys:cardregistrationsuccess";
  private static final String keyStatusFailed = "casys:cardregistrationfail";

  /**
   * Extra set to true on the returned intent only after a successful registration.
   */
  public static final String cardRegistrationSuccessKey = "CardRegistrationSuccess";

  private Context context;

  @Nullable @BindView(R.id.screenTitle)
  TextView tvScreenTitle;

  @Nullable @BindView(R.id.wvCardRegistration)
  WebView wvCardRegistration;

  @Nullable @BindView(R.id.tvCancel)
  TextView tvCancel;

  /**
   * Cancel button click listener
   */
  View.OnClickListener tvCancelListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Both branches finish; with no network a toast is shown first.
      if(!InternetConnectivityUtil.isNetworkAvailable(v.getContext())){
        Util.createToastMessage(v.getContext(), getString(R.string.no_internet_connection));
        finish();
        return;
      }
      finish();
    }
  };

  /**
   * Left empty so the back button does nothing while the page is open.
   */
  @Override public void onBackPressed() {
    //prevent user from leaving the screen
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_card_registration);
    ButterKnife.bind(this);
    this.context = this;

    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    // Stays null if the base URL cannot be parsed, and then no cookies are copied.
    List<Cookie> cookieList = null;
    ClearableCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(),
        new SharedPrefsCookiePersistor(KartiMKApplication.getInstance()));
    try {
      cookieList = cookieJar.loadForRequest(HttpUrl.get(new URI(KartiMKApplication.globalEnvironment.globalUrl)));
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }

    // Existing WebView cookies are cleared before the app's cookies are copied in, so only the
    // jar's cookies for the base URL remain.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      CookieManager.getInstance().removeAllCookies(null);
    } else {
      CookieManager.getInstance().removeAllCookie();
    }

    if(cookieList != null){
      for (Cookie cookie : cookieList) {
        // Only name=value is copied, so attributes such as path and expiry are dropped; each
        // cookie is set under its own domain.
        String customeCookieString = cookie.name() + "=" + cookie.value();
        cookieManager.setCookie(cookie.domain(), customeCookieString);
      }
    }

    tvScreenTitle.setText(R.string.card_registration_title);

    // JavaScript must be on for runJavascript to change the page location.
    wvCardRegistration.getSettings().setJavaScriptEnabled(true);
    wvCardRegistration.getSettings().setDomStorageEnabled(true);

    WebViewClient webViewClient = new WebViewClient() {

      @Override public void onPageFinished(WebView view, String url) {

        // Destroys the WebView, sets the result before finish so the caller receives code 2 and
        // the extra, then shows a toast.
        if (url.contains(keyStatusSuccessful)) {
          wvCardRegistration.destroy();
          Intent intent = getIntent();
          intent.putExtra(cardRegistrationSuccessKey, true);
          ((AppCompatActivity) context).setResult(2, intent);
          CardRegistrationActivity.this.finish();
          Util.createToastMessage(context, getString(R.string.card_registration_success));

        } else if (url.contains(keyStatusFailed)) {
          // On failure the activity finishes without setting a result, so the caller gets the
          // default cancelled result.
          CardRegistrationActivity.this.finish();
          Util.createToastMessage(context, getString(R.string.card_registration_faild));
        }
      }

      @Override public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError error) {
        // Default handling, which cancels the load on an SSL error.
        super.onReceivedSslError(webView, handler, error);
      }

      @Override public WebResourceResponse shouldInterceptRequest(WebView view,
          WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
      }

      @Override public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);

        // A resource URL carrying a marker redirects the top page to the marker itself, so the
        // marker appears in the URL that onPageFinished checks.
        if (url.contains(keyStatusSuccessful)) {
          runJavascript(keyStatusSuccessful);
        } else if (url.contains(keyStatusFailed)) {
          runJavascript(keyStatusFailed);
        }
      }

      @Override public void onReceivedError(WebView view, WebResourceRequest request,
          WebResourceError error) {
        super.onReceivedError(view, request, error);
      }
    };

    // The client is set before loadUrl so the first page already triggers these callbacks.
    wvCardRegistration.setWebViewClient(webViewClient);
    wvCardRegistration.loadUrl(String.format(finalUrl, KartiMKApplication.globalEnvironment.globalUrl));
    tvCancel.setOnClickListener(tvCancelListener);
  }

  /**
   * For keyStatusFailed the script becomes window.location.href = "casys:cardregistrationfail";
   * and is passed to evaluateJavascript or loadUrl depending on the API level.
   */
  private void runJavascript(String status) {
    String javascript;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
      javascript = String.format(evaluateJavascriptFormat, status);
      wvCardRegistration.evaluateJavascript(javascript, null);
    }
    else{
      javascript = String.format(loadJavascriptFormat, status);
      wvCardRegistration.loadUrl(javascript);
    }
  }
}
