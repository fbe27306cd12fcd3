/*
 * Connects PaymentCardsFragment's list and new-card views to a layout and later releases them. The
 * constructor finds each id in the source view with an optional lookup, so a missing view leaves
 * its field null instead of failing. unbind clears the stored target first and then nulls both
 * fields, so a second call throws.
 */
package com.gardavik.kartimk.Fragments.ProfileNestedFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;

public class PaymentCardsFragment_ViewBinding implements Unbinder {
    private PaymentCardsFragment target;

    @UiThread
    public PaymentCardsFragment_ViewBinding(PaymentCardsFragment target, View source) {
        this.target = target;

        target.rvPaymentCards = Utils.findOptionalViewAsType(source, R.id.rvPaymentCards, "field 'rvPaymentCards'", RecyclerView.class);
        target.tvNewPaymentCard = Utils.findOptionalViewAsType(source, R.id.newPaymentCard, "field 'tvNewPaymentCard'", TextView.class);
    }

    @Override
    @CallSuper public void unbind() {
        PaymentCardsFragment target = this.target;
        // Since target is nulled on the first call, this check turns a repeated unbind into an
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPaymentCards = null;
        target.tvNewPaymentCard = null;
    }
}
