/*
 * A GridView with three columns whose data calls are passed straight to an AdapterGridView, built
 * once in initView over an initially empty list. onMeasure makes the grid as tall as all its rows,
 * so it does not scroll within its own bounds.
 */
package com.dordania.views.subscription;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class WZSubscriptionView extends GridView {

	private Context context;
	private AdapterGridView adapter = null;
	private List<DSubscriptionItem> dataList = new ArrayList<DSubscriptionItem>();
	private int rowNumber = 3;

	// 构造函数
	public WZSubscriptionView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public WZSubscriptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public WZSubscriptionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		// 初始化gridView adapter
		adapter = new AdapterGridView(context, dataList);
		setAdapter(adapter);
		setNumColumns(rowNumber);
	}

	/**
	 * 设置结果集
	 */
	public void setData(List<DSubscriptionItem> base) {
		adapter.setDataList(base);
	}

	/**
	 * 添加订阅
	 */
	public void addItem(DSubscriptionItem item) {
		adapter.add(item);
	}

	/**
	 * 删除订阅
	 */
	public void removeItem(DSubscriptionItem item) {
		adapter.remove(item);
	}

	public void setMySubscribe(boolean isMine) {
		adapter.SetIsMySubscription(isMine);
	}

	/**
	 * 返回指定的DSubscriptionItem
	 */
	public DSubscriptionItem getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
