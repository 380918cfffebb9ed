/*
 * Lists the users who studied one discovery item, below a header with totals, with pull-to-refresh
 * and paging when the list scrolls to the bottom. Every load goes through mHandler.
 * HANDLE_TOTAL_REFRESH asks for the first page with an empty offset. HANDLE_LOAD_MORE_REFRESH asks
 * for the next page from the stored offset. The callback stores hasMore and the offset, then posts
 * HANDLE_STUDY_LIST, whose handler merges the rows into learns, the list the adapter reads
 * directly. isClearAll is set when a request is sent and read when a reply is handled, so it
 * follows the latest request.
 */
package com.dordania.views.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.protobuf.ByteString;
import com.dordania.R;
import com.dordania.callbacks.DiscoverCallback;
import com.dordania.direwolf.DireWolf;
import com.dordania.models.DItemLearn;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.utils.StringUtils;
import com.dordania.utils.TimeUtils;
import com.dordania.utils.ToastUtils;
import com.dordania.views.components.CommonUserCardView;
import com.dordania.views.components.recycler.LoadingView;
import com.dordania.views.components.recycler.OnRecyclerScrollListener;
import com.dordania.views.viewholders.BaseViewHolder;
import com.dordania.views.viewholders.SpaceViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ActivityDiscoveryItemStudyList extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener, Handler.Callback {

	@BindView(R.id.discovery_study_list_contain)
	SwipeRefreshLayout mSwipeRefreshLayout;

	@BindView(R.id.discovery_study_list)
	RecyclerView mRecyclerView;

	@BindView(R.id.community_comment_loading)
	LoadingView loadingPanel;
	
	/**
	 * Message codes handled by handleMessage.
	 */
	private final int HANDLE_STUDY_LIST				= 100;
	private final int HANDLE_LOAD_MORE_REFRESH		= 200;
	private final int HANDLE_TOTAL_REFRESH			= 300;
	
	private DiscoveryItemStudyAdapter studyAdapter = null;
	/**
	 * The adapter holds this same instance and the handler changes it in place, so it must not be
	 * reassigned.
	 */
	private List<DItemLearn> learns = new ArrayList<>();
	private Item mItem = null;

	/**
	 * True makes the next reply replace all rows; false makes it append.
	 */
	private boolean isClearAll = true;//是否清空所有数据
	/**
	 * Taken from the last reply; load-more sends a request only while this is true.
	 */
	private boolean isHasMore = false;//是否有更多数据
	/**
	 * Paging cursor from the last reply, sent back with load-more. A total refresh ignores it and
	 * sends EMPTY.
	 */
	private ByteString mOffset = ByteString.EMPTY;//分页参数
	
	/**
	 * Created in init with this activity as its callback, so every code posted to it reaches
	 * handleMessage.
	 */
	private Handler mHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_activity_discovery_item_study_list);
	}

	@Override
	protected void bindView() {
		ButterKnife.bind(this);
	}

	@Override
	protected void initView() {
		mSwipeRefreshLayout.setColorSchemeResources(R.color.theme_main);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		
		studyAdapter = new DiscoveryItemStudyAdapter(learns, this);
		mRecyclerView.setAdapter(studyAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(app));
		// Reaching the bottom of the list triggers the next-page check.
		mRecyclerView.addOnScrollListener(new OnRecyclerScrollListener(new OnRecyclerScrollListener.OnBottomListener() {
			@Override
			public void onBottomItemListener() {
				onLoadMoreData();
			}
		}));
	}

	@Override
	protected void init() {
		mHandler = new Handler(this);
		mItem = getIntent().getParcelableExtra("item");
		// Without an item nothing is requested and the loading panel is not shown.
		if (mItem != null) {
			loadingPanel.setLoadingState(LoadingView.LoadingState.Loading);
			loadingPanel.setVisibility(View.VISIBLE);
			Message.obtain(mHandler, HANDLE_TOTAL_REFRESH).sendToTarget();
		}
	}

	@Override
	protected void initTitle(){
		super.initTitle();
		mPageTitle.hideMoreBtn();
		mPageTitle.setTitleName(getString(R.string.study));
	}
	
	@Override
	public boolean handleMessage(Message message) {
		switch(message.what){
			case HANDLE_STUDY_LIST:{
				ValueObject vo = (ValueObject) message.obj;
				// Example: 25 rows are shown. A refresh that returns 10 leaves 10 rows, and a
				// following load-more that returns 10 leaves 20.
				if(isClearAll) learns.clear();
				learns.addAll(vo.learnList);
				
				// setTopData replaces the header and calls notifyDataSetChanged, which also
				// redraws the rows just added.
				studyAdapter.setTopData(vo);

				if (loadingPanel.getVisibility() == View.VISIBLE) {
					loadingPanel.setVisibility(View.GONE );
				}
				break;
			}
			case HANDLE_LOAD_MORE_REFRESH:{
				isClearAll = false;
				// Pages hold 10 entries.
				app.getDiscoveryManager().getItemLearnList(mItem.base.itemId, 10, mOffset).register(discoverCallback);
				break;
			}
			case HANDLE_TOTAL_REFRESH:{
				isClearAll = true;
				app.getDiscoveryManager().getItemLearnList(mItem.base.itemId, 10, ByteString.EMPTY).register(discoverCallback);
				break;
			}
			default:
				break;
		}

		// Every message counts as handled, including unknown codes.
		return true;
	}

	@Override
	public void onRefresh() {
		onRefreshData();
	}

	private void onRefreshData(){
		// With no item there is nothing to reload, so only the spinner is stopped.
		if (mItem == null) {
			mSwipeRefreshLayout.setRefreshing(false);
			return;
		}
		Message.obtain(mHandler, HANDLE_TOTAL_REFRESH).sendToTarget();
	}

	private void onLoadMoreData() {
		// With no further pages only the spinner is stopped, after 2000 ms.
		if (isHasMore) {
			Message.obtain(mHandler, HANDLE_LOAD_MORE_REFRESH).sendToTarget();
		} else {
			// 设置延迟收回刷新操作
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// 收回刷新
					mSwipeRefreshLayout.setRefreshing(false);
				}
			}, 2000);
		}
	}

	/**
	 * Row layout: the header (at most one, since setTopData clears first), then one spacer, then
	 * the learn rows. Example: with a header and 3 learns the count is 5; position 0 is the
	 * header, 1 the spacer, and 2 to 4 map to learns 0 to 2 (position minus 2). Before any reply
	 * the count is 1, the spacer only.
	 */
	class DiscoveryItemStudyAdapter extends RecyclerView.Adapter<BaseViewHolder>{

		public final int ITEM_TYPE_TOP		= 0;
		public final int ITEM_TYPE_CONTENT	= 1;
		public final int ITEM_TYPE_SPACE	= 2;

		private List<DItemLearn> learnList = null;

		private List<ValueObject> mTopDataItem = new ArrayList<>();

		private LayoutInflater mLayoutInflater = null;

		public DiscoveryItemStudyAdapter(List<DItemLearn> learnList, ActivityBase mContext) {
			this.learnList = learnList;
			mLayoutInflater = LayoutInflater.from(mContext);
		}

		public void setTopData(ValueObject topData) {
			mTopDataItem.clear();
			mTopDataItem.add(topData);
			notifyDataSetChanged();
		}

		@Override
		public int getItemViewType(int position) {
			return position < mTopDataItem.size() ? ITEM_TYPE_TOP :
									position == mTopDataItem.size() ? ITEM_TYPE_SPACE : ITEM_TYPE_CONTENT;
		}

		@Override
		public int getItemCount() {
			return learnList.size() + 1 + mTopDataItem.size();
		}

		private Object getItem(int position) {
			return position < mTopDataItem.size() ? mTopDataItem.get(position) :
								position == mTopDataItem.size() ? "space" : learnList.get(position - mTopDataItem.size() - 1);
		}

		@Override
		public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The literal 2 equals ITEM_TYPE_SPACE.
			return viewType == ITEM_TYPE_TOP ? new TopViewHolder(mLayoutInflater.inflate(TopViewHolder.layoutId, parent, false)) :
									2 == viewType ? new SpaceViewHolder(mLayoutInflater.inflate(R.layout.item_space, parent, false)) : 
											new ViewHolder(mLayoutInflater.inflate(ViewHolder.layoutId, parent, false));
		}

		@Override
		public void onBindViewHolder(BaseViewHolder holder, int position) {

			final int viewType = getItemViewType(position);
			// The spacer row gets no data, only the tag below.
			if (viewType == ITEM_TYPE_TOP) {
				TopViewHolder topViewHolder = (TopViewHolder) holder;
				ValueObject topData = (ValueObject) getItem(position);
				topViewHolder.tv_study_num.setText(String.valueOf(topData.learnTimes));
				topViewHolder.tv_study_peoples.setText(String.valueOf(topData.learnPeople));
				topViewHolder.tv_my_study_num.setText(String.valueOf(topData.curUserInfo.totalLearnCounts));
				// The header assumes the reply carried curUserInfo.
				topViewHolder.tv_my_study_time.setText(StringUtils.convertTimeUtil(topData.curUserInfo.totalLearnDuration).toString());
			} else if (viewType == ITEM_TYPE_CONTENT) {
				ViewHolder viewHolder = (ViewHolder) holder;
				DItemLearn learn = (DItemLearn) getItem(position);
				DireWolf.getInstance().addUserRequest(learn.userId, viewHolder.userCardView);
				viewHolder.userCardView.setDateInfo(TimeUtils.getChatTimeDesc(learn.learnTime, true));
				viewHolder.tv_study_content.setText(StringUtils.convertTimeUtil(learn.totalLearnDuration).toString());
			}

			// Stores the view type on the row view.
			holder.itemView.setTag(viewType);
		}


		class ViewHolder extends BaseViewHolder{

			@BindView(R.id.wz_discovery_study_item_user_card)
			CommonUserCardView userCardView;

			@BindView(R.id.wz_discovery_study_item_content)
			TextView tv_study_content;

			public ViewHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
			}

			public static final int layoutId = R.layout.wz_discovery_study_list_item;
		}

		class TopViewHolder extends BaseViewHolder {

			@BindView(R.id.tv_study_num)
			TextView tv_study_num;

			@BindView(R.id.tv_study_people_num)
			TextView tv_study_peoples;

			@BindView(R.id.tv_my_study_num)
			TextView tv_my_study_num;

			@BindView(R.id.tv_my_study_time)
			TextView tv_my_study_time;

			public TopViewHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
			}

			public static final int layoutId = R.layout.wz_discovery_item_study_list_header;
		}
	}

	/**
	 * 学习详情每页的第一个
	 */
	class ValueObject {
		public List<DItemLearn> learnList;
		public DItemLearn curUserInfo;
		public int learnTimes;
		public int learnPeople;
		public ValueObject(List<DItemLearn> learnList, DItemLearn curUserInfo, int learnTimes, int learnPeople) {
			this.learnList = learnList;
			this.curUserInfo = curUserInfo;
			this.learnTimes = learnTimes;
			this.learnPeople = learnPeople;
		}
	}

	DiscoverCallback.Stub discoverCallback = new DiscoverCallback.Stub() {
		@Override
		public void onGetItemLearnList(List<DItemLearn> learnList, DItemLearn curUserInfo, int learnTimes, int learnPeople, boolean hasMore, ByteString offset) {
			// Paging state is stored before posting, so the next load-more uses this reply's
			// offset.
			isHasMore = hasMore;
			mOffset = offset;
			mSwipeRefreshLayout.setRefreshing(false);

			ValueObject vo = new ValueObject(learnList, curUserInfo, learnTimes, learnPeople);
			// Rows are changed in handleMessage, not here.
			Message.obtain(mHandler, HANDLE_STUDY_LIST, vo).sendToTarget();
		}
		@Override
		public void onFail(String failMsg) {
			ToastUtils.show(getApplicationContext(), failMsg);
			mSwipeRefreshLayout.setRefreshing(false);
			// The panel is still visible only when no reply has arrived yet. It then shows the
			// failed state and hides after 2000 ms.
			if (loadingPanel.getVisibility() == View.VISIBLE) {
				loadingPanel.setLoadingState(LoadingView.LoadingState.Failed );
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadingPanel.setVisibility(View.GONE);
					}
				}, 2000);
			}
		}
	};
}
