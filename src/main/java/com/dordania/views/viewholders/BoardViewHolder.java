/*
 * Holds the views of one board list row, looked up by id once in the constructor so the adapter
 * can fill them on each bind without searching again. Every field is public and assigned only
 * here, and an id absent from the row layout leaves its field null.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordania.R;

public class BoardViewHolder extends BaseViewHolder {

    public View panel;
    public ImageView icon;
    public TextView title;
    public TextView categorySummary;
    public TextView newArticleCount;
    public TextView totalCount;
    public ImageView hotIcon;

    public BoardViewHolder(View itemView) {
        super(itemView);

        panel = itemView.findViewById(R.id.panel);
        icon = (ImageView) itemView.findViewById(R.id.wz_community_list_item_icon);
        title = (TextView) itemView.findViewById(R.id.wz_community_list_item_title);
        categorySummary = (TextView) itemView.findViewById(R.id.wz_community_list_item_category_summary);
        newArticleCount = (TextView) itemView.findViewById(R.id.wz_community_list_item_new_count);
        totalCount = (TextView) itemView.findViewById(R.id.wz_community_list_item_total_count);
        hotIcon = (ImageView) itemView.findViewById(R.id.wz_community_list_item_hot_icon);
    }
}
