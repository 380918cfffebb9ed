/*
 * Backs a picker list of users. setData replaces the rows, while the caller supplies the selected
 * users and the ids already in the group; getView reads both on every redraw. A row's mark is
 * activated when its user id matches a selected user or appears among the group ids.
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
import com.dordania.models.DUser;
import com.dordania.utils.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Users to pick for a group chat. A picked user, and one already in the group, shows the chosen
 * mark.
 */
public class AddUserAdapter extends BaseAdapter {

	private Context mContext;
	private List<DUser> mDatas = new ArrayList<DUser>();
	private List<DUser> mSelectedUsers = new ArrayList<DUser>();
	private List<Long> mHasUserIdList = new ArrayList<Long>();

	public AddUserAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The list is stored by reference, so changes the caller makes later appear on the next
	 * redraw.
	 */
	public void setSelectedUsers(List<DUser> selectedUsers) {
		mSelectedUsers = selectedUsers;
	}

	public void setHasUserIdList(List<Long> hasUserIdList) {
		mHasUserIdList = hasUserIdList;
	}

	public void setData(List<DUser> datas) {
		mDatas.clear();
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}

	/**
	 * The user at the position, or null for one already in the group, which can't be picked.
	 */
	public DUser getUserItem(int position) {
		DUser user = mDatas.get(position);
		// contains compares boxed Long values with equals, so the long userId is matched by value.
		return mHasUserIdList.contains(user.userId) ? null : user;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public DUser getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.wz_item_user_select_list, parent, false);
		}
		DUser data = getItem(position);
		ImageFetcher.loadAvatarImage(data.avatarUrl, (ImageView) convertView.findViewById(R.id.user_select_avatar), ImageFetcher.getRandomUserIcon(data.userId));
		((TextView) convertView.findViewById(R.id.user_select_name)).setText(data.userName);
		ImageView selectIcon = (ImageView) convertView.findViewById(R.id.add_user_select);
		boolean selected = false;
		// Matching is by userId, not by object identity. For example, a selected user with id 7
		// activates the row of any DUser whose id is 7.
		for (DUser user : mSelectedUsers) {
			if (user.userId == data.userId) {
				selected = true;
			}
		}
		// Group members show the mark even when they are not selected.
		selectIcon.setActivated(selected || mHasUserIdList.contains(data.userId));
		return convertView;
	}
}
