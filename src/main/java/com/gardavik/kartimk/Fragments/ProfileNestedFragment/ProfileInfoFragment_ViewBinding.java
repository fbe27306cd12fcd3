/*
 * Connects ProfileInfoFragment's twelve profile views to a layout and later releases them. Each
 * view is found by id with an optional lookup, so a layout without that id leaves the field null
 * instead of throwing during binding. unbind clears the stored target before nulling every field,
 * so the fragment no longer holds views after release and a second unbind fails.
 */
package com.gardavik.kartimk.Fragments.ProfileNestedFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;

public class ProfileInfoFragment_ViewBinding implements Unbinder {
    private ProfileInfoFragment target;

    @UiThread
    public ProfileInfoFragment_ViewBinding(ProfileInfoFragment target, View source) {
        this.target = target;

        // Each lookup also checks the found view's type, and the quoted field name is used only in
        // the message if that check fails.
        target.tvUserName = Utils.findOptionalViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        target.tvEmail = Utils.findOptionalViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
        target.tvCity = Utils.findOptionalViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
        target.tvCountry = Utils.findOptionalViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
        target.tvAddressFirst = Utils.findOptionalViewAsType(source, R.id.tvAddressFirst, "field 'tvAddressFirst'", TextView.class);
        target.tvAddressSecond = Utils.findOptionalViewAsType(source, R.id.tvAddressSecond, "field 'tvAddressSecond'", TextView.class);
        target.tvDayPhone = Utils.findOptionalViewAsType(source, R.id.tvDayPhone, "field 'tvDayPhone'", TextView.class);
        target.tvEveningPhone = Utils.findOptionalViewAsType(source, R.id.tvEveningPhone, "field 'tvEveningPhone'", TextView.class);
        target.tvAgeRange = Utils.findOptionalViewAsType(source, R.id.tvAgeRange, "field 'tvAgeRange'", TextView.class);
        // The id and field name differ here: the view with id tvPostal fills tvZipCode.
        target.tvZipCode = Utils.findOptionalViewAsType(source, R.id.tvPostal, "field 'tvZipCode'", TextView.class);
        target.tvAllowMarketingMessage = Utils.findOptionalViewAsType(source, R.id.allow_marketing_message, "field 'tvAllowMarketingMessage'", TextView.class);
        target.ivAllowMarketing = Utils.findOptionalViewAsType(source, R.id.ivAllowMarketing, "field 'ivAllowMarketing'", ImageView.class);
    }

    @Override
    @CallSuper public void unbind() {
        ProfileInfoFragment target = this.target;
        // Guards against a second unbind, because the first one sets target to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the fragment's references to the views of a layout that is no
        // longer in use.
        target.tvUserName = null;
        target.tvEmail = null;
        target.tvCity = null;
        target.tvCountry = null;
        target.tvAddressFirst = null;
        target.tvAddressSecond = null;
        target.tvDayPhone = null;
        target.tvEveningPhone = null;
        target.tvAgeRange = null;
        target.tvZipCode = null;
        target.tvAllowMarketingMessage = null;
        target.ivAllowMarketing = null;
    }
}
