/*
 * Binds a parent row's views in an expandable RecyclerView and turns taps on the row into expand
 * or collapse calls. The library's own click toggling is switched off, so the listener set in the
 * constructor is the only tap path. setExpanded snaps the arrow to its final angle, and
 * onExpansionToggled plays a short spin that ends at that same angle.
 */
package com.gardavik.kartimk.Adapter.Holders;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.gardavik.kartimk.R;

public class HeaderView extends ParentViewHolder{

    @BindView(R.id.freeSeats)
    public TextView rowFreeSeatsView;
    @BindView(R.id.rowPriceTextView)
    public TextView rowPriceTextView;
    @BindView(R.id.rowTextView)
    public TextView rowNameTextView;
    @BindView(R.id.ivArrow)
    public ImageView arrowImage;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.disableRow)
    public ImageView disableRow;
    @BindView(R.id.notAllowedRow)
    public ImageView notAllowedRow;

    /**
     * Arrow angles in degrees: 0 when collapsed, 180 when expanded.
     */
    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;

    public HeaderView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Picks the direction from the current state, so each tap flips it, and two taps return
        // the row to where it started.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isExpanded()){
                    collapseView();
                }
                else{
                    expandView();
                }
            }
        });
    }

    /**
     * The rotation property needs API 11, which is why NewApi is suppressed behind the version
     * check; below that the arrow keeps its layout angle.
     */
    @SuppressLint("NewApi")
    @Override
    public void setExpanded(boolean isExpanded) {
        super.setExpanded(isExpanded);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (isExpanded) {
                arrowImage.setRotation(ROTATED_POSITION);
            } else {
                arrowImage.setRotation(INITIAL_POSITION);
            }
        }
    }

    /**
     * Returning false stops the base class from toggling on item clicks as well, which would clash
     * with the listener above.
     */
    @Override
    public boolean shouldItemViewClickToggleExpansion() {
        return false;
    }

    /**
     * RotateAnimation only moves the drawn arrow, on top of the rotation property set in
     * setExpanded. It ends at offset 0, so the arrow rests at that property. It starts 180 or -180
     * degrees away, so it swings in from the opposite pose, with the sign choosing the turn
     * direction. Pivot 0.5/0.5 relative to self spins it about its centre.
     */
    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            RotateAnimation rotateAnimation;
            if (expanded) {
                rotateAnimation = new RotateAnimation(ROTATED_POSITION,
                        INITIAL_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else {
                rotateAnimation = new RotateAnimation(-1 * ROTATED_POSITION,
                        INITIAL_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }

            // 200 ms; fill-after keeps the last frame, offset 0, so the arrow does not jump once
            // the spin finishes.
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            arrowImage.startAnimation(rotateAnimation);
        }
    }
}
