/*
 * Shows board entries in a RecyclerView, one BoardViewHolder per row, built from a list the
 * adapter owns. setDatas replaces the whole list and redraws. Each bind writes the name, new-post
 * badge, total count and image, and stores the entry as the row's tag. A tap reads that tag back
 * and opens either the post list or the sub-board list. It then zeroes that board's new count in
 * the shared list and redraws, so the badge disappears when the user returns.
 */
package com.dordania.views.bbs.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;
import com.dordania.protocols.modes.community.Board;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.StringUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.bbs.model.BoardCompose;
import com.dordania.views.bbs.view.BBSBoardListActivity;
import com.dordania.views.bbs.view.BBSPostListActivity;
import com.dordania.views.viewholders.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BBSBoardAdapter extends RecyclerView.Adapter<BaseViewHolder> {
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Held by this adapter: setDatas copies the entries in rather than keeping the caller's list
	 * object.
	 */
	private List<BoardCompose> mDataset = new ArrayList<>();

	public void setDatas(List<BoardCompose> datas) {
		// A null argument keeps the current rows unchanged, while an empty list clears them all.
		if (null != datas) {
			mDataset.clear();
			mDataset.addAll(datas);
			notifyDataSetChanged();
		}
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		return new BoardViewHolder(inflater.inflate(BoardViewHolder.layoutId, parent, false));
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, final int position) {
		// The cast holds because onCreateViewHolder only ever creates BoardViewHolder, whatever
		// the viewType.
		BBSBoardAdapter.BoardViewHolder rankHolder = (BBSBoardAdapter.BoardViewHolder) holder;
		rankHolder.setData(mDataset.get(position));
	}

	@Override
	public int getItemCount() {
		return mDataset.size();
	}

	/**
	 * Zeroes the new-post count of the first entry whose board id matches. The whole list is then
	 * redrawn, even when no entry matched.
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

	class BoardViewHolder extends BaseViewHolder implements View.OnClickListener {

		public static final int layoutId = R.layout.item_bbs_board_content;

		@BindView(R.id.item_bbs_board_content_content)
		TextView contentName;

		@BindView(R.id.item_bbs_board_content_newcount)
		TextView contentCount;

		@BindView(R.id.item_bbs_board_content_image)
		SimpleDraweeView contentImg;

		@BindView(R.id.item_bbs_board_content_postcount)
		TextView postCount;

		BoardViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		void setData(BoardCompose data) {
			contentName.setText(data.board.getBoardName());

			// Only exactly zero hides the badge; any other value, negative included, is shown as a
			// plain number.
			if (data.postCount.postNewCount == 0) {
				contentCount.setVisibility(View.GONE);
			} else {
				contentCount.setVisibility(View.VISIBLE);
				contentCount.setText(String.valueOf(data.postCount.postNewCount));
			}

			postCount.setText(StringUtils.countStr(data.postCount.postNormalCount));

			Uri uri = ImageFetcher.getImageURL(data.board.getImageName(), ImageFetcher.ImageLoadSize.IMAGE_120_URL_PREFIX);
			contentImg.getHierarchy().setPlaceholderImage(R.drawable.wz_chosen_image_laoding);
			contentImg.setImageURI(uri);
			WZLog.d(TAG,"[setData] url:"+uri.getPath()+" path:"+uri.getHost());
			// The tag carries the bound entry, so onClick acts on whatever this row shows at tap
			// time, even after the holder is reused.
			itemView.setTag(data);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			BoardCompose data = (BoardCompose) v.getTag();

			if (data.board != null) {
				Intent intent;
				// A leaf board holds posts and opens the post list; any other board holds
				// sub-boards and opens another board list.
				if (data.board.isLeafBoard()) {
					intent = new Intent(v.getContext(), BBSPostListActivity.class);
				} else {
					intent = new Intent(v.getContext(), BBSBoardListActivity.class);
				}
				intent.putExtra("board", data.board);
				v.getContext().startActivity(intent);
				// The activity is started before the count is cleared. The count change only
				// touches the adapter's copy of the list, which is then redrawn.
				clearNewCount(data.board);
			}
		}
	}

}
