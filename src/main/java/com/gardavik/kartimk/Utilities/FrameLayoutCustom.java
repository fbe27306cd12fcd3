/*
 * Frame layout that, on each measure pass, compares its offered height with the visible screen
 * area and tells a listener whether the soft keyboard looks open.
 */
package com.gardavik.kartimk.Utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FrameLayoutCustom extends FrameLayout {
    private Listener listener;

    public FrameLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int proposedheight = MeasureSpec.getSize(heightMeasureSpec);

        // The view's Context must be an Activity, or this cast fails.
        Activity activity = (Activity)getContext();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        // Height missing below the status bar. For example, a screen of 1920 with a status bar of
        // 72 and a proposed height of 1200 gives 648, which is reported as shown.
        int diff = (screenHeight - statusBarHeight) - proposedheight;

        if (listener != null) {
            listener.onSoftKeyboardShown(diff>128); // assume all soft keyboards are at least 128 pixels high
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface Listener {
        public void onSoftKeyboardShown(boolean isShowing);
    }
}
