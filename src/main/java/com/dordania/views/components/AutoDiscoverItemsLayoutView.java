/*
 * Lays out one inflated tile per DModule in rows, moving a tile to a new row when it would pass
 * the container's width. setDatas or addData builds the tiles and keeps mViews in the same order
 * as the children. onMeasure walks mViews to work out each tile's rectangle and the total height,
 * and onLayout then places the tiles at those stored rectangles. The spacing from setBorder and
 * the count from getLineCount both go through that measure pass.
 */
package com.dordania.views.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.models.DModule;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.StringUtils;
import com.dordania.utils.WZLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行ViewGroup
 */
public class AutoDiscoverItemsLayoutView extends RelativeLayout {
	private final String TAG = "AutoDiscoverItemsLayoutView";

	/**
	 * Runs parallel to the child list: entry i wraps child i, so any insert must touch both lists
	 * at the same index.
	 */
	private ArrayList<Position> mViews = new ArrayList<Position>();
	//控制item之间的间距
	private int borderRight = 0;
	private int borderBottom = 0;
	private int lineCount = 0;

	public AutoDiscoverItemsLayoutView(Context context)
	{
		super(context);
	}

	public AutoDiscoverItemsLayoutView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AutoDiscoverItemsLayoutView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	/**
	 * 初始化数据
	 * 
	 * @param moduleList
	 */
	public void setDatas(final List<DModule> moduleList) {
		mViews.clear();
		removeAllViews();

		if (moduleList != null) {
			for (final DModule module : moduleList) {
				View view = getView(module);
				Position pos = new Position(view);
				addView(pos.mView);
				mViews.add(pos);
			}
		}
		postInvalidate();
	}

	public void addData(DModule module) {
		if (module != null) {
			View view = getView(module);
			Position pos = new Position(view);
			addView(pos.mView, 0);
			// Inserting at 0 in both lists keeps their orders aligned, so the new tile comes
			// first.
			mViews.add(0, pos);
		}
		postInvalidate();
	}
	/**
	 * 控制Item间距
	 * 
	 * @param right
	 *            item右边距
	 * @param bottom
	 *            item下边距
	 */
	public void setBorder(int right, int bottom) {
		Context c = getContext();
		Resources r;
		if (c == null)
			r = Resources.getSystem();
		else
			r = c.getResources();

		// Converts dp to pixels: 10dp at density 3 gives 30px. These values are read only in
		// onMeasure, so set them before the next measure.
		borderRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, r.getDisplayMetrics());
		borderBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottom, r.getDisplayMetrics());
	}

	/**
	 * 退出时，调用此方法回收内存
	 */
	public void recycle() {
		mViews.clear();
		// mViews is null after this, and measure, layout and addOnClickListener all read it, so
		// this must be the view's last use.
		mViews = null;
	}

	/**
	 * 存储Item位置
	 */
	class Position {

		View mView;
		int bottom;
		int left;
		int right;
		int top;

		public Position(View view) {
			mView = view;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure measures the children first, which supplies the measured sizes read
		// below.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 确定AutoLayoutView 自身的宽度和高度
		int mViewGroupWidth = MeasureSpec.getSize(widthMeasureSpec);

		int left = 0;
		int top = 0;
		int bottom = 0;
		lineCount =0;

		int cCount = mViews.size();
		for (int i = 0; i < cCount; i++) {

			Position pos = mViews.get(i);
			int childWidth = pos.mView.getMeasuredWidth();
			int childHeight = pos.mView.getMeasuredHeight();

			int right = left + childWidth + borderRight;
			bottom = top + childHeight + borderBottom;

			// 超出宽度则换行
			if (right > mViewGroupWidth) {
				left = 0;
				right = left + childWidth + borderRight;

				top = bottom;
				// This counts wraps, not rows: three rows give 2.
				lineCount++;
				bottom = top + childHeight + borderBottom;
			}

			pos.top = top;
			pos.bottom = bottom;
			pos.left = left;
			pos.right = right;
			left = right;
		}

		// The height is the bottom of the last tile placed, including borderBottom; with no tiles
		// it is 0.
		setMeasuredDimension(mViewGroupWidth, bottom);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int cCount = mViews.size();
		for (int i = 0; i < cCount; i++) {
			Position pos = mViews.get(i);
			View view = pos.mView;
			if(view != null){
				view.layout(pos.left, pos.top, pos.right, pos.bottom);
			}else{
				WZLog.d(TAG, "inflate a view error");
			}
		}

	}
	
	private View getView(DModule module) {
		WZLog.d(TAG, module.toString());
		
		// Tiles are square and a third of the screen wide: 1080 gives 360, and the icon is loaded
		// at 360*3/10 = 108 pixels.
		View rootView = View.inflate(getContext(), R.layout.wz_grid_item_view, null);
		// 确定rootView在父布局中的宽高
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Point screenPoint = new Point();
		wm.getDefaultDisplay().getSize(screenPoint);
		int viewWidth = screenPoint.x / 3;
		int viewHeight = viewWidth;
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(viewWidth, viewHeight);
		rootView.setLayoutParams(layoutParams);
		
		TextView mTitleTxt = (TextView)rootView.findViewById(R.id.title_txt);
		ImageView mIconImg = (ImageView)rootView.findViewById(R.id.icon_img);
		TextView newCount = (TextView) rootView.findViewById(R.id.wz_discovery_item_new_count);
		ImageView newIcon = (ImageView) rootView.findViewById(R.id.icon_new_notify);
		
		int iconWidth = viewWidth * 3/10;
		ImageFetcher.loadImageWithResize(module.imageName, mIconImg, R.drawable.wz_default_pic, iconWidth, iconWidth, null);
		mTitleTxt.setText(module.moduleName);
		
		// The count badge and the dot are decided separately, so both can show at once.
		if(module.promptCnt > 0) {
			newCount.setText(StringUtils.newMsgCount(module.promptCnt));
			newCount.setVisibility(View.VISIBLE);
		}else{
			newCount.setVisibility(View.GONE);
		}
		
		if(module.promptDot){
			newIcon.setVisibility(View.VISIBLE);
		}else{
			newIcon.setVisibility(View.GONE);
		}
		// The tag lets a click listener get the module back from the clicked view.
		rootView.setTag(module);
		
		return rootView;
	}
	
	/**
	 * 获取行数
	 * @return
	 */
	public int getLineCount() {
		return lineCount;
	}
	
	/**
	 * Only the tiles present now get the listener; tiles from a later setDatas or addData call
	 * must be given it again.
	 */
	public void addOnClickListener(View.OnClickListener listener){
		if(!mViews.isEmpty()){
			for(final Position posView : mViews){
				posView.mView.setOnClickListener(listener);
			}
		}
	}
}
