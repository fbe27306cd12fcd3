package com.gardavik.kartimk;

import android.view.View;
import android.widget.TabHost;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

/** Where Robolectric's own shadows differ from a device in ways the app relies on (robolectric.properties). */
public class HostShadows {

    /**
     * Lets TabHost run its real code: Robolectric's own shadow keeps tabs in a list of its own and
     * finds the TabWidget only through an attached activity, which the app's tab host (built while
     * its layout inflates) cannot use.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /** Lets TabSpec keep its real indicator, for the real TabHost. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** A text toast keeps its view, as on a device for target SDK 29 (Util reads it). */
    @Implements(Toast.class)
    public static class TextToast extends ShadowToast {
        @Implementation
        protected View getView() {
            View view = super.getView();
            return view != null ? view : new View(RuntimeEnvironment.getApplication());
        }
    }
}
