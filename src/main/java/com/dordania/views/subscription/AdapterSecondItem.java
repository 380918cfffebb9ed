/*
 * Adapts a list of DSubscriptionItem to second-level rows that show a name, a subscriber count and
 * a subscribe label. getView reuses rows through a ViewHolder tag and picks the label text and
 * color from the item's selected flag. The constructor keeps the caller's list reference.
 */
package com.dordania.views.subscription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.utils.StringUtils;

import java.util.List;

public class AdapterSecondItem extends BaseAdapter {
	private Context mContext;
	private List<DSubscriptionItem> mListData;
	private int selectedPos = -1;
    private String selectedText = "";
	public AdapterSecondItem(Context context, List<DSubscriptionItem> listData) {
		mContext = context;
		mListData = listData;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.wz_item_subscription_second_view, null);
			viewholder.name = (TextView) convertView
					.findViewById(R.id.adapter_second_name);
			viewholder.TextAdd = (TextView) convertView
					.findViewById(R.id.adapter_second_text_added);
			viewholder.number = (TextView) convertView
					.findViewById(R.id.adapter_second_number);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		DSubscriptionItem item = getItem(position);
		String mString = "";
		// The name is read again from the list with a null and range check, and falls back to an
		// empty string.
		if(  null != mListData )
		{
			if (position < mListData.size())
			{
				mString = mListData.get(position).getName();
			}
		}
		viewholder.name.setText(mString);
		// The count is the number followed by the subscribed string. Unlike the grid adapters,
		// this text is set even for zero.
		viewholder.number.setText(item.getNumber() + StringUtils.getString(R.string.subscribed));
		// Selected items show the subscribe string in input gray, and others show add_subscribe in
		// the theme color. The label's selected state is the inverse of the item's flag.
		if (item.isSelected()) {
			viewholder.TextAdd.setText(R.string.subscribe);
			viewholder.TextAdd.setSelected(false);
			viewholder.TextAdd.setTextColor(mContext.getResources().getColor(
					R.color.gray_input_send));
		} else {
			viewholder.TextAdd.setText(R.string.add_subscribe);
			viewholder.TextAdd.setSelected(true);
			viewholder.TextAdd.setTextColor(mContext.getResources().getColor(
					R.color.theme_main));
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
		// Every row reports id 0.
		return 0;
	}

	class ViewHolder {
		TextView name;
		TextView TextAdd;
		TextView number;
	}

}
