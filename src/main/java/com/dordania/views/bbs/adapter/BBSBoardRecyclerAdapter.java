/*
 * Lists boards in a RecyclerView using holders that look up their views with findViewById.
 * setDataSet copies a new list in and redraws. Each bind fills the icon, name, description,
 * new-post badge and total count, and stores the entry as the row's tag. A tap reads that tag
 * back, opens the post list for a leaf board or the board list otherwise, then clears that board's
 * new count and redraws.
 */
package com.dordania.views.bbs.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.protocols.modes.community.Board;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.StringUtils;
import com.dordania.views.bbs.model.BoardCompose;
import com.dordania.views.bbs.view.BBSBoardListActivity;
import com.dordania.views.bbs.view.BBSPostListActivity;
import com.dordania.views.viewholders.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BBSBoardRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

	private List<BoardCompose> mDataset = new ArrayList<>();

	public void setDataSet(List<BoardCompose> dataSet) {
		// Null is ignored and the current rows stay; an empty list clears them.
		if (null != dataSet) {
			mDataset.clear();
			mDataset.addAll(dataSet);
			notifyDataSetChanged();
		}
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bbs_board_list, parent, false);
		return new BBSBoardViewHolder(view);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		// getItem returns Object, so the entry is cast back; every item in mDataset is a
		// BoardCompose.
		BoardCompose data = (BoardCompose) getItem(position);
		BBSBoardViewHolder boardViewHolder = (BBSBoardViewHolder) holder;
		ImageFetcher.loadImage(data.board.getImageName(), boardViewHolder.icon, ImageFetcher.ImageLoadSize.IMAGE_120_URL_PREFIX, R.drawable.wz_chosen_image_laoding);
		boardViewHolder.title.setText(data.board.getBoardName());
		boardViewHolder.categorySummary.setText(data.board.getBoardDesc());
		// Unlike a plain zero check, a negative count is also treated as nothing new and hides the
		// badge.
		if(data.postCount.postNewCount > 0){
			boardViewHolder.newArticleCount.setVisibility(View.VISIBLE);
			boardViewHolder.newArticleCount.setText(StringUtils.newMsgCount(data.postCount.postNewCount));
		}else {
			boardViewHolder.newArticleCount.setVisibility(View.GONE);
		}
		boardViewHolder.totalCount.setText(StringUtils.countStr(data.postCount.postNormalCount));
		// INVISIBLE, not GONE, so the icon still keeps its space in the row layout.
		boardViewHolder.hotIcon.setVisibility(View.INVISIBLE);

		// The row's tag is how onClick finds the entry; it must be set before onBindView adds the
		// click listener.
		boardViewHolder.itemView.setTag(data);
		boardViewHolder.onBindView();
	}

	@Override
	public int getItemCount() {
		return mDataset.size();
	}

	public Object getItem(int position) {
		return mDataset.get(position);
	}

	/**
	 * Sets the new-post count of the first entry with the same board id to zero, then redraws
	 * every row whether or not a match was found.
	 */
	private void clearNewCount(Board board){
		for(BoardCompose boardCompose : mDataset){
			if(boardCompose.board.getBoardId() == board.getBoardId()){
				boardCompose.postCount.postNewCount = 0;
				break;
			}
		}
		notifyDataSetChanged();
	}

	private class BBSBoardViewHolder extends BaseViewHolder implements View.OnClickListener {

		private ImageView icon;

		private TextView title;

		private TextView categorySummary;

		private TextView newArticleCount;

		private TextView totalCount;

		private ImageView hotIcon;

		BBSBoardViewHolder(View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.bbs_board_list_item_icon);
			title = (TextView) itemView.findViewById(R.id.bbs_board_list_item_title);
			categorySummary = (TextView) itemView.findViewById(R.id.bbs_board_list_item_category_summary);
			newArticleCount = (TextView) itemView.findViewById(R.id.bbs_board_list_item_new_count);
			totalCount = (TextView) itemView.findViewById(R.id.bbs_board_list_item_total_count);
			hotIcon = (ImageView) itemView.findViewById(R.id.bbs_board_list_item_hot_icon);
		}

		void onBindView() {
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			BoardCompose data = (BoardCompose) v.getTag();
			if (data.board != null) {
				// The board extra is added before the target class is picked; the order does not
				// matter because both branches send the same extra.
				Intent intent = new Intent();

				intent.putExtra("board", data.board);
				if(data.board.isLeafBoard()) {
					intent.setClass(v.getContext(), BBSPostListActivity.class);
				} else {
					intent.setClass(v.getContext(), BBSBoardListActivity.class);
				}

				v.getContext().startActivity(intent);

				// The count is cleared only in this adapter's list, so the badge stays cleared
				// until setDataSet supplies fresh counts.
				clearNewCount(data.board);
			}
		}
	}
}
