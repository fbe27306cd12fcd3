/*
 * Resizes a view over 300 ms by writing interpolated width and height into its layout params on
 * each animation frame.
 */
package com.gardavik.kartimk.Utilities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Changes a view's layout size step by step from one width and height to another.
 */
public class ResizeAnimation extends Animation {

    /**
     * The view whose layout params are changed in place on each frame.
     */
    private View view;
    private int fromWidth;
    private int fromHeight;
    private int toWidth;
    private int toHeight;

    public ResizeAnimation(View view, int fromWidth, int fromHeight, int toWidth, int toHeight) {
        this.view = view;
        this.fromWidth = fromWidth;
        this.fromHeight = fromHeight;
        this.toWidth = toWidth;
        this.toHeight = toHeight;
        // The duration is fixed at 300 ms, and callers may override it with setDuration.
        setDuration(300);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear in the interpolated time. For example, width 100 to 300 at time 0.5 gives 100 +
        // 200 * 0.5 = 200, and the int cast truncates fractions.
        view.getLayoutParams().width = (int) (fromWidth + (toWidth - fromWidth) * interpolatedTime);
        view.getLayoutParams().height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
        // Changing the params alone does not resize the view, so a layout pass is requested on
        // every frame.
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the animation system that the view's bounds change while this runs.
        return true;
    }
}
