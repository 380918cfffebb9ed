/*
 * Shows official accounts in a list view: setDatas replaces the adapter's copy of the list and
 * triggers a redraw. getView fills each recycled or newly inflated row with the account's avatar,
 * name and introduction.
 */
package com.dordania.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.models.DOfficial;
import com.dordania.utils.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The official accounts: avatar, name and introduction.
 */
public class OfficialListAdapter extends BaseAdapter {

	private Context mContext;
	private List<DOfficial> mDatas = new ArrayList<DOfficial>();

	public OfficialListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * datas must not be null, since addAll throws NullPointerException on it. An empty list
	 * empties the view.
	 */
	public void setDatas(List<DOfficial> datas) {
		mDatas.clear();
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public DOfficial getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.wz_item_official_list, parent, false);
		}
		// Every field is set on every bind, because a recycled row still shows the previous
		// account.
		DOfficial data = getItem(position);
		// The service contact icon is passed to ImageFetcher as the fallback image.
		ImageFetcher.loadAvatarImage(data.avatar, (ImageView) convertView.findViewById(R.id.official_item_avatar), R.drawable.wz_contact_icon_service);
		((TextView) convertView.findViewById(R.id.official_item_name)).setText(data.officialName);
		((TextView) convertView.findViewById(R.id.official_item_desc)).setText(data.officialDesc);
		return convertView;
	}
}
