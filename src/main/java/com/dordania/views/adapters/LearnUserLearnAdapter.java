/*
 * Lists a user's learning records in a ListView. Each row shows the total learned duration as a
 * value plus unit, the learning time, the item's name and a learned or unlearned icon. An audio or
 * video item counts as learned when its furthest play progress is within 3 of, or past, the media
 * length; any other item uses its isLearn flag. Tapping the item panel opens the detail page, and
 * tapping the learning panel opens the item's study list. setDataList replaces the list and
 * addData appends, skipping null.
 */
package com.dordania.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.models.DItemLearn;
import com.dordania.protocols.modes.discovery.ItemBase;
import com.dordania.utils.StringUtils;
import com.dordania.utils.TimeInfo;
import com.dordania.utils.TimeUtils;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.activitys.ActivityDiscoveryItemStudyList;

import java.util.ArrayList;
import java.util.List;

public class LearnUserLearnAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * After setDataList this is the caller's own list, so addData appends into that list.
	 */
	private List<DItemLearn> dataList = new ArrayList<DItemLearn>();
	
	public LearnUserLearnAdapter(Context context){
		mContext = context;
	}
	
	public void setDataList(List<DItemLearn> list){
		if(list != null){
			this.dataList = list;
			this.notifyDataSetChanged();
		}
	}
	
	public void addData(List<DItemLearn> list){
		if(list != null){
			this.dataList.addAll(list);
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public DItemLearn getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates only when there is no recycled view and caches the subviews in the tag.
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.item_learn_user_learn, null);
			holder = new ViewHolder();
			holder.itemName = (TextView)convertView.findViewById(R.id.item_name);
			holder.learnTime = (TextView)convertView.findViewById(R.id.learn_time);
			holder.learnTimeUnit = (TextView)convertView.findViewById(R.id.learn_time_unit);
			holder.imgLearnState = (ImageView)convertView.findViewById(R.id.learn_state);
			holder.itemTime = (TextView)convertView.findViewById(R.id.item_time);
			holder.itemInfoPanel = convertView.findViewById(R.id.item_info_panel);
			holder.learnInfoPanel = (RelativeLayout)convertView.findViewById(R.id.learn_info_panel);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final DItemLearn data = getItem(position);
		
		// convertTimeUtil splits the total duration into a number and a unit, which go into
		// separate views.
		TimeInfo info = StringUtils.convertTimeUtil(data.totalLearnDuration);
		holder.learnTime.setText(String.valueOf(info.timeValue));
		holder.learnTimeUnit.setText(info.unit);
		
		// A non-positive time hides the label, and visibility is set on both branches for recycled
		// views.
		if (data.learnTime <= 0) {
			holder.itemTime.setVisibility(View.GONE);
        }
		else{
			holder.itemTime.setVisibility(View.VISIBLE);
			holder.itemTime.setText(TimeUtils.getChatTimeDesc(data.learnTime, true));
		}
		
		// Shows the item name, or nothing when the row has no item.
		holder.itemName.setText(data.item != null ? data.item.base.itemName : "");
		
		holder.itemInfoPanel.setOnClickListener(new View.OnClickListener(){
			
			 public void onClick(View v) {
	                Intent intent = new Intent(mContext, ActivityDiscoveryDetail.class);
	                intent.putExtra("item", data.item);
	                mContext.startActivity(intent);
	            }
		});
		
		// Unlike the item panel, this panel opens nothing when the row has no item.
		holder.learnInfoPanel.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				if(data.item != null){
					mContext.startActivity(new Intent(mContext, ActivityDiscoveryItemStudyList.class)
											.putExtra("item", data.item));

				}
			}
		});
		
        // The icon is shown only for rows with an item and hidden otherwise, so a recycled view
        // keeps no stale icon.
        if (data.item != null){
        	holder.imgLearnState.setVisibility(View.VISIBLE);
        	boolean isLearned = false;
        	if(data.item.base.content == ItemBase.Content.AUDIO || data.item.base.content == ItemBase.Content.VIDEO){
        		if(data.item.base.content == ItemBase.Content.AUDIO){
            		// For example, with audioTime 120: progress 118 gives |120 - 118| = 2 ≤ 3, so
            		// learned; progress 130 is past the length, so learned; progress 100 gives 20,
            		// so unlearned.
            		if(Math.abs(data.item.base.audio.audioTime - data.item.user.playMaxProgress) <= 3 || (data.item.user.playMaxProgress >= data.item.base.audio.audioTime))
            		{
            			isLearned = true;
            		}else{
            			isLearned = false;
            		}
            	}else if(data.item.base.content == ItemBase.Content.VIDEO){
            		// Applies the same tolerance of 3 against the video length.
            		if(Math.abs(data.item.base.video.videoTime - data.item.user.playMaxProgress) <= 3 || (data.item.user.playMaxProgress >= data.item.base.video.videoTime))
            		{
            			isLearned = true;
            		}else{
            			isLearned = false;
            		}
            	}
        	}else{
        		//非音视频条目直接使用学习标记
            	 isLearned = data.item.user.isLearn;
        	}
        	
        	// The chosen drawable becomes the icon's background rather than its image.
        	Drawable d;
        	if(isLearned){
        		d = mContext.getResources().getDrawable(R.drawable.my_train_learned);
        	}else{
        		d = mContext.getResources().getDrawable(R.drawable.my_train_unlearn);
        	}
        	holder.imgLearnState.setBackgroundDrawable(d);
        	
        	
        }else{
        	holder.imgLearnState.setVisibility(View.GONE);
        }
		return convertView;
	}

	/**
	 * Subviews cached on each row view.
	 */
	class ViewHolder{
		TextView learnTime;
		TextView itemTime;
		TextView itemName;
		TextView learnTimeUnit;
		View itemInfoPanel;
		RelativeLayout learnInfoPanel;
		ImageView imgLearnState;
	}

}
