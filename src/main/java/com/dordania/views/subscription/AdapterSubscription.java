/*
 * Binds a list of DSubscriptionItem objects to grid cells, one cell per item in list order, with
 * each item's position used as its id. getView reuses recycled cells through a ViewHolder stored
 * as the view tag. It then fills each cell from the item: the name with its text size and color, a
 * selected or add icon, a subscriber count and a hot marker. setDataList swaps the backing list
 * and asks the attached view to redraw.
 */
package com.dordania.views.subscription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterSubscription extends BaseAdapter {
	private Context mContext;
	private List<DSubscriptionItem> dataList = new ArrayList<DSubscriptionItem>();

	/**
	 * 构造函数
	 */
	public AdapterSubscription(Context mContext, List<DSubscriptionItem> list) {
		this.mContext = mContext;
		// The list is kept by reference, not copied, so the caller's later changes to it show on
		// the next redraw, and a later setDataList call may clear it.
		this.dataList = list;
	}

	/**
	 * 设置结果集
	 * 
	 * @param listItems
	 */
	public void setDataList(List<DSubscriptionItem> listItems) {
		// This clears the list held until now, unless it is the one given again.
		if (dataList != listItems) {
			dataList.clear();
		}
		dataList = listItems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public DSubscriptionItem getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A null convertView means there is no recycled cell, so one is inflated and its child
		// views are looked up once and cached in the holder; recycled cells get that holder back
		// from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.wz_item_subscription_gridview, null);
			
			holder.name = (TextView) convertView
					.findViewById(R.id.item_subscription_name);
			holder.hot = (TextView) convertView
					.findViewById(R.id.item_subscription_new_count);
			holder.tag = (ImageView) convertView
					.findViewById(R.id.item_subscription_new_tag);
			holder.count = (TextView) convertView
					.findViewById(R.id.item_subscription_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DSubscriptionItem item = getItem(position);

		String name = null;

		int length = 0;
		// A blank or null name leaves length at 0 and name at null, which falls to the last
		// branch: text size 12 and the text set to null.
		if(StringUtils.isNotBlank(item.getName())){
			length = item.getName().trim().length();
			name = item.getName();
		}
		
		// Length comes from the trimmed name, so "News" (4) gets size 14, "Sports" (6) gets 12,
		// and "Technology" (10) is shown as "Techno..."; names of up to 6 characters are shown
		// untrimmed.
		if (length > 0  && length <= 4) {
			holder.name.setTextSize(14f);
		} else if (length > 4 && length <= 6) {
			holder.name.setTextSize(12f);
		} else {
			// only names longer than 6 characters are truncated
			if (length > 6) {
				name = item.getName().trim().substring(0, 6) + "...";
			}
			holder.name.setTextSize(12f);
		}

		if (item.isSelected()) {
			holder.name.setSelected(true);
			holder.name.setTextColor(mContext.getResources().getColor(
					R.color.blue_text));
			holder.name.setText(name);
			holder.tag.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.wz_subscribe_home_icon_selected));
		} else {
			holder.name.setText(name);
			holder.name.setTextColor(mContext.getResources().getColor(
					R.color.black_text));
			holder.tag.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.wz_subscribe_home_icon_add));
			holder.name.setSelected(false);
		}

		// INVISIBLE keeps the count's space in the cell layout, whereas the hot marker below uses
		// GONE and gives its space up.
		if (item.getNumber() > 0) {
			holder.count.setVisibility(View.VISIBLE);
			holder.count.setText(item.getNumber()+ StringUtils.getString(R.string.subscribed));
		} else {
			holder.count.setVisibility(View.INVISIBLE);
		}

		if (item.isHot()) {
			holder.hot.setVisibility(View.VISIBLE);
		}else{
			holder.hot.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView hot;
		ImageView tag;
		TextView count;
	}
}
