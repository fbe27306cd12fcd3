/*
 * A full-screen dialog that shows the image of an ObjectMap, captioned with its object's
 * NameSecond. setMapView runs from onCreate after the views are bound, and Picasso loads the image
 * scaled to the screen width. The progress container is hidden and the image view is shown once
 * loading ends, whether it succeeds or fails, or at once when there is no image. The close icon
 * dismisses the dialog.
 */
package com.gardavik.kartimk.Activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardavik.kartimk.Models.ObjectMap;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Utilities.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImageMapDialog extends Dialog {

    /**
     * This context must be an AppCompatActivity, because setMapView casts it to read the display
     * size.
     */
    private Context context;

    private static final String formatPicture = "%s/admin/Objects/%s";

    //region ================================================= UI Objects ==============================================

    @Nullable @BindView(R.id.ivMap)
    ImageView mapView;

    @Nullable @BindView(R.id.ivCloseImage)
    ImageView closeImage;

    @Nullable @BindView(R.id.progressBarContainer)
    LinearLayout progressBar;

    @Nullable @BindView(R.id.objectName)
    TextView objectName;

    //endregion

    private ObjectMap objectMap;

    public ImageMapDialog(Context context, ObjectMap objectMap) {

        super(context);

        this.context = context;
        this.objectMap = objectMap;

        // Requested in the constructor so it comes before setContentView in onCreate, as the
        // window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_map_view);
        ButterKnife.bind(this);

        // Match-parent size with a transparent background lets the layout cover the whole screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // setMapView runs only after ButterKnife.bind, because it writes to the bound views.
        setMapView();

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setMapView(){

        objectName.setText(objectMap.object.NameSecond);

        // When Image is null, no URL is loaded and the login_background drawable stands in.
        if(objectMap.Image != null){

            Display display = ((AppCompatActivity)context).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // The display width in pixels, used as the target width of the picture.
            int width = size.x;

            // The height is width / 1.5, truncated to an int. For example, 1080 px wide gives 720
            // px tall, a 3:2 box. The error drawable is the same image used when there is no
            // picture.
            Picasso.with(context)
                    .load(Util.getStringFormatLocationImageUrl(getContext(), objectMap.Image))
                    .resize(width, (int)(width/1.5))
                    .error(R.drawable.login_background)
                    .into(mapView, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                            mapView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            // A failed load toggles visibility the same way as a success, since
                            // Picasso has already placed the error drawable.
                            progressBar.setVisibility(View.GONE);
                            mapView.setVisibility(View.VISIBLE);
                        }
                    });
        }
        else {
            Picasso.with(context)
                    .load(R.drawable.login_background)
                    .into(mapView);

            // The views are switched right after into(), without a callback, because the image
            // comes from a local resource.
            progressBar.setVisibility(View.GONE);
            mapView.setVisibility(View.VISIBLE);
        }
    }
}
