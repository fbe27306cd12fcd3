/*
 * Image view whose height is set to half its measured width.
 */
package com.gardavik.kartimk.Utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RectangleImageViewRegular extends ImageView {
    public RectangleImageViewRegular(Context context) {
        super(context);
    }

    public RectangleImageViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectangleImageViewRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec/2);
        // Replaces the height from super with half the measured width; a width of 720 gives 360.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth()/2);
    }
}
