/*
 * Draws up to four user avatars inside a square panel as a grid of equal tiles, with each tile's
 * position depending on how many avatars there are. setAvatarUrlList stores the new list and, when
 * it differs, notifyAvatarChange grows or shrinks mCurrentAvatarList to match, using a pool of
 * AvatarView wrappers. It then starts an image load for each tile. onMeasure makes the panel as
 * tall as it is wide. onLayout derives the tile size from that width and places each ImageView
 * with computeLayout. mAvatarUrlList, mCurrentAvatarList and mMetaAvatarCount are kept at the same
 * length so that onLayout can index them together.
 */
package com.dordania.views.components;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.util.Pools;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dordania.DordaNiaApplication;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class AvatarPanelView extends RelativeLayout {

	private static final String TAG = "AvatarPanelView";

	private static final int MAX_AVATAR_SIZE = 4;

	private int mPanelSize;
	private int mSpace;
	private int mBorder;
	private int mMetaSize;
	private int mMetaAvatarCount;
	/**
	 * Holds released wrappers for reuse; it keeps at most four, and releases past that are
	 * dropped.
	 */
	private Pools.SimplePool<AvatarView> mAvatarViewPools = new Pools.SimplePool<>(MAX_AVATAR_SIZE);
	private ArrayList<AvatarView> mCurrentAvatarList = new ArrayList<>();
	private ArrayList<MetaAvatarData> mAvatarUrlList = new ArrayList<>();

	public AvatarPanelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AvatarPanelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Gap between tiles and the outer margin, converted from dp to pixels once, at
		// construction.
		mSpace = (int) UIUtils.dp2pxValue(context, 1.5f);
		mBorder = (int) UIUtils.dp2pxValue(context, 1f);
	}

	public AvatarPanelView(Context context) {
		this(context, null);
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		mPanelSize = parentWidth;
		// Forces a square panel, with the width taken from the parent's spec.
		setMeasuredDimension(parentWidth, parentWidth);
	}

	@Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
		computeMetaSize();
		for (int i = 0; i < mMetaAvatarCount; i++) {
			AvatarView avatarView = mCurrentAvatarList.get(i);
			Rect rect = computeLayout(i);
			avatarView.setAvatarSize(rect);
		}
	}

	/**
	 * The list counts as unchanged only when the size matches and every old entry is in the new
	 * list. MetaAvatarData does not override equals, so contains matches the same instances only,
	 * and a newly built list is always treated as changed.
	 */
	public void setAvatarUrlList(List<MetaAvatarData> avatarUrlList) {
		boolean avatarChanged = false;
		if (mAvatarUrlList.size() != avatarUrlList.size()) {
			avatarChanged = true;
		} else {
			for (MetaAvatarData avatar : mAvatarUrlList) {
				if (!avatarUrlList.contains(avatar)) {
					avatarChanged = true;
				}
			}
		}
		if (avatarChanged) {
			mAvatarUrlList.clear();
			mAvatarUrlList.addAll(avatarUrlList);
			notifyAvatarChange();
		}
		// Set on every call, changed or not; onLayout lays out exactly this many tiles.
		mMetaAvatarCount = mAvatarUrlList.size();

	}

	private void notifyAvatarChange() {
		// A positive value means there are more tiles than URLs, and the extra tiles are removed
		// from the end; a negative value means tiles must be added.
		int metaAvatarSizeFlag = mCurrentAvatarList.size() - mAvatarUrlList.size();

		if (metaAvatarSizeFlag > 0) {

			int currentAvatarSize = mCurrentAvatarList.size();

			for (int i = 0; i < metaAvatarSizeFlag; i++) {
				// Removes from the tail, so the surviving tiles keep their order; with 4 tiles and
				// 2 URLs, indexes 3 and then 2 are removed.
				AvatarView avatarView = mCurrentAvatarList.remove(currentAvatarSize - 1 - i);
				removeView(avatarView.avatar);
				avatarView.reset();
				mAvatarViewPools.release(avatarView);
			}

		} else if (metaAvatarSizeFlag < 0) {

			int count = Math.abs(metaAvatarSizeFlag);
			for (int i = 0; i < count; i++) {
				AvatarView avatarView = getAvatarView();
				mCurrentAvatarList.add(avatarView);
				// The ImageView is added as a child with no layout params; its position comes only
				// from the explicit layout call in onLayout.
				addView(avatarView.avatar);
			}
		}

		// Rebinds every tile, not just the new ones, so each tile's URL follows the list order.
		int index = 0;
		for (MetaAvatarData avatarData : mAvatarUrlList) {
			AvatarView avatarView = mCurrentAvatarList.get(index++);
			avatarView.setAvatarUrl(avatarData);
		}
	}

	private AvatarView getAvatarView() {
		AvatarView avatarView = mAvatarViewPools.acquire();
		if (avatarView == null) {
			avatarView = new AvatarView();
		} else {
			avatarView.reset();
		}
		return avatarView;
	}

	private void computeMetaSize() {
		// Two tiles and one gap span the width inside the two borders; for example, width 200,
		// space 3 and border 2 give (200 - 3 - 4) / 2 = 96.
		mMetaSize = (mPanelSize - mSpace - (mBorder * 2)) / 2;
	}

	private Rect computeLayout(int index) {
		int left = 0;
		int top = 0;
		int right = 0;
		int bottom = 0;

		// Count 1 centres one tile, count 2 puts a row of two at mid-height, count 3 puts one
		// centred on top and two below, and count 4 makes a 2x2 grid. Any other count leaves an
		// empty Rect at 0,0.
		switch (mMetaAvatarCount) {
			case 1:
				// With the tile size of 96 and border 2, the tile spans 50 to 146 on both axes,
				// which centres it in a 200 panel within a pixel.
				left = mBorder + 0 + mMetaSize / 2;
				top = mBorder + 0 + mMetaSize / 2;
				right = left + mMetaSize;
				bottom = top + mMetaSize;
				break;
			case 2: {
				if (index == 0) {
					left = mBorder + 0;
					top = mMetaSize / 2 + mBorder;
					right = left + mMetaSize;
					bottom = top + mMetaSize;
				} else {
					left = mMetaSize + mSpace + mBorder;
					top = mMetaSize / 2 + mBorder;
					right = left + mMetaSize;
					bottom = top + mMetaSize;
				}
				break;
			}
			case 3: {
				if (index == 0) {
					left = (mMetaSize + mSpace) / 2 + mBorder;
					top = mBorder + 0;
					right = left + mMetaSize;
					bottom = top + mMetaSize;
				} else if (index == 1) {
					left = mBorder + 0;
					top = mMetaSize + mSpace + mBorder;
					right = left + mMetaSize;
					bottom = top + mMetaSize;
				} else {
					left = mMetaSize + mSpace + mBorder;
					top = mMetaSize + mSpace + mBorder;
					right = left + mMetaSize;
					bottom = top + mMetaSize;
				}
				break;
			}
			case 4: {
				if (index == 0) {
					left = mBorder + 0;
					top = mBorder + 0;
					right = left + mMetaSize;
					bottom = top + mMetaSize;
				} else if (index == 1) {
					left = mMetaSize + mSpace + mBorder;
					top = mBorder + 0;
					right = left + mMetaSize;
					bottom = top + mMetaSize;
				} else if (index == 2) {
					left = mBorder + 0;
					top = mMetaSize + mSpace + mBorder;
					right = left + mMetaSize;
					bottom = top + mMetaSize;
				} else {
					left = mMetaSize + mSpace + mBorder;
					top = mMetaSize + mSpace + mBorder;
					right = left + mMetaSize;
					bottom = top + mMetaSize;
				}
				break;
			}
			default:
				break;
		}

		return new Rect(left, top, right, bottom);
	}

	/**
	 * An immutable pair of user id and avatar URL; instances are built only through
	 * generateAvatarData.
	 */
	public static class MetaAvatarData {
		private final long userId;
		private final String avatarUrl;

		private MetaAvatarData(long userId, String avatarUrl) {
			this.userId = userId;
			this.avatarUrl = avatarUrl;
		}

		public static MetaAvatarData generateAvatarData(long userId, String avatarUrl) {
			return new MetaAvatarData(userId, avatarUrl);
		}
	}

	public static class AvatarView {
		private MetaAvatarData avatarData;
		private ImageView avatar;

		public AvatarView() {
			// Built on the application context instead of this panel's context, so a pooled
			// wrapper is not tied to any one screen.
			avatar = new ImageView(DordaNiaApplication.dordaniaContext);
		}

		public void setAvatarUrl(MetaAvatarData avatarData) {
			this.avatarData = avatarData;
			loadImage();
		}

		public void reset() {
			// Clears the bitmap so that a reused tile does not show the previous user's picture
			// while the new image loads.
			avatar.setImageBitmap(null);
		}

		private void setAvatarSize(Rect rect) {
			avatar.layout(rect.left, rect.top, rect.right, rect.bottom);
		}

		private void loadImage() {
			// The icon picked from the user id is passed as the fallback image.
			ImageFetcher.loadImage(avatarData.avatarUrl, avatar, ImageFetcher.ImageLoadSize.IMAGE_60_URL_PREFIX,
							ImageFetcher.getRandomUserIcon(avatarData.userId));
		}
	}
}
