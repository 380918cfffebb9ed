/*
 * Lists a user's comments in a ListView, with each row showing the comment time, text and the
 * commented item's name. Tapping the comment panel opens the item's comment list, and tapping the
 * name panel opens the item's detail page. setDatas replaces the backing list with the caller's
 * list, and addDatas appends to it. Both methods skip null and redraw the list.
 */
package com.dordania.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.models.DItemComment;
import com.dordania.utils.TimeUtils;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.activitys.ActivityDiscoveryItemCommentList;

import java.util.ArrayList;
import java.util.List;

public class LearnUserCommentAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * After setDatas this is the caller's own list, so addDatas appends into that list.
	 */
	private List<DItemComment> datas = new ArrayList<DItemComment>();
	
	public LearnUserCommentAdapter(Context c){
		mContext = c;
	}
	
	public void setDatas(List<DItemComment> data){
		if(data != null){
			this.datas = data;
			this.notifyDataSetChanged();
		}
	}
	
	public void addDatas(List<DItemComment> data){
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
	public DItemComment getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever rows are inserted or replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates only when there is no recycled view and caches its subviews in the tag, so
		// later binds skip findViewById.
		if(convertView == null){
				convertView = View.inflate(mContext, R.layout.item_learn_user_comment, null);
				holder = new ViewHolder();
				holder.time = (TextView)convertView.findViewById(R.id.comment_time);
				holder.comment = (TextView)convertView.findViewById(R.id.comment_content);
				holder.itemName = (TextView)convertView.findViewById(R.id.item_name);
				holder.commentInfoPanel = convertView.findViewById(R.id.comment_info_panel);
				holder.itemNameInfoPanel = convertView.findViewById(R.id.item_info_panel);
				convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final DItemComment data = getItem(position);
		
		// A non-positive time hides the label; both branches set visibility because a recycled
		// view may carry the other state.
		if (data.commentTime <= 0) {
			holder.time.setVisibility(View.GONE);
        }
		else{
			holder.time.setVisibility(View.VISIBLE);
			holder.time.setText(TimeUtils.getChatTimeDesc(data.commentTime, true));
		}
		
		holder.comment.setText(data.content);		
		// data.item and its base are read without a null check.
		holder.itemName.setText(data.item.base.itemName);
		
		// Listeners are set again on every bind so a recycled view opens the current row's item,
		// captured through the final data.
		holder.commentInfoPanel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
                Intent intent = new Intent(mContext, ActivityDiscoveryItemCommentList.class);
                intent.putExtra("item", data.item);
                mContext.startActivity(intent);
			}
		});

		holder.itemNameInfoPanel.setOnClickListener(new View.OnClickListener(){
			 public void onClick(View v) {
	                Intent intent = new Intent(mContext, ActivityDiscoveryDetail.class);
	                intent.putExtra("item", data.item);
	                mContext.startActivity(intent);
	            }
		});
		
		return convertView;
	}

	/**
	 * Subviews cached on each row view.
	 */
	class ViewHolder{
		TextView time;
		TextView comment;
		TextView itemName;
		View commentInfoPanel;
		View itemNameInfoPanel;
	}

}
