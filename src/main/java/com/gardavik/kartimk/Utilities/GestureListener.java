/*
 * Gesture listener that hides the soft keyboard in the given activity on a confirmed single tap.
 */
package com.gardavik.kartimk.Utilities;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    private Activity activity;

    public GestureListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        hideKeyboard( activity );
        // Returns the base class result, so the tap is not reported as consumed.
        return super.onSingleTapConfirmed(e);
    }

    public void hideKeyboard(Activity context)
    {
        InputMethodManager inputManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View v = context.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so the method
        // returns.
        if (v == null)
            return;

        inputManager.hideSoftInputFromWindow(
                v.getWindowToken(), 0);
    }
}
