/*
 * Backs a ListView with a list of DItemLearn records. Each row is inflated once and its child
 * views are cached in a ViewHolder stored as the view tag; recycled rows reuse that holder.
 * fillInVal fills each row with the item's image, title, category icon and a learning-status text,
 * and hands row clicks to the listener with the record's Item and position -1.
 */
package com.dordania.views.tab.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.callbacks.WzItemListener;
import com.dordania.models.DItemLearn;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.protocols.modes.discovery.ItemBase;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.ImgCategoryUtils;

import java.util.List;

public class MainPageAdapter extends BaseAdapter {

	private final String TAG = getClass().getSimpleName();

	private Context mContext;

	private List<DItemLearn> mList;

	/**
	 * Keeps the caller's list object rather than a copy and redraws the rows.
	 */
	public void setList(List<DItemLearn> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	/**
	 * Adds into the list object stored earlier, so the list first given to the constructor or
	 * setList grows as well; with no stored list, the new one is simply kept.
	 */
	public void appendList(List<DItemLearn> mList) {
		if (this.mList != null) {
			this.mList.addAll(mList);
		} else {
			this.mList = mList;
		}
		notifyDataSetChanged();
	}

	public MainPageAdapter(Context mContext, List<DItemLearn> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public DItemLearn getItem(int position) {
		// Null comes back only for a null or empty list; an out-of-range position on a non-empty
		// list still throws from List.get.
		return mList != null && mList.size() > 0 ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not follow a record when setList changes the order.
		return position;
	}

	private WzItemListener mListener;

	public void setIItemListener(WzItemListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DItemLearn itemEntity = getItem(position);
		View mView;
		ViewHolder viewHolder;
		// A fresh view is inflated only when there is none to recycle; otherwise the holder is
		// read back from the tag and findViewById is skipped.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mView = inflater.inflate(R.layout.tab_main_itemview_layout, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.mRelaMain = (RelativeLayout) mView.findViewById(R.id.rela_main);
			viewHolder.imgView = (ImageView) mView.findViewById(R.id.tab_main_img_logo);
			viewHolder.mTxtTitle = (TextView) mView.findViewById(R.id.tab_main_txt_title);
			viewHolder.mTxtLearnStatus = (TextView) mView.findViewById(R.id.txt_learn_status);
			viewHolder.mTxtCategory = (TextView) mView.findViewById(R.id.txt_category);
			viewHolder.mImgCategory = (ImageView) mView.findViewById(R.id.img_category);
			mView.setTag(viewHolder);
		} else {
			mView = convertView;
			viewHolder = (ViewHolder) mView.getTag();
		}
		fillInVal(viewHolder, itemEntity, mListener);
		return mView;
	}

	/**
	 * The click listener is rebuilt on every bind, so a recycled row reports its current record.
	 * entity, entity.item and its base and user parts must not be null.
	 */
	private void fillInVal(final ViewHolder viewHolder, final DItemLearn entity, final WzItemListener mListener) {
		viewHolder.mRelaMain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mListener != null) {
					mListener.onItemClick(entity.item, -1);
				}
			}
		});

		String img = entity.item.base.imageName;
		ImageFetcher.loadImage(img, viewHolder.imgView, ImageFetcher.ImageLoadSize.IMAGE_480_URL_PREFIX, R.drawable.wz_default_pic);

		String title = entity.item.base.itemName;
		viewHolder.mTxtTitle.setText(title);

		ImgCategoryUtils.setImgByType(viewHolder.mTxtCategory, viewHolder.mImgCategory, entity.item);

		// The category text is hidden after setImgByType fills it; INVISIBLE still keeps its space
		// in the layout.
		viewHolder.mTxtCategory.setVisibility(View.INVISIBLE);

		// 显示文案以及格式化
		String str = "";
		// 是否已学
		boolean isLearned = false;

		Item data = entity.item;
		// A video or audio counts as learned when the furthest play position is within 3 of the
		// full length or at or past it. With length 100, progress 96 gives a difference of 4 and
		// stays in progress; 98 gives 2 and counts as learned; 120 is not below 100, so it is
		// learned.
		if (data.base.content == ItemBase.Content.VIDEO || data.base.content == ItemBase.Content.AUDIO) {
			str = "正在学习";
			if (data.base.content == ItemBase.Content.VIDEO) {
				// 视频
				if (Math.abs(data.user.playMaxProgress - data.base.video.videoTime) > 3 && data.user.playMaxProgress < data.base.video.videoTime) {
					if (data.user.playMaxProgress >= 0) {
						str = "正在学习";
					}
				} else {
					str = "已学";
					isLearned = true;
				}
			} else {
				// 音频
				if (Math.abs(data.user.playMaxProgress - data.base.audio.audioTime) > 3 && data.user.playMaxProgress < data.base.audio.audioTime) {
					if (data.user.playMaxProgress > 0) {
						str = "正在学习";
					}
				} else {
					str = "已学";
					isLearned = true;
				}
			}
		} else {
			// 文档和课件
			if (data.user.isLearn) {
				str = "已学";
				isLearned = true;
			} else {
				str = "正在学习";
			}
		}

		if (!TextUtils.isEmpty(str)) {
			viewHolder.mTxtLearnStatus.setText(str);
			// Records still in progress use the theme color, and learned ones use the second
			// color.
			int c = !isLearned ? mContext.getResources().getColor(R.color.theme_main)
					: mContext.getResources().getColor(R.color.content_item_content_text_F78223);
			viewHolder.mTxtLearnStatus.setTextColor(c);
		} else {
			viewHolder.mTxtLearnStatus.setText("");
		}

	}

	/**
	 * Holds one row's child views so that binding does not look them up again.
	 */
	public class ViewHolder {

		public ImageView imgView;

		/** 标题 */
		public TextView mTxtTitle;

		/** 最上 */
		public RelativeLayout mRelaMain;

		/** 最底部：分类（文档课件考试视频...）和学习状态 */
		public TextView mTxtCategory;
		public TextView mTxtLearnStatus;

		public ImageView mImgCategory;
	}
}
