/*
 * Looks up the seven views of ProfileFragment by id in the given source view and assigns them to
 * its fields; unbind clears the same seven fields.
 */
package com.gardavik.kartimk.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // Each lookup yields null rather than throwing when fragment_profile lacks the id. That is why
    // every field in ProfileFragment is marked @Nullable.
    target.tvFirstName = Utils.findOptionalViewAsType(source, R.id.tvFirstName, "field 'tvFirstName'", TextView.class);
    target.tvLastName = Utils.findOptionalViewAsType(source, R.id.tvLastName, "field 'tvLastName'", TextView.class);
    target.tvEditProfile = Utils.findOptionalViewAsType(source, R.id.tvEditProfile, "field 'tvEditProfile'", TextView.class);
    target.tvChangePassword = Utils.findOptionalViewAsType(source, R.id.tvChangePassword, "field 'tvChangePassword'", TextView.class);
    target.tvLogout = Utils.findOptionalViewAsType(source, R.id.tvLogout, "field 'tvLogout'", TextView.class);
    target.mTabHost = Utils.findOptionalViewAsType(source, R.id.tabhost, "field 'mTabHost'", FragmentTabHost.class);
    target.content = Utils.findOptionalViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // unbind may run only once per binding. After the first call target is null, and a repeat call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting these fields to null drops the fragment's references to the views, so code using
    // them after unbind would hit null.
    target.tvFirstName = null;
    target.tvLastName = null;
    target.tvEditProfile = null;
    target.tvChangePassword = null;
    target.tvLogout = null;
    target.mTabHost = null;
    target.content = null;
  }
}
