/*
 * Shows the comments of the discovery item passed as the "item" extra and lets the user add one.
 * Every fetch answers through discoverCallback. The first load or a pull-down asks for 10 comments
 * from an empty offset. Reaching the list's bottom asks for the next 10 from the offset of the
 * last response, but only while the server says more exist. The isClearAll flag, set just before
 * each request, tells the callback whether to replace the list or append to it. A successful
 * publish clears the box and reloads from the first page.
 */
package com.dordania.views.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.callbacks.CommentScoreCallback;
import com.dordania.callbacks.DiscoverCallback;
import com.dordania.direwolf.DireWolf;
import com.dordania.evenets.DiscoveryItemEvent;
import com.dordania.models.DItemComment;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.utils.TimeUtils;
import com.dordania.utils.ToastUtils;
import com.dordania.views.components.CommonUserCardView;
import com.dordania.views.components.recycler.LoadingView;
import com.dordania.views.components.recycler.OnRecyclerScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The comments on one discovery item ("item" extra), 10 a page in the server's order, with a box
 * to publish a comment. A changed comment count is posted as a DiscoveryItemEvent, so the detail
 * page's bottom bar follows.
 */
public class ActivityDiscoveryItemCommentList extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout mSwipeRefreshLayout;
	private RecyclerView mRecyclerView;
	private LoadingView loadingPanel;
	private EditText mInput;

	private CommentAdapter mAdapter;
	/**
	 * The adapter's backing list, changed only by the callback: it is cleared on a first-page
	 * response and appended to on later pages.
	 */
	private List<DItemComment> comments = new ArrayList<>();
	private Item mItem;
	private boolean isClearAll = true;
	/**
	 * Copied from each response. Because isHasMore starts false, reaching the bottom before any
	 * answer loads nothing.
	 */
	private boolean isHasMore = false;
	private ByteString mOffset = ByteString.EMPTY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_discovery_item_comment_list);
	}

	@Override
	protected void bindView() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.discovery_comment_list_contain);
		mRecyclerView = (RecyclerView) findViewById(R.id.discovery_comment_list);
		loadingPanel = (LoadingView) findViewById(R.id.community_comment_loading);
		mInput = (EditText) findViewById(R.id.discovery_comment_input);
		findViewById(R.id.discovery_comment_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickSend();
			}
		});
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		mPageTitle.hideMoreBtn();
		mPageTitle.setTitleName(getString(R.string.comment));
	}

	@Override
	protected void initView() {
		mSwipeRefreshLayout.setColorSchemeResources(R.color.theme_main);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mAdapter = new CommentAdapter();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(app));
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.addOnScrollListener(new OnRecyclerScrollListener(new OnRecyclerScrollListener.OnBottomListener() {
			@Override
			public void onBottomItemListener() {
				onLoadMoreData();
			}
		}));
	}

	@Override
	protected void init() {
		// Without the extra, mItem stays null: nothing is requested, and onRefreshData then only
		// stops the swipe spinner.
		mItem = getIntent().getParcelableExtra("item");
		if (mItem != null) {
			// The loading panel covers only the first load, and the callback hides it on its first
			// answer.
			loadingPanel.setLoadingState(LoadingView.LoadingState.Loading);
			loadingPanel.setVisibility(View.VISIBLE);
			onRefreshData();
		}
	}

	@Override
	public void onRefresh() {
		onRefreshData();
	}

	private void onRefreshData() {
		if (mItem == null) {
			mSwipeRefreshLayout.setRefreshing(false);
			return;
		}
		isClearAll = true;
		// An empty offset asks for the first page, whatever the list already holds.
		app.getDiscoveryManager().getItemCommentList(mItem.base.itemId, 10, ByteString.EMPTY).register(discoverCallback);
	}

	private void onLoadMoreData() {
		// isHasMore is only set true by a response, which needs mItem, so mItem is non-null in
		// this branch.
		if (isHasMore) {
			isClearAll = false;
			app.getDiscoveryManager().getItemCommentList(mItem.base.itemId, 10, mOffset).register(discoverCallback);
		} else {
			// With no more pages, the swipe spinner, if showing, is stopped after 2000 ms.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mSwipeRefreshLayout.setRefreshing(false);
				}
			}, 2000);
		}
	}

	private void onClickSend() {
		// Input of only spaces trims to empty and is refused with a toast before any request.
		String content = mInput.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtils.show(getApplicationContext(), R.string.send_empty_content);
			return;
		}
		app.getCommentScoreManager().commentItem(mItem.base.itemId, content).register(new CommentScoreCallback.Stub() {
			@Override
			public void commentItem(long commentId) {
				mInput.setText("");
				ToastUtils.show(getApplicationContext(), R.string.publish_succ);
				// Reloads from the first page so that the list and the count include the new
				// comment.
				onRefreshData();
			}

			@Override
			public void onFail(String failMsg) {
				ToastUtils.show(getApplicationContext(), failMsg);
			}
		});
	}

	DiscoverCallback.Stub discoverCallback = new DiscoverCallback.Stub() {
		@Override
		public void onGetItemCommentList(List<DItemComment> commentList, int commentCount, int commentPeopleCount, boolean hasMore, ByteString offset) {
			isHasMore = hasMore;
			mOffset = offset;
			mSwipeRefreshLayout.setRefreshing(false);
			// Example: a refresh returning 10 comments with hasMore true leaves 10 rows. Scrolling
			// to the bottom then appends the next page, giving 20.
			if (isClearAll) {
				comments.clear();
			}
			comments.addAll(commentList);
			mAdapter.notifyDataSetChanged();
			// The title becomes the comment string followed by the total in brackets; a total of
			// 25 ends with "(25)".
			mPageTitle.setTitleName(getString(R.string.comment) + "(" + commentCount + ")");
			// The new count is written into mItem before posting so the event carries it. An
			// unchanged count posts nothing.
			if (mItem.count.commentCount != commentCount) {
				mItem.count.commentCount = commentCount;
				EventBus.getDefault().post(new DiscoveryItemEvent(mItem));
			}
			if (loadingPanel.getVisibility() == View.VISIBLE) {
				loadingPanel.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFail(String failMsg) {
			ToastUtils.show(getApplicationContext(), failMsg);
			mSwipeRefreshLayout.setRefreshing(false);
			// Only a failed first load shows Failed on the panel, for 2000 ms before hiding it.
			// Later failures just toast and stop the spinner.
			if (loadingPanel.getVisibility() == View.VISIBLE) {
				loadingPanel.setLoadingState(LoadingView.LoadingState.Failed);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadingPanel.setVisibility(View.GONE);
					}
				}, 2000);
			}
		}
	};

	/**
	 * One row per comment: the writer's card (filled by DireWolf), the time and the text.
	 */
	class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

		@Override
		public int getItemCount() {
			return comments.size();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wz_discovery_study_list_item, parent, false));
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			DItemComment comment = comments.get(position);
			// The user card is passed to DireWolf with the comment's user id, and DireWolf fills
			// it.
			DireWolf.getInstance().addUserRequest(comment.userId, holder.userCardView);
			holder.userCardView.setDateInfo(TimeUtils.getChatTimeDesc(comment.commentTime, true));
			holder.content.setText(comment.content);
		}

		class ViewHolder extends RecyclerView.ViewHolder {
			CommonUserCardView userCardView;
			TextView content;

			ViewHolder(View itemView) {
				super(itemView);
				userCardView = (CommonUserCardView) itemView.findViewById(R.id.wz_discovery_study_item_user_card);
				content = (TextView) itemView.findViewById(R.id.wz_discovery_study_item_content);
			}
		}
	}
}
