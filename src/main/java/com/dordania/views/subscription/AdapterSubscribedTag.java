/*
 * Adapts a list of DSubscriptionItem to grid cells for subscribed tags. It uses the same cell
 * layout and name sizing as AdapterGridView but always the plain style: a black, unselected name
 * and no icon. getView reuses cells through a ViewHolder kept in the tag, and setDataList swaps
 * the backing list and redraws. ActivityMySubscribedTag builds one with its 35-item list.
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

public class AdapterSubscribedTag extends BaseAdapter {
	private Context mContext;

	/**
	 * The constructor overwrites this empty list with the caller's list, kept by reference.
	 */
	private List<DSubscriptionItem> dataList = new ArrayList<DSubscriptionItem>();

	public AdapterSubscribedTag(Context context, List<DSubscriptionItem> data) {
		mContext = context;
		dataList = data;
	}

	public void setDataList(List<DSubscriptionItem> data) {
		// This clears the list held until now, unless it is the one given again.
		if (dataList != data) {
			dataList.clear();
		}
		dataList = data;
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
		// Ids are positions, so an item's id changes when items before it shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        String temp = null;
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
		}
		else
		{
	        holder = (ViewHolder) convertView.getTag();
		}
		DSubscriptionItem item = getItem(position);		
		int nameLength = 0;
		// A blank name leaves nameLength 0 and temp null, which takes the last branch: size 12 and
		// no text.
		if (StringUtils.isNotBlank(item.getName()))
        {
            nameLength = item.getName().trim().length();
            temp = item.getName();
        }
		// 1 to 4 characters use size 14 and 5 to 6 use 12. Seven or more use 12, and the trimmed
		// name is cut to six characters plus "...", so a 9-character name shows 6 + 3 = 9
		// characters.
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
		// The plain style is set on every bind, since a reused cell would otherwise keep whatever
		// it was last given.
		holder.name.setTextColor(mContext.getResources().getColor(
				R.color.black_text));
		holder.name.setSelected(false);
		holder.tag.setVisibility(View.GONE);
		
		holder.name.setText(temp);
		// The count shows only for a positive number. INVISIBLE keeps its space, while the hot
		// marker below uses GONE and frees it.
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
