// Plain stand-in for the androidSimpleTooltip library's SimpleTooltip, for this build.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup next to the anchor view: the content layout with the text in its text view, and a
 * small arrow pointing at the anchor. Gravity.BOTTOM puts it below the anchor, any other gravity
 * above. Touching outside it dismisses it.
 */
public class SimpleTooltip {
    private final PopupWindow popup;
    private final View anchorView;
    private final boolean below;
    private final int margin;

    private SimpleTooltip(Builder builder) {
        Context context = builder.context;
        anchorView = builder.anchorView;
        // Any gravity other than BOTTOM puts the tooltip above the anchor here. The library also
        // puts it at the START or END side of the anchor, or centers it.
        below = builder.gravity == Gravity.BOTTOM;
        margin = (int) builder.margin;

        View content = LayoutInflater.from(context).inflate(builder.contentLayoutId, null, false);
        TextView textView = (TextView) content.findViewById(builder.textViewId);
        textView.setText(builder.text);

        ArrowView arrow = new ArrowView(context, builder.arrowColor, below);
        LinearLayout.LayoutParams arrowParams =
                new LinearLayout.LayoutParams((int) builder.arrowWidth, (int) builder.arrowHeight);
        arrowParams.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        if (below) {
            container.addView(arrow, arrowParams);
            container.addView(content);
        } else {
            container.addView(content);
            container.addView(arrow, arrowParams);
        }

        popup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
    }

    /** Shows the tooltip once the anchor is attached to a window. */
    public void show() {
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                if (anchorView.getWindowToken() == null) {
                    return;
                }
                if (below) {
                    popup.showAsDropDown(anchorView, 0, margin);
                } else {
                    View content = popup.getContentView();
                    content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    popup.showAsDropDown(anchorView, 0,
                            -(anchorView.getHeight() + content.getMeasuredHeight() + margin));
                }
            }
        });
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private int contentLayoutId;
        private int textViewId;
        private CharSequence text;
        private int gravity = Gravity.BOTTOM;
        private float arrowHeight;
        private float arrowWidth;
        private float margin;
        private int arrowColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        /** Accepted for the callers; the arrow always points at the anchor. */
        public Builder arrowDirection(int arrowDirection) {
            return this;
        }

        public Builder contentView(int layoutId, int textViewId) {
            this.contentLayoutId = layoutId;
            this.textViewId = textViewId;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Accepted for the callers; no overlay is drawn behind the tooltip. */
        public Builder transparentOverlay(boolean transparentOverlay) {
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder arrowHeight(float arrowHeight) {
            this.arrowHeight = arrowHeight;
            return this;
        }

        public Builder arrowWidth(float arrowWidth) {
            this.arrowWidth = arrowWidth;
            return this;
        }

        /** Gap in pixels between the anchor and the tooltip. */
        public Builder margin(float margin) {
            this.margin = margin;
            return this;
        }

        public Builder arrowColor(int arrowColor) {
            this.arrowColor = arrowColor;
            return this;
        }

        /**
         * No argument check here. The library's build throws IllegalArgumentException when the
         * context or anchor view was never set, while here a missing anchor fails only later, in
         * show, on anchorView.post.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }

    /** A filled triangle pointing up (tooltip below the anchor) or down. */
    private static class ArrowView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final boolean pointsUp;

        ArrowView(Context context, int color, boolean pointsUp) {
            super(context);
            this.pointsUp = pointsUp;
            paint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            Path path = new Path();
            if (pointsUp) {
                path.moveTo(w / 2, 0);
                path.lineTo(w, h);
                path.lineTo(0, h);
            } else {
                path.moveTo(0, 0);
                path.lineTo(w, 0);
                path.lineTo(w / 2, h);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
