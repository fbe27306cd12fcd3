package com.gardavik.kartimk;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their real code: Robolectric's own shadows keep tabs in a list
 * of their own and find the TabWidget only through an attached activity, which the app's tab host
 * (built while its layout inflates) cannot use.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
