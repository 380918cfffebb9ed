/*
 * Feeds a grid of AvatarGridView cells from a list of user ids. setDatas appends a -1 marker after
 * the ids so that the grid ends with one extra cell drawn by setLastItem. For each real id,
 * getView hands the id to the cell, which returns a version id, and then passes both to DireWolf's
 * user request.
 */
package com.dordania.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dordania.direwolf.DireWolf;
import com.dordania.utils.UIUtils;
import com.dordania.views.components.AvatarGridView;

import java.util.ArrayList;
import java.util.List;

public class UserGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<Long> mDatas = new ArrayList<Long>();

	public UserGridAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Null is ignored. Otherwise the ids are copied and the marker appended, so [7, 9] becomes [7,
	 * 9, -1] and getCount returns 3.
	 */
	public void setDatas(List<Long> datas) {
		if (datas != null) {
			mDatas.clear();
			mDatas.addAll(datas);
			mDatas.add(-1L);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Long getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			// 创建头像网格视图
			convertView = new AvatarGridView(mContext);
			// 设置内边距
			convertView.setPadding(0, (int) UIUtils.dp2pxValue(mContext, 20), 0, 0);

			holder.avatarGrid = (AvatarGridView) convertView;
			// 给Holder设置一个tag方便复用
			convertView.setTag(holder);
		} else {
			// 获取其绑定的Holder对象
			holder = (ViewHolder) convertView.getTag();
		}
		// 获取当前数据
		Long data = getItem(position);
		// 绑定数据与视图
		if (data == -1) {
			// The -1 marker row, always last.
			holder.avatarGrid.setLastItem();
		} else {
			// Each bind of a real id sends a new request that carries the version id the cell
			// returned.
			long versionid = holder.avatarGrid.setRequestUserId(data);
			DireWolf.getInstance().addUserRequest(data, versionid);
		}

		return convertView;
	}

	private class ViewHolder {

		AvatarGridView avatarGrid;
	}

}
