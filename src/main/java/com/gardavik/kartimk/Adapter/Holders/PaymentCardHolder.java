/*
 * Plain RecyclerView row holder that binds a number text, an image, a delete image and a radio
 * button from its row view at construction.
 */
package com.gardavik.kartimk.Adapter.Holders;

import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardavik.kartimk.R;

public class PaymentCardHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tvCardNumber)
    public TextView tvCardNumber;

    @BindView(R.id.cardImage)
    public ImageView cardImage;

    @BindView(R.id.deleteCard)
    public ImageView deleteImage;

    @BindView(R.id.radioButton)
    public AppCompatRadioButton radioButton;

    /**
     * The ids must exist in the inflated row; ButterKnife.bind resolves them all here.
     */
    public PaymentCardHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
