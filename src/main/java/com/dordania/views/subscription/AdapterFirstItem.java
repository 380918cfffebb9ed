/*
 * Adapts a list of DSubscriptionItem to first-level menu rows, of which one is highlighted.
 * getView inflates or reuses a row, caching its views in a ViewHolder tag, and styles the row from
 * the item's selected flag. setSelectedPosition marks one item selected, clears the rest and
 * triggers a redraw. The constructor keeps the caller's list reference, so selection changes land
 * in the caller's items.
 */
package com.dordania.views.subscription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordania.R;

import java.util.List;

public class AdapterFirstItem extends BaseAdapter {
	private Context mContext;
	private List<DSubscriptionItem> mListData;

	public AdapterFirstItem(Context context, List<DSubscriptionItem> listData) {
		mContext = context;
		mListData = listData;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false lets the row use the parent's layout
			// params without being added to it now.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.wz_item_subscription_first_text, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.wz_item_subscription_first_name);
			holder.leftLine = convertView
					.findViewById(R.id.wz_item_subscription_first_left_blue_piece_selected);
			holder.rightLine = convertView
					.findViewById(R.id.wz_item_subscription_first_right_space_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DSubscriptionItem item = mListData.get(position);
		holder.name.setText(item.getName());
		// Selected rows show the left marker, hide the right separator and get a white background
		// with theme-colored text. Unselected rows swap both lines and get a light gray background
		// with dark gray text. Both branches set every property, so a reused row keeps no old
		// styling.
		if (item.isSelected()) {
			holder.leftLine.setVisibility(View.VISIBLE);
			holder.rightLine.setVisibility(View.INVISIBLE);
			convertView.setBackgroundColor(mContext.getResources().getColor(
					R.color.white));
			holder.name.setTextColor(mContext.getResources().getColor(
					R.color.theme_main));
		} else {
			holder.leftLine.setVisibility(View.INVISIBLE);
			holder.rightLine.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(mContext.getResources().getColor(
					R.color.content_bg_f8f8f8));
			holder.name.setTextColor(mContext.getResources().getColor(
					R.color.gray_text_dark));
		}
		return convertView;
	}
	@Override
	public int getCount() {
		return mListData.size();
	}
	@Override
	public DSubscriptionItem getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}
	/**
	 * A null list or pos >= size is ignored with no redraw. For pos=2 in a 5-item list, item 2
	 * becomes selected and items 0, 1, 3 and 4 are cleared. A negative pos passes the check and
	 * clears every item.
	 */
	public void setSelectedPosition(int pos) {
		if (mListData != null) {
			if (pos < mListData.size()) {

				for (int i = 0; i < mListData.size(); i++) {
					if (i == pos) {
					    mListData.get(i).setSelected(true);
					} else {
						mListData.get(i).setSelected(false);
					}
				}
				notifyDataSetChanged();
			}
		}
	}
	class ViewHolder {
		TextView name;
		View leftLine;
		View rightLine;
	}

}
