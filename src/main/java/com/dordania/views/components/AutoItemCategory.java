/*
 * A category strip built on AutoLayoutView using the item_discovery_category layout. setView fills
 * each tile with a category's name and count badge, and the selection methods mark tiles selected
 * by comparing their data with equals.
 */
package com.dordania.views.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.models.DCategory;
import com.dordania.utils.StringUtils;

public class AutoItemCategory extends AutoLayoutView<DCategory> {

	private final String TAG = "AutoLayoutView";
	private DCategory mData;
	
	public AutoItemCategory(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		setItemRes(R.layout.item_discovery_category);
	}
	
	public AutoItemCategory(Context context) { this(context, null); }
	public AutoItemCategory(Context context, AttributeSet attrs) { this(context, attrs, 0); }
	@Override
	public void setView(View rootView, DCategory data) {
		TextView categoryName = (TextView) rootView.findViewById(R.id.category_name);
		TextView newCount = (TextView) rootView.findViewById(R.id.category_item_new_count);
		
		categoryName.setText(data.categoryName);
		if(data.promptCnt > 0){
			newCount.setVisibility(View.VISIBLE);
			newCount.setText(StringUtils.newMsgCount(data.promptCnt));
		}else{
			// INVISIBLE keeps the badge's space, so a tile is the same size with or without a
			// count.
			newCount.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 选中某个item
	 * @param data
	 */
	public void selectItem(final DCategory data) {
		// getSelectItem returns this stored value. Every tile whose data equals it is selected and
		// every other tile is deselected.
		this.mData = data;
		for(AutoItemCategory.Position position : mViews) {
			if(position.data.equals(data)) {
				position.mView.setSelected(true);
			}else {
				position.mView.setSelected(false);
			}
		}
	}
	
	public DCategory getSelectItem() {
		return mData;
	}
	
	public void initSelectItem(final DCategory data) {
		if(!mViews.isEmpty()){
			if(data == null){
				// With no data, the first tile is marked selected, but mData is left as it was and
				// the other tiles keep their state.
				if(mViews.get(0) != null){
					mViews.get(0).mView.setSelected(true);
				}
			}else{
				selectItem(data);
			}
		}
	}
}
