/*
 * Full-screen activity styled as a dialog that shows the ticket policy page in a WebView. Fonts
 * come through the Calligraphy context wrapper, and an image closes the screen.
 */
package com.gardavik.kartimk.Activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Utilities.KartiMKApplication;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TicketPolicyDialog extends Activity {

    @Nullable @BindView(R.id.closeButton)
    ImageView imageClose;

    @Nullable @BindView(R.id.wvTermsContent)
    WebView wvTermsContent;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its configured fonts to views inflated
        // in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ticket_policy_dialog);

        ButterKnife.bind(this);

        // resize activity based on the screen dimensions
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);

        // A transparent background lets the layout's own shape show as the dialog, and touches
        // outside it are ignored.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFinishOnTouchOutside(false);

        imageClose.setOnClickListener(closeListener);
        // The address is the environment's base URL followed directly by the policy path from
        // resources, with no separator added between them.
        wvTermsContent.loadUrl(KartiMKApplication.globalEnvironment.globalUrl + getString(R.string.ticket_policy_url));
    }

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };
}
