/*
 * Holder for a recommended-board row in the board list. It binds a panel, an icon and a title by
 * id and exposes them as public fields for the adapter to fill directly.
 */
package com.dordania.views.bbs.adapter.view_holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.views.viewholders.BaseViewHolder;

public class BBSRecommendViewHolder extends BaseViewHolder{

	public static final int layoutId = R.layout.wz_bbs_board_list_recommend;

	@BindView(R.id.bbs_board_list_recommend_panel)
	public View panel;

	@BindView(R.id.bbs_board_list_recommend_icon)
	public ImageView icon;

	@BindView(R.id.bbs_board_list_recommend_title)
	public TextView title;

	public BBSRecommendViewHolder(View itemView) {
		super(itemView);
		// Binding in the constructor means the fields are set before the adapter first uses the
		// holder.
		ButterKnife.bind(this, itemView);
	}
}
