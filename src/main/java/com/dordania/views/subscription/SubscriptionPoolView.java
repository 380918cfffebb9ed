/*
 * Shows a two-level menu: a first list of DSubscriptionItem entries and a second list with the
 * children of the chosen entry. init inflates the layout, indexes each entry's children by
 * position, wires both adapters and their click listeners, and scrolls both lists to the default
 * rows. Tapping a first-level row copies that row's children into childrenItem, the list handed to
 * the second adapter. Tapping a child marks it selected, or shows a toast if it already is.
 */
package com.dordania.views.subscription;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dordania.R;
import com.dordania.utils.ToastUtils;

import java.util.ArrayList;

public class SubscriptionPoolView extends LinearLayout {

		private ArrayList<DSubscriptionItem> childrenItem = new ArrayList<DSubscriptionItem>();
		private ArrayList<DSubscriptionItem> menuItems = new ArrayList<DSubscriptionItem>();
		/**
		 * Keyed by first-level position, so childrenItems.get(2) is the child list of
		 * menuItems.get(2); cleared and rebuilt on each init.
		 */
		private SparseArray<ArrayList<DSubscriptionItem>> childrenItems = new SparseArray<ArrayList<DSubscriptionItem>>();

		private Context mContext;
		private ListView firstMenuListView;
		private ListView secondMenuListView;
		private AdapterFirstItem firstMenuListViewAdapter;
		private AdapterSecondItem secondMenuListViewAdapter;

		private int defaultFirst = 0;
		private int defaultSecond = 0;



		public SubscriptionPoolView(Context context) {
			super(context);
			this.mContext = context;
			init();
		}

		public SubscriptionPoolView(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.mContext = context;
			init();
		}

		public SubscriptionPoolView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			this.mContext = context;
			init();
		}

		public void setData(ArrayList<DSubscriptionItem> menuItems) {
			this.menuItems = menuItems;
			// init runs again over the new list; the layout is not inflated a second time because
			// firstMenuListView is already set from the constructor's run.
			init();
		}

		private void init() {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (firstMenuListView == null) {
				layoutInflater.inflate(R.layout.wz_layout_subscription_list, this,true);
			}

			//找到ID
			firstMenuListView = (ListView) findViewById(R.id.firstListView);
			secondMenuListView = (ListView) findViewById(R.id.secondListView);

			//加载数据
			childrenItems.clear();
			for (int i = 0; i < menuItems.size(); i++) {
				childrenItems.put(i, menuItems.get(i).getChildMenuItems());
			}


			//设置ListView适配器
			firstMenuListViewAdapter = new AdapterFirstItem(mContext, menuItems);

			firstMenuListViewAdapter.setSelectedPosition(0);
			firstMenuListView.setAdapter(firstMenuListViewAdapter);
			firstMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					//更新一级状态显示
					firstMenuListViewAdapter.setSelectedPosition(position);

					childrenItem.clear();
					// childrenItem is refilled in place and the second adapter is told to redraw;
					// this listener uses secondMenuListViewAdapter, which init assigns further
					// down, before any click can arrive.
					childrenItem.addAll(childrenItems.get(position));
					secondMenuListViewAdapter.notifyDataSetChanged();
				}
			});
			childrenItem.clear();
			// During construction menuItems is empty, so childrenItems has no key 0 and this guard
			// keeps null from being passed to addAll, leaving the second list empty.
			if (defaultFirst < childrenItems.size()) {
				childrenItem.addAll(childrenItems.get(defaultFirst));
			}


			secondMenuListViewAdapter = new AdapterSecondItem(mContext, childrenItem);
			secondMenuListView.setAdapter(secondMenuListViewAdapter);
			secondMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					DSubscriptionItem item = childrenItem.get(position);

					if(item.isSelected()){
						ToastUtils.show(mContext, R.string.subscribed);
					}else{
						// The selected flag lives on the item object itself, so it survives
						// switching first-level rows and is seen by any other holder of the same
						// item.
						item.setSelected(true);
						secondMenuListViewAdapter.notifyDataSetChanged();
					}
				}
			});

			//初始化默认状态
			setDefaultSelect();

		}

		/**
		 * 默认选中一级和二级菜单
		 * 数据加载完毕之后调用
		 */
		public void setDefaultSelect() {
			firstMenuListView.setSelection(defaultFirst);
			secondMenuListView.setSelection(defaultSecond);
		}

	}
