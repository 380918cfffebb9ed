/*
 * A section header row holding a title and a "more" link. init inflates the layout and hides the
 * link. setOnMoreClick both attaches the listener and reveals the link, so it only appears once
 * something handles its clicks. The title text and a leading icon can be set afterwards.
 */
package com.dordania.views.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordania.R;

public class CommunityTitleLayout extends LinearLayout {

    private TextView title;
    private TextView more;

    public CommunityTitleLayout(Context context) {
        this(context, null);
    }

    public CommunityTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommunityTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_community_components_title, this, true);
        title = (TextView) findViewById(R.id.item_community_components_title_name);
        more = (TextView) findViewById(R.id.item_community_components_title_more);
        more.setVisibility(View.GONE);

    }

    public void setOnMoreClick(OnClickListener clickListener) {
        more.setOnClickListener(clickListener);
        more.setVisibility(View.VISIBLE);
    }

    public void setTitle(String titleStr) {
        title.setText(titleStr);
    }

    public void setTitle(int titleStrId) {
        title.setText(titleStrId);
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, so its intrinsic size is
     * used. The icon goes on the left of the title and replaces any other compound drawables.
     */
    public void setTitleIcon(int iconResId) {
        final Drawable drawable = getContext().getResources().getDrawable(iconResId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        title.setCompoundDrawables(drawable, null, null, null);
    }
}
