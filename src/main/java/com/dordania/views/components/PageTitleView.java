/*
 * Builds a page title bar from an inflated layout. The bar has a back icon or text, a title, a
 * close button, a "more" icon or text, and a search icon. Only the attribute constructors inflate
 * it; after the one-argument constructor, every view field stays null. Back and more each come as
 * an icon and text pair, and the setters show one of the pair and hide the other. Click handlers
 * are installed once in `init` and forward to `IClick` fields read at click time. Listeners can
 * therefore be set or replaced at any point, and a null listener makes the click do nothing.
 */
package com.dordania.views.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.utils.StringUtils;

public class PageTitleView extends RelativeLayout {

	public static interface IClick {
		public void onClick();
	}

	/**
	 * Kept apart from the text view so `isTitleEmpty` reflects only titles set through this class.
	 */
	private String mTitleName;
	private TextView mTitle;
	private ImageView mLeftBtn;
	private TextView mLeftTxt;
	private TextView mCloseBtn;
	private ImageView mMoreBtn;
	private TextView mMoreTxt;
	private ImageView mImgSearch;

	public void setTitleName(String titleName) {
		mTitleName = titleName;
		mTitle.setText(mTitleName);
	}

	public void setTitleName(int strId) {
		mTitleName = StringUtils.getString(strId);
		mTitle.setText(mTitleName);
	}

	public boolean isTitleEmpty() {
		return TextUtils.isEmpty(mTitleName);
	}

	public void hide() {
		this.setVisibility(View.GONE);
	}

	public void show() {
		this.setVisibility(View.VISIBLE);
	}

	public void hideMoreBtn() {
		mMoreBtn.setVisibility(View.GONE);
		mMoreTxt.setVisibility(View.GONE);
	}

	/**
	 * Switches the "more" area back from text to icon.
	 */
	public void showMoreBtn() {
		mMoreBtn.setVisibility(View.VISIBLE);
		mMoreTxt.setVisibility(View.GONE);
	}
	
	public void showCloseBtn(boolean isShow)
	{
		if (isShow)
		{
			mCloseBtn.setVisibility(View.VISIBLE);
		}
		
		else
		{
			mCloseBtn.setVisibility(View.GONE);
		}
	}

	public void hideBackBtn() {
		mLeftBtn.setVisibility(View.GONE);
	}

	public void setMoreText(String moreText) {
		mMoreBtn.setVisibility(View.GONE);
		mMoreTxt.setVisibility(View.VISIBLE);

		mMoreTxt.setText(moreText);
	}

	public void setMoreText(int moreStrId) {
		mMoreBtn.setVisibility(View.GONE);
		mMoreTxt.setVisibility(View.VISIBLE);

		mMoreTxt.setText(moreStrId);
	}

	/**
	 * Also switches the "more" area to text, like `setMoreText`.
	 */
	public void setMoreTextColor(int color) {
		mMoreBtn.setVisibility(View.GONE);
		mMoreTxt.setVisibility(View.VISIBLE);
		mMoreTxt.setTextColor(color);
	}

	public void setMoreItem(int resId) {
		mMoreBtn.setVisibility(View.VISIBLE);
		mMoreTxt.setVisibility(View.GONE);

		mMoreBtn.setImageResource(resId);
	}

	public void setLeftText(String leftText) {
		mLeftBtn.setVisibility(View.GONE);
		mLeftTxt.setVisibility(View.VISIBLE);

		mLeftTxt.setText(leftText);
	}

	public void setLeftText(int leftStrId) {
		mLeftBtn.setVisibility(View.GONE);
		mLeftTxt.setVisibility(View.VISIBLE);

		mLeftTxt.setText(leftStrId);
	}

	/**
	 * Returns the "more" icon even while the text form is showing.
	 */
	public View getRightButton() {
		return this.mMoreBtn;
	}

	public void setBackTextColor(int color) {
		mLeftTxt.setTextColor(color);
	}

	public void setBackTextColor(ColorStateList color) {
		mLeftTxt.setTextColor(color);
	}

	public PageTitleView(Context context) {
		super(context);
	}

	public PageTitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageTitleView, defStyle, 0);
		// A missing title attribute gives null, which leaves the layout's own title text.
		mTitleName = a.getString(0);

		initView(context);
		init();
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.wz_item_page_title, this);
		mTitle = (TextView) findViewById(R.id.page_title_content_txt);
		mLeftBtn = (ImageView) findViewById(R.id.page_title_back_btn);
		mLeftTxt = (TextView) findViewById(R.id.page_title_back_txt);
		mCloseBtn = (TextView) findViewById(R.id.page_title_close_btn);
		mMoreBtn = (ImageView) findViewById(R.id.page_title_more_btn);
		mMoreTxt = (TextView) findViewById(R.id.page_title_more_txt);
		mImgSearch = (ImageView)findViewById(R.id.page_title_search);
	}
	
	public void showImgSearch(boolean isShow)
	{
		if(isShow)
		{
			mImgSearch.setVisibility(View.VISIBLE);
		}
		
		else 
		{
			mImgSearch.setVisibility(View.GONE);
		}
	}
	
	/**
	 * False moves the search icon to the right edge with a margin. True only makes it visible and
	 * leaves any rules added earlier in place.
	 */
	public void showImgSearchRight(boolean isShowMoreBtn)
	{
		if (!isShowMoreBtn)
		{
			RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) mImgSearch.getLayoutParams();
			llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			llp.addRule(RelativeLayout.CENTER_VERTICAL);
			// Resolves the margin through the application-wide resources.
			llp.rightMargin = (int)DordaNiaApplication.getSelf().getResources().getDimension(R.dimen.common_margin_size_10);
			mImgSearch.setLayoutParams(llp);
		}
		
		else 
		{
			mImgSearch.setVisibility(VISIBLE);	
		}
	}
	
	public void setSearchListener(OnClickListener mListener)
	{
		mImgSearch.setOnClickListener(mListener);
	}

	private void init() {
		if (!TextUtils.isEmpty(mTitleName)) {
			mTitle.setText(mTitleName);
		}
		// The back icon and back text both call the same back listener.
		mLeftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBackListener != null) {
					mBackListener.onClick();
				}
			}
		});
		mLeftTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBackListener != null) {
					mBackListener.onClick();
				}
			}
		});
		mCloseBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCloseListener != null)
				{
					mCloseListener.onClick();
				}
			}
		});
		// The "more" icon and "more" text share one listener, so each form acts the same.
		mMoreBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMoreListener != null) {
					mMoreListener.onClick();
				}
			}
		});
		mMoreTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMoreListener != null) {
					mMoreListener.onClick();
				}
			}
		});
	}

	/**
	 * Read only inside the click handlers, so the setters below take effect on the next click.
	 */
	private IClick mBackListener, mMoreListener, mCloseListener;

	public void setLeftListener(IClick listener) {
		mBackListener = listener;
	}

	public void setMoreListener(IClick listener) {
		mMoreListener = listener;
	}

	public void setCloseListener(IClick listener) {
		mCloseListener = listener;
	}
}
