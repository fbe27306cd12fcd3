/*
 * Full-screen white loading dialog with a rotating image and an optional message. The text must be
 * set before the first show, because onCreate copies it into the view only once. An integer flag
 * lets one caller own the dialog: show(flag) records it, dismiss(flag) closes only for that same
 * flag, and plain dismiss closes only while no owner is set.
 */
package com.gardavik.kartimk.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardavik.kartimk.R;

public class ProgressBarCustomDialog extends Dialog {


    /**
     * -1 means never owned and 0 means the owner released it; any other value makes plain
     * dismiss() do nothing.
     */
    private int flag = -1;

    private Activity activity;
    RotateAnimation animation;
    String loadingMsg;

    @Nullable
    @BindView(R.id.loading_circle)
    ImageView circle;

    @Nullable
    @BindView(R.id.loading_text)
    TextView loadingText;

    public ProgressBarCustomDialog(Context context) {
        super(context);

        // Must be requested before the content is set, which happens in onCreate at the first
        // show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
    }

    public ProgressBarCustomDialog(Activity activity) {
        this((Context) activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_progress_dialog);

        ButterKnife.bind(this);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        if (loadingMsg != null) {
            loadingText.setText(loadingMsg);
        }

        // Turns 360 degrees about the image centre every 2 seconds at constant speed and repeats
        // until cancelled.
        animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(2000);

        circle.startAnimation(animation);
    }

    public void show() {
        // animation is null before the first show, when onCreate has not yet run and starts the
        // animation itself; later shows restart it after dismiss cancelled it.
        if (animation != null) {
            circle.startAnimation(animation);
        }
        super.show();
    }

    public void show(int flag) {
        this.flag = flag;
        show();
    }

    public void dismiss(int flag) {
        // Example: after show(5), dismiss(3) and dismiss() do nothing, while dismiss(5) resets the
        // flag to 0 and closes.
        if (this.flag == flag) {
            this.flag = 0;
            dismiss();
        }
    }

    public void dismiss() {
        if (flag == -1 || flag == 0) {
            if (animation != null) {
                animation.cancel();
            }
            super.dismiss();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Only onCreate reads this, so a message set after the first show is not displayed.
     */
    public void setText(String loadingMsg) {
        this.loadingMsg = loadingMsg;
    }

    public void setText(int res) {
        this.loadingMsg = this.getContext().getString(res);
    }

    /**
     * Back is ignored, so only a dismiss call closes the dialog.
     */
    @Override
    public void onBackPressed() {
        //Do nothing;
    }
}
