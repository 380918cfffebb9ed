/*
 * A RelativeLayout that places inflated share cells left to right and starts a new row when the
 * next cell would pass the measured width. setData and addData inflate one square cell per
 * ShareItem, sized to a quarter of the display width, and store each cell in a Position list.
 * onMeasure fills in each Position's bounds and the total height, and onLayout then places every
 * child at those stored bounds. addOnClickListener only reaches cells that already exist, so it
 * must follow setData, and recycle leaves the list null, so it must be the last call.
 */
package com.dordania.wxapi;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordania.R;

import java.util.ArrayList;
import java.util.List;

public class AutoShareItemLayout extends RelativeLayout {

	/**日志的tag*/
	private final String TAG = "AutoItemLayout";
	/**一行可显示的条目数,默认为4*/
	private final int CUT_APART_COUNT = 4;
	
	/**显示的内容*/
	private ArrayList<Position> mView;
	
	/**父布局的宽度*/
	private int parentWidth = 0;
	/**右边距*/
	private int borderRight = 0;
	/**下边距*/
	private int borderBottom = 0;
	/**行数*/
	private int lineCount = 0;
	
	public AutoShareItemLayout(Context context) {
		super(context);
		mView = new ArrayList<Position>();
	}

	public AutoShareItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mView = new ArrayList<Position>();
	}

	public AutoShareItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mView = new ArrayList<Position>();
	}

	/**
	 * 将数据显示到View
	 * @param list
	 */
	public void setData(List<ShareItem> list){
		//先清除原有的View
		mView.clear();
		// Children and the Position list are cleared together so the next pass lays out only the
		// new cells.
		removeAllViews();
		ShareItem shareItem;
		View view;
		if (list != null) {
			for(int index = 0; index < list.size(); index ++){
				shareItem = list.get(index);
				view = getAutoView(shareItem);
				Position pos = new Position(view);
				addView(pos.mView);
				mView.add(pos);
			}
		}
		postInvalidate();
	}
	/**
	 * 添加数据
	 * @param shareItem
	 */
	public void addData(ShareItem shareItem){
		View view;
		if (shareItem != null) {
			view = getAutoView(shareItem);
			Position pos = new Position(view);
			// Inserting at index 0 in both the children and the Position list puts the new item
			// first while keeping the two orders in step.
			addView(pos.mView,0);
			mView.add(0,pos);
		}
		postInvalidate();
	}

	public int getLineCount() {
		return lineCount;
	}
	
	/**
	 * 自己封装一个View，可以自己添加自己的全部布局
	 * @param shareItem
	 * @return
	 */
	public View getAutoView(ShareItem shareItem){
		int layoutRes = 0;
		layoutRes = R.layout.wz_layout_share_panel_item;
		View view  = getView(shareItem,layoutRes);
		return view;
	}

	private View getView(ShareItem shareItem,int layoutRes){
		//使用inflate方式
		View view = View.inflate(getContext(), layoutRes, null);
		//因为inflate的时候，我们设置的layoutParams为空，所以结果也是空。
		//需要自己设置布局参数
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);  
	    Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        // For example, a 1080 px display width gives 1080 / 4 = 270, and the height is set to the
        // same value so the cell is square.
        int viewWidth = point.x / CUT_APART_COUNT;
        int viewHeight = viewWidth;
        
		AbsListView.LayoutParams p = new AbsListView.LayoutParams(viewWidth,
				viewHeight);
		// Fixed width and height here make the measured sizes read in onMeasure equal the cell
		// size.
		view.setLayoutParams(p);
		//初始化控件
		initView(view, shareItem);
		//设置Tag
		view.setTag(shareItem);
		return view;
	}

	private void initView(View view,ShareItem shareItem){
		TextView dordaNiaShareNameTv = (TextView)view.findViewById(R.id.dordaNia_share_name_tv);
		ImageView dordaNiaShareImageIv = (ImageView)view.findViewById(R.id.dordaNia_share_image_iv);
		// A null item leaves the text and image from the inflated layout unchanged.
		if(shareItem != null){
			dordaNiaShareNameTv.setText(shareItem.getItemName());
			dordaNiaShareImageIv.setImageResource(shareItem.getImageName());
		}
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures the children first, so getMeasuredWidth and getMeasuredHeight in the loop below
		// return valid values.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		
		int curWidth = 0;
		int curHeight = 0;
		
		int lastBottom = 0;
		
		lineCount = 0;
		
		for (Position pos : mView) {
			int subWidth = pos.mView.getMeasuredWidth();
			int subHeight = pos.mView.getMeasuredHeight();
			
			int left = curWidth;
			int right = curWidth + subWidth + borderRight;
			int top = curHeight;
			int bottom = curHeight + subHeight + borderBottom;
			
			// With parentWidth 1080 and 270 px cells, rights come out as 270, 540, 810 and 1080,
			// and 1080 is not greater than 1080, so all four fit on one row; the fifth would end
			// at 1350, so it moves to left 0 and the next row.
			if(right > parentWidth){
				left = curWidth = 0;
				
				right = curWidth + subWidth + borderRight;
				//添加了行数
				top = curHeight = bottom;
				lineCount ++;
				bottom = curHeight + subHeight + borderBottom;
			}
			
			pos.top = top;
			pos.bottom = bottom;
			pos.left = left;
			pos.right = right;
			
			lastBottom = bottom;
			curWidth = right;
		}
		
		// Height is the bottom of the last cell, so an empty list measures 0 high.
		setMeasuredDimension(parentWidth, lastBottom);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (Position pos : mView) {
			View p = pos.mView;
			if(p != null){
				// Bounds are relative to this layout, as computed in the last onMeasure.
				p.layout(pos.left, pos.top, pos.right, pos.bottom);
			}else{
				Log.d(TAG, "inflate a view error");
			}
		}
	}

	public void recycle(){
		mView.clear();
		mView = null;
	}
	
	class Position{
		View mView;
		int top;
		int left;
		int right;
		int bottom;
		public Position(View view) {
			mView = view;
		}
	}

	/**
	 * Cells added after this call get no listener, and an empty list leaves nothing to set.
	 */
	public void addOnClickListener(OnClickListener listener) {
		if(!mView.isEmpty()){
			for (Position posView:mView) {
				posView.mView.setOnClickListener(listener);
			}
		}
	}
	
}
