/*
 * Adapts a list of DSubscriptionItem to grid cells. Each cell shows a name sized and shortened by
 * its length, a subscriber count and a hot marker; outside subscribed mode it also shows an add or
 * selected icon. add and remove change the held list and redraw, and setDataList swaps the list.
 * SetIsMySubscription switches every cell to the plain style on the next redraw. getView reuses
 * cells through a ViewHolder stored in the cell's tag.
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

public class AdapterGridView extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with the caller's list by reference, so add, remove
	 * and setDataList act on the caller's object.
	 */
	private List<DSubscriptionItem> dataList = new ArrayList<DSubscriptionItem>();
	private Context mContext;
	private boolean isMySubscription = false;
	public AdapterGridView(Context context, List<DSubscriptionItem> data) {
		mContext = context;
		dataList = data;
	}
	public void add(DSubscriptionItem data) {
		dataList.add(data);
		this.notifyDataSetChanged();
	}

	/**
	 * List.remove(Object) drops only the first element equal to data, and does nothing if none
	 * matches.
	 */
	public void remove(DSubscriptionItem data) {
		dataList.remove(data);
		this.notifyDataSetChanged();
	}
	/**
	 * Because the old list is the previous caller's object, that caller's list becomes empty as
	 * well.
	 */
	public void setDataList(List<DSubscriptionItem> data) {
		// This clears the list held until now, unless it is the one given again.
		if (dataList != data) {
			dataList.clear();
		}
		dataList = data;
		this.notifyDataSetChanged();
	}
	public void SetIsMySubscription(boolean isMySubscription)
	{	this.isMySubscription = isMySubscription;	}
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
	    String temp = null;
	    ViewHolder holder;
		if (convertView == null) {
		    holder = new ViewHolder();
			// The inflate call has no parent, so the item layout's root layout attributes are not
			// resolved against the grid here.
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
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		DSubscriptionItem item = getItem(position);
		// Length is measured on the trimmed name. When isNotBlank is false, nameLength stays 0 and
		// temp stays null, which falls to the last branch: size 12 and no text.
		int nameLength = 0;
		if (StringUtils.isNotBlank(item.getName()))
        {
            nameLength = item.getName().trim().length();
            temp = item.getName();
        }
		// Names of 1 to 4 characters use size 14 and names of 5 to 6 use 12. Longer names use 12
		// and are cut to six characters, so "Photography" shows as "Photog...". Up to 6
		// characters, temp keeps the untrimmed name.
		if(nameLength > 0 && nameLength <= 4)
		 {
		    holder.name.setTextSize(14);
		 }else if(nameLength > 4 && nameLength <= 6)
		 {
		     holder.name.setTextSize(12);
		 }else
		 {
		     // 超过6个字符的名称截断显示
		     if (nameLength > 6)
		     {
		         temp = item.getName().trim().substring(0,6)+"...";
		     }
		     holder.name.setTextSize(12);
		 }	 
		// In subscribed mode the icon is hidden and the name is black and unselected whatever the
		// item's flag.
		if (isMySubscription)
		{
			holder.tag.setVisibility(View.GONE);
			holder.name.setTextColor(mContext.getResources().getColor(R.color.black_text));
			holder.name.setSelected(false);
		}
		else
		{
	        holder.tag.setVisibility(View.VISIBLE);
			// Otherwise the item's flag picks between blue text with the selected icon and black
			// text with the add icon.
			if (item.isSelected()) {
				holder.name.setSelected(true);
				holder.name.setTextColor(mContext.getResources().getColor(R.color.blue_text));
				holder.tag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wz_subscribe_home_icon_selected));
			} else {
				holder.name.setTextColor(mContext.getResources().getColor(R.color.black_text));
				holder.tag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wz_subscribe_home_icon_add));
				holder.name.setSelected(false);
			}
		}
			holder.name.setText(temp);
			
		// The count shows only for a positive number, as the number followed by the subscribed
		// string. INVISIBLE still reserves its space, unlike GONE, which the hot marker uses.
		if (item.getNumber() > 0) {
			holder.count.setVisibility(View.VISIBLE);
			holder.count.setText(item.getNumber() + StringUtils.getString(R.string.subscribed));
		} else {
			holder.count.setVisibility(View.INVISIBLE);
		}
		if (item.isHot()) {
			holder.hot.setVisibility(View.VISIBLE);
		} else {
			holder.hot.setVisibility(View.GONE);
		}
		return convertView;
	}
    class ViewHolder {
        TextView name;
        TextView hot; // 最新标签提示
        TextView count; // 订阅人数
        ImageView tag; // +-标签
    }
}
