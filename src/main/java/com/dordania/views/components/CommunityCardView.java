/*
 * A card that inflates community_card_view into itself and exposes its message icon and text
 * views. setData only replaces the message text, so callers set the icon through the public
 * msgIcon field.
 */
package com.dordania.views.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordania.R;

/**
 * 社区首页card
 *
 */
public class CommunityCardView extends RelativeLayout{
	
	public ImageView msgIcon = null;
	public TextView msgContent = null;

	public CommunityCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// View.inflate with this as root attaches the layout's children directly to the card.
		inflate(context, R.layout.community_card_view, this);
		msgIcon = (ImageView) findViewById(R.id.iv_msg_icon);
		msgContent = (TextView) findViewById(R.id.tv_msg_content);
	}

	public CommunityCardView(Context context) {
		this(context, null);
	}
	public CommunityCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public void setData( String content ) {
		msgContent.setText(content);
	}
}
