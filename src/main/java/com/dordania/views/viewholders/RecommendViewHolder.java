/*
 * Holds the panel, icon and title views of a recommendation row. It has no setData, so whatever
 * code binds it sets the public fields directly.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordania.R;

public class RecommendViewHolder extends BaseViewHolder {

    /**
     * Layout to inflate for this holder; it must contain panel, list_recommend_icon and
     * list_recommend_title, or the lookups return null.
     */
    public static final int layoutId = R.layout.wz_community_list_recommend;
    
    public View panel;
    public ImageView icon;
    public TextView title;

    public RecommendViewHolder(View itemView) {
        super(itemView);
        panel = itemView.findViewById(R.id.panel);
        icon = (ImageView) itemView.findViewById(R.id.list_recommend_icon);
        title = (TextView) itemView.findViewById(R.id.list_recommend_title);
        
        
    }

}
