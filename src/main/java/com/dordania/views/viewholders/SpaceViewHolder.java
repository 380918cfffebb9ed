/*
 * Wraps a spacer row inflated from item_space and keeps only its panel view; layoutId lets callers
 * inflate the matching layout.
 */
package com.dordania.views.viewholders;

import android.view.View;

import com.dordania.R;

public class SpaceViewHolder extends BaseViewHolder {

    public static final int layoutId = R.layout.item_space;
    public View panel;
    public SpaceViewHolder(View itemView) {
        super(itemView);
        panel = itemView.findViewById(R.id.panel);
    }

}
