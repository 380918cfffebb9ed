/*
 * Feeds a list view with menu entries: setData fills the adapter's own list and asks the view to
 * redraw, and getView writes the entry's menuName into a recycled or newly inflated row.
 */
package com.dordania.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.models.DMenuInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a menu list (chat message menu, title bar drop-down): one line per DMenuInfo, showing
 * its menuName; the caller reads the chosen item's menuCode through getItem.
 */
public class MenuListAdapter extends BaseAdapter {

	private Context mContext;
	private List<DMenuInfo> mDatas = new ArrayList<DMenuInfo>();

	public MenuListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The entries are copied into mDatas, so later changes to the caller's list show only after
	 * another call. A null list clears the menu.
	 */
	public void setData(List<DMenuInfo> datas) {
		mDatas.clear();
		if (datas != null) {
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public DMenuInfo getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list view has none to recycle; a reused row just gets
		// its text replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.wz_item_menu_list, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.item_menu_name);
		name.setText(getItem(position).menuName);
		return convertView;
	}
}
