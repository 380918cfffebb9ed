/*
 * Holds the views of one class list row. They are found by id once, in the constructor, so binding
 * code can set them without repeated lookups.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;

public class ClassItemViewHolder extends BaseViewHolder {

    public View panel;
    public SimpleDraweeView classCover;
    public TextView classTitle;
    public TextView classAddress;
    public TextView classTime;
    public TextView classState;
    public TextView starCount;

    public ClassItemViewHolder(View itemView) {
        super(itemView);
        // findViewById gives null for an absent id. A cast throws ClassCastException if an id
        // holds a different view type.
        panel = itemView.findViewById(R.id.panel);
        classCover = (SimpleDraweeView) itemView.findViewById(R.id.class_cover);
        classTitle = (TextView) itemView.findViewById(R.id.class_title);
        classAddress = (TextView) itemView.findViewById(R.id.class_address);
        classTime = (TextView) itemView.findViewById(R.id.class_time);
        classState = (TextView) itemView.findViewById(R.id.class_state);
        starCount = (TextView) itemView.findViewById(R.id.star_count);
    }
}
