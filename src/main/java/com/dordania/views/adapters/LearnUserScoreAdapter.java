/*
 * Lists the scores a user gave items in a ListView, with each row showing the score time, the
 * score value and the item's name. Tapping the score panel opens the item's mark list, and tapping
 * the name panel opens the item's detail page. setDatas replaces the backing list with the
 * caller's list, and addDatas appends to it; both skip null and redraw.
 */
package com.dordania.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.models.DItemScore;
import com.dordania.utils.TimeUtils;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.activitys.ActivityDiscoveryItemMarkList;

import java.util.ArrayList;
import java.util.List;

public class LearnUserScoreAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * After setDatas this is the caller's own list, so addDatas appends into that list.
	 */
	private List<DItemScore> datas = new ArrayList<DItemScore>();
	
	public LearnUserScoreAdapter(Context context){
		mContext = context;
	}
	
	public void setDatas(List<DItemScore> data){
		if(data != null){
			this.datas = data;
			this.notifyDataSetChanged();
		}
	}
	
	public void addDatas(List<DItemScore> data){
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
	public DItemScore getItem(int position) {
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
			convertView = View.inflate(mContext, R.layout.item_learn_user_score, null);
			holder = new ViewHolder();
			holder.time = (TextView)convertView.findViewById(R.id.score_time);
			holder.score = (TextView)convertView.findViewById(R.id.score_value);
			holder.itemName = (TextView)convertView.findViewById(R.id.item_name);
			holder.scorePanel = convertView.findViewById(R.id.score_info_panel);
			holder.itemNamePanel = convertView.findViewById(R.id.item_info_panel);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final DItemScore data = getItem(position);
		// A non-positive time hides the label; visibility is reset on both branches for recycled
		// views.
		if (data.scoreTime <= 0) {
			holder.time.setVisibility(View.GONE);
        }
		else{
			holder.time.setVisibility(View.VISIBLE);
			holder.time.setText( TimeUtils.getChatTimeDesc(data.scoreTime, true));
		}
		
		// Concatenating with an empty string turns the score into text; passing a bare int would
		// be taken as a resource id.
		holder.score.setText(data.score + "");
		holder.itemName.setText(data.item.base.itemName);
		
		// Listeners are replaced on every bind so they capture this row's data.
		holder.scorePanel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
                Intent intent = new Intent(mContext, ActivityDiscoveryItemMarkList.class);
                intent.putExtra("item", data.item);
                mContext.startActivity(intent);
			}
		});
		
		holder.itemNamePanel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
                Intent intent = new Intent(mContext, ActivityDiscoveryDetail.class);
                intent.putExtra("item", data.item);
                mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}

	class ViewHolder{
		TextView time;
		TextView score;
		TextView itemName;
		View scorePanel;
		View itemNamePanel;
	}

}
