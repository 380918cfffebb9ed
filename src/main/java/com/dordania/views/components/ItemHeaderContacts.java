/*
 * Builds a contact-list header row from an inflated layout. The row holds a rounded icon, a name,
 * a counter and an arrow. Two styled attributes set the starting name and a type: 0 customer, 1
 * group, 2 rss. The type picks the icon and whether the counter shows. Setters later change the
 * avatar, name, counter and arrow.
 */
package com.dordania.views.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.utils.ImageFetcher;
import com.dordania.views.roundedimageview.RoundedImageView;

public class ItemHeaderContacts extends RelativeLayout {

	public static final int ITEM_CUSTOMER = 0;
	public static final int ITEM_GROUP = 1;
	public static final int ITEM_RSS = 2;
	
	private String mContent = "";
	private RoundedImageView mImgItemIcon;
	private TextView mTxtItemName, mTxtItemCounter;
	private int mItemType = 0;
	private ImageView iv_more_arrow;

	public ItemHeaderContacts(Context context) {
		this(context, null);
	}

	public ItemHeaderContacts(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemHeaderContacts(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItemHeaderContacts, defStyle, 0);
		// Reads attributes by their position in the styleable; a missing name gives null, which
		// `init` leaves untouched.
		mContent = ta.getString(0);
		// Defaults to 0, so rows without a type are shown as customers.
		mItemType = ta.getInt(1, 0);
		
		initView(context);
		// Must follow `initView`, since it writes to the views found there.
		init();
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.wz_item_header_contacts, this);
		mImgItemIcon = (RoundedImageView) findViewById(R.id.header_contacts_list_icon);
		mTxtItemName = (TextView) findViewById(R.id.header_contacts_list_name);
		mTxtItemCounter = (TextView) findViewById(R.id.header_contacts_counter);
		iv_more_arrow = (ImageView) findViewById(R.id.header_contacts_more_arrow);
	}

	private void init() {
		if (!TextUtils.isEmpty(mContent)) {
			mTxtItemName.setText(mContent);
		}
		// Hidden by default, and shown only for group and rss. Any other type value keeps the
		// layout's own icon.
		mTxtItemCounter.setVisibility(View.GONE);
		if (mItemType == ITEM_CUSTOMER) {
			mImgItemIcon.setImageResource(R.drawable.wz_icon_customer);
		} else if (ITEM_GROUP == mItemType) {
			mImgItemIcon.setImageResource(R.drawable.wz_contact_icon_group);
			mTxtItemCounter.setVisibility(View.VISIBLE);
		} else if (ITEM_RSS == mItemType) {
			mTxtItemCounter.setVisibility(View.VISIBLE);
			mImgItemIcon.setImageResource(R.drawable.wz_contact_icon_service);
		}
		// The counter starts at 0, formatted through a string resource.
		mTxtItemCounter.setText(getContext().getString(R.string.wz_counter, 0));
	}

	public void setOfficialAvatar(String imgUrl) {
		// The given drawable is passed as the avatar's fallback image.
		ImageFetcher.loadAvatarImage(imgUrl, mImgItemIcon, R.drawable.wz_contact_icon_user_1);
	}

	public void setContent(String content) {
		mTxtItemName.setText(content);
	}

	public void setCounter(int counter) {
		mTxtItemCounter.setText(getContext().getString(R.string.wz_counter, counter));
	}
	
	public void hideMoreArrow() {
		if (iv_more_arrow != null)
			iv_more_arrow.setVisibility(View.GONE);
	}
	
	public void showMoreArrow() {
		if (iv_more_arrow != null)
			iv_more_arrow.setVisibility(View.VISIBLE);
	}
}
