/*
 * Caches the views of one class-list row, including a Fresco SimpleDraweeView for the cover, found
 * by id once when the holder is created. The adapter fills the public fields on each bind, and an
 * id missing from the layout leaves its field null.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;

public class CerClassItemViewHolder extends BaseViewHolder {

    public View panel;
    public SimpleDraweeView classCover;
    public TextView classTitle;
    public TextView teachCount;
    public TextView classTime;
    public TextView starCount;

    public CerClassItemViewHolder(View itemView) {
        super(itemView);
        panel = itemView.findViewById(R.id.panel);
        classCover = (SimpleDraweeView) itemView.findViewById(R.id.class_cover);
        classTitle = (TextView) itemView.findViewById(R.id.class_title);
        teachCount = (TextView) itemView.findViewById(R.id.teach_count);
        classTime = (TextView) itemView.findViewById(R.id.class_time);
        starCount = (TextView) itemView.findViewById(R.id.star_count);
    }
}
