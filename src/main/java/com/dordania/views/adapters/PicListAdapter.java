/*
 * Backs a grid of one album's photos: setDatas replaces the adapter's copy of the AlbumInfo
 * entries and triggers a redraw, and getView loads an entry's thumbnail into a recycled or newly
 * inflated cell.
 */
package com.dordania.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dordania.R;
import com.dordania.utils.ImageFetcher;
import com.dordania.views.alcedo.AlbumInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one album, as a grid of thumbnails.
 */
public class PicListAdapter extends BaseAdapter {

	private Context mContext;
	private List<AlbumInfo> mDatas = new ArrayList<AlbumInfo>();

	public PicListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * datas must not be null, since addAll throws on it.
	 */
	public void setDatas(List<AlbumInfo> datas) {
		mDatas.clear();
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public AlbumInfo getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_grid, parent, false);
		}
		// Only the entry's thumbnail field is read; the cell holds nothing else from the entry.
		ImageFetcher.loadLocalImage(getItem(position).thumbnail, (ImageView) convertView.findViewById(R.id.item_image));
		return convertView;
	}
}
