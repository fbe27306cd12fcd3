/*
 * Child row holder for the expandable list: holds the seat number text, check box, price text and
 * image views, filled by ButterKnife from the row layout.
 */
package com.gardavik.kartimk.Adapter.Holders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.gardavik.kartimk.R;

public class ItemView extends ChildViewHolder{

    @BindView(R.id.seatNumber)
    public TextView tvSeat;
    @BindView(R.id.seatCheckBox)
    public CheckBox cbSeat;
    @BindView(R.id.price)
    public TextView tvPrice;
    @BindView(R.id.radioButton)
    public ImageView buttonImageView;

    /**
     * super must run first so itemView exists before bind looks up the four ids in it.
     */
    public ItemView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
