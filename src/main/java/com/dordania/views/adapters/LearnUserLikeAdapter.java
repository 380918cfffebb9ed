/*
 * Lists the items a user liked in a ListView, with each row showing the like time and the item's
 * name. Tapping the like panel opens the item's like list, and tapping the name panel opens the
 * item's detail page. setDatas replaces the backing list with the caller's list, and addDatas
 * appends to it. Both methods skip null and redraw the list.
 */
package com.dordania.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.models.DItemLike;
import com.dordania.utils.TimeUtils;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.activitys.ActivityDiscoveryItemLikeList;

import java.util.ArrayList;
import java.util.List;

public class LearnUserLikeAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * After setDatas this is the caller's own list, so addDatas appends into that list.
	 */
	private List<DItemLike> datas = new ArrayList<DItemLike>();
	
	public LearnUserLikeAdapter(Context context){
		mContext = context;
	}
	
	public void setDatas(List<DItemLike> data){
		if(data != null){
			this.datas = data;
			this.notifyDataSetChanged();
		}
	}
	
	public void addDatas(List<DItemLike> data){
		if(data != null){
			this.datas.addAll(data);
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public DItemLike getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates only when there is no recycled view and caches its subviews in the tag.
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.item_learn_user_like, null);
			holder = new ViewHolder();
			holder.time = (TextView)convertView.findViewById(R.id.like_time);
			holder.itemName = (TextView)convertView.findViewById(R.id.item_name);
			holder.likeInfoPanel = convertView.findViewById(R.id.like_info_panel);
			holder.itemInfoPanel = convertView.findViewById(R.id.item_info_panel);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final DItemLike data = getItem(position);
		// A non-positive time hides the label; visibility is reset on both branches for recycled
		// views.
		if (data.likeTime <= 0) {
            holder.time.setVisibility(View.GONE);
        }
		else{
			holder.time.setVisibility(View.VISIBLE);
			holder.time.setText(TimeUtils.getChatTimeDesc(data.likeTime, true));
		}
		
		// data.item and its base are read without a null check.
		holder.itemName.setText(data.item.base.itemName);
		
		// Listeners are replaced on every bind so they capture this row's data.
		holder.likeInfoPanel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
	                Intent intent = new Intent(mContext, ActivityDiscoveryItemLikeList.class);
	                intent.putExtra("item", data.item);
	                mContext.startActivity(intent);
			}
		});

		holder.itemInfoPanel.setOnClickListener(new View.OnClickListener(){
			 public void onClick(View v) {
	                Intent intent = new Intent(mContext, ActivityDiscoveryDetail.class);
	                intent.putExtra("item", data.item);
	                mContext.startActivity(intent);
	            }
		});
		
		return convertView;
	}

	class ViewHolder{
		TextView time;
		TextView itemName;
		View likeInfoPanel;
		View itemInfoPanel;
	}

}
