/*
 * Builds the community home screen: a title bar with search, a banner carousel, a user ranking
 * grid, a rotating recommended-post panel, a hot-post grid, a reward entry and a board grid.
 * onViewCreated binds the views and attaches an empty adapter to each list, and onActivityCreated
 * then asks the community manager for the home data. The success callback fills each section in
 * turn. It hides any section whose list is empty or whose resource flag or feature switch turns it
 * off. onResume and onPause start and stop the recommended-post panel, so it rotates while the
 * fragment is resumed.
 */
package com.dordania.views.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.CommunityCallback;
import com.dordania.managers.AccountConfig;
import com.dordania.protocols.modes.community.Banner;
import com.dordania.protocols.modes.community.SimplePost;
import com.dordania.protocols.modes.community.UserRank;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ActivitySearch;
import com.dordania.views.activitys.RewardPostListActivity;
import com.dordania.views.bbs.adapter.BBSBoardAdapter;
import com.dordania.views.bbs.adapter.PostRankAdapter;
import com.dordania.views.bbs.adapter.RecommendViewAdapter;
import com.dordania.views.bbs.adapter.UserRankAdapter;
import com.dordania.views.bbs.model.BoardCompose;
import com.dordania.views.bbs.model.PostCompose;
import com.dordania.views.bbs.view.BBSPostRankListActivity;
import com.dordania.views.bbs.view.BBSUserRankListActivity;
import com.dordania.views.bbs.widget.BBSBannerView;
import com.dordania.views.bbs.widget.RecommendView;
import com.dordania.views.components.CommunityTitleLayout;
import com.dordania.views.components.TitleAction;
import com.dordania.views.components.WZMainTitleBar;
import com.dordania.views.components.recycler.MarginDecoration;
import com.dordania.views.components.recycler.ScrollGridLayoutManager;
import com.dordania.views.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BBSFragment extends BaseFragment {

    @BindView(R.id.fragment_bbs_titlebar)
    WZMainTitleBar mTitleBar;

    //顶部搜索栏
    @BindView(R.id.fragment_bbs_searchheader)
    View searchHeader;

    /**
     * Banner carousel, filled by initCircleView and hidden when the banner list is empty.
     */
    @BindView(R.id.fragment_bbs_circlepost)
    BBSBannerView circlePost;

    /**
     * Together with mViewUserLineView, a separator around the user ranking section; both are
     * hidden whenever that section is hidden.
     */
    @BindView(R.id.fragment_bbs_recommend_container_top_line)
    View mViewUserLine;

    @BindView(R.id.fragment_bbs_recommend_container_top_view)
    View mViewUserLineView;

    //用户排行容器
    @BindView(R.id.fragment_bbs_userrankcontainer)
    View userRankContainer;

    //用户排行标题
    @BindView(R.id.fragment_bbs_userranktitle)
    CommunityTitleLayout userRankTitle;

    //用户排行榜
    @BindView(R.id.fragment_bbs_userrank)
    RecyclerView userRank;

    //热门排行容器
    @BindView(R.id.fragment_bbs_postrankcontainer)
    View postRankContainer;

    @BindView(R.id.fragment_bbs_postranktitle)
    CommunityTitleLayout postRankTitle;

    //热门排行
    @BindView(R.id.fragment_bbs_postrank)
    RecyclerView postRank;

    //版块区域
    @BindView(R.id.fragment_bbs_boradcontainer)
    View boardContainer;

    @BindView(R.id.fragment_bbs_boradtitle)
    CommunityTitleLayout boardTitle;

    //版块列表
    @BindView(R.id.fragment_bbs_boardlist)
    RecyclerView boardList;

    @BindView(R.id.bbs_main_content)
    ScrollView mainContentView;

    //推荐帖子容器
    @BindView(R.id.fragment_bbs_recommend_container)
    View recommendContainer;

    /**
     * Rotating recommended-post view driven by recommendViewAdapter. It is started on resume and
     * when data arrives, and stopped on pause.
     */
    @BindView(R.id.bbs_recommend_view)
    RecommendView recommendViewPanel;

    // 有奖悬赏入口
    @BindView(R.id.fragment_bbs_rewardcontainer)
    View rewardContainer;

    //有奖悬赏点击入口
    @BindView(R.id.fragment_bbs_rewardentrance)
    View rewardEntrance;

    //用户排行适配器
    private UserRankAdapter userRankAdapter;

    //推荐列表适配器
    private RecommendViewAdapter recommendViewAdapter;

    //热门排行适配器
    private PostRankAdapter postRankAdapter;

    //版块适配器
    private BBSBoardAdapter boardAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container, since the fragment manager adds the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_bbs, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views must be bound here before any listener or adapter setup below touches the fields.
        ButterKnife.bind(this, view);
        mTitleBar.setNickName(getString(R.string.tab_community));

        // Opens search with a slide-out animation. The header is hidden right after, so the title
        // bar's find button below is the visible route to the same screen.
        searchHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivitySearch.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.transparent_in, R.anim.out_to_top);
            }
        });

        searchHeader.setVisibility(View.GONE);
        mTitleBar.setTitleAction(new TitleAction() {

            // The title bar's primary action does nothing on this screen.
            @Override
            public void performAction() {
            }

            @Override
            public void btnFind() {
                Intent intent = new Intent(getActivity(), ActivitySearch.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.transparent_in, R.anim.out_to_top);
            }
        });
        // Makes visible the find button that triggers btnFind above.
        mTitleBar.showButtonFind();

        //初始化用户排行
        userRankAdapter = new UserRankAdapter();
        // Three columns, and onRefreshData cuts the ranking to three users, so it fills exactly
        // one row.
        userRank.setLayoutManager(new ScrollGridLayoutManager(getContext(), 3));
        userRank.setAdapter(userRankAdapter);
        userRank.setHasFixedSize(true);

        //初始化推荐帖子
        recommendViewAdapter = new RecommendViewAdapter();
        recommendViewPanel.setAdapter(recommendViewAdapter);

        postRankAdapter = new PostRankAdapter();
        // Hot posts also use three columns, spaced by MarginDecoration using the margin_4
        // dimension.
        postRank.setLayoutManager(new ScrollGridLayoutManager(getContext(), 3));

        postRank.setAdapter(postRankAdapter);
        postRank.setHasFixedSize(true);
        int margin = getResources().getDimensionPixelSize(R.dimen.margin_4);
        postRank.addItemDecoration(new MarginDecoration(margin));

        boardAdapter = new BBSBoardAdapter();
        boardList.setAdapter(boardAdapter);
        // Two boards per row.
        boardList.setLayoutManager(new ScrollGridLayoutManager(getContext(), 2));
        boardList.setHasFixedSize(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so every bound view and adapter exists by the time the
        // callback fills them.
        onRefreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is created in onViewCreated, so this holds once the view exists; it restarts
        // the rotation stopped in onPause.
        if (recommendViewAdapter != null) {
            recommendViewPanel.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the panel's rotation while the fragment is not in the foreground.
        recommendViewPanel.stop();
    }

    /**
     * Returns at most size entries from the head of mList. A null list yields a new empty list,
     * and a list no longer than size is returned as is, not copied. Example: 5 ranks with size 3
     * give a new list of the first three, while 2 ranks give the same 2-element list back.
     */
    private List<UserRank> filterList(List<UserRank> mList, int size) {
        List<UserRank> rList = new ArrayList<UserRank>();
        if (mList != null) {
            if (mList.size() <= size) {
                rList = mList;
            } else {
                for (int i = 0; i < size; i++) {
                    UserRank uEntity = mList.get(i);
                    rList.add(uEntity);
                }
            }
        }
        return rList;
    }

    /**
     * Requests the home data and fills every section from one callback.
     */
    private void onRefreshData() {

        // Both flags are read before the request, so the callback can use them as captured finals.
        // A flag set to false hides its section whatever the data holds.
        final boolean isUserRankShow = getContext().getResources().getBoolean(R.bool.bbs_user_rank_show);
        final boolean isPostRec = getContext().getResources().getBoolean(R.bool.bbs_post_recommand);

        DordaNiaApplication.getSelf().getCommunityManager().fetchCommunityHome().register(
                new CommunityCallback.Stub() {
                    @Override
                    public void onGetCommunityHome(String communityName, List<Banner> bannerList,
                                                   List<BoardCompose> boardComposeList, List<UserRank> userRankList,
                                                   List<PostCompose> recommendPostComposeList, List<SimplePost> hotPostList) {
                        // Sections are filled in this order: banner, user ranking, recommended,
                        // hot, reward, boards. Each one decides its own visibility.
                        initCircleView(bannerList);
                        //拉取用户排行
                        if (isUserRankShow) {
                            // Limited to three users to match the three-column grid.
                            List<UserRank> rUserList = filterList(userRankList, 3);
                            initUserRank(rUserList);
                        }else{
                            // Hides the section and both separators, the same views initUserRank
                            // hides for an empty list.
                            userRankContainer.setVisibility(View.GONE);
                            mViewUserLine.setVisibility(View.GONE);
                            mViewUserLineView.setVisibility(View.GONE);
                        }
                        //拉取推荐帖子
                        if (isPostRec) {
                            initRecommendPost(recommendPostComposeList);
                        }else{
                            recommendContainer.setVisibility(View.GONE);
                        }
                        //拉取热门帖子
                        initPostRank(hotPostList);

                        // The reward entry follows an account feature switch, checked each time
                        // home data arrives, rather than a resource flag.
                        boolean isShowReward = AccountConfig.checkFeatureSwitch("reward");
                        // Gated so the log string is built only when debug logging is on.
                        if (WZLog.isOpenDebugLog) {
                            WZLog.d(TAG, "[onRefreshData] isShowReward:" + isShowReward);
                        }
                        if (isShowReward) {
                            //有奖悬赏入口
                            rewardContainer.setVisibility(View.VISIBLE);
                        } else {
                            rewardContainer.setVisibility(View.GONE);
                        }

                        // 加载版块数据
                        initBoard(boardComposeList);
                    }

                    @Override
                    public void onFail(String failMsg) {
                        // On failure the sections keep whatever state they had; the message is
                        // shown only as a toast.
                        showToast(failMsg);
                    }
                });
    }

    private void initCircleView(List<Banner> bannerList) {
        // Data is handed over before the visibility check, so an empty list also reaches the
        // carousel.
        circlePost.setData(bannerList);
        if (bannerList.isEmpty()) {
            circlePost.setVisibility(View.GONE);
        } else {
            circlePost.setVisibility(View.VISIBLE);
        }
    }

    private void initUserRank(List<UserRank> userRankList) {
        //加载用户排行
        if (userRankList.isEmpty()) {
            userRankContainer.setVisibility(View.GONE);
            mViewUserLine.setVisibility(View.GONE);
            mViewUserLineView.setVisibility(View.GONE);
        } else {
            // Only the container is made visible here; the two separators keep their current
            // visibility.
            userRankContainer.setVisibility(View.VISIBLE);
            userRankAdapter.setDataset(userRankList);
            // The "more" link opens the full user ranking list.
            userRankTitle.setOnMoreClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().startActivity(new Intent(v.getContext(), BBSUserRankListActivity.class));
                }
            });
        }
    }

    private void initRecommendPost(List<PostCompose> postList) {
        if (postList.isEmpty()) {
            recommendContainer.setVisibility(View.GONE);
        } else {
            recommendContainer.setVisibility(View.VISIBLE);
            recommendViewAdapter.setDataset(postList);
            // Starts rotation as soon as data arrives, without waiting for the next onResume.
            recommendViewPanel.start();
        }
    }

    private void initPostRank(List<SimplePost> postList) {
        if (postList.isEmpty()) {
            postRankContainer.setVisibility(View.GONE);
        } else {
            postRankContainer.setVisibility(View.VISIBLE);
            postRankAdapter.setData(postList);
            postRankTitle.setOnMoreClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "more" link opens the full hot-post ranking.
                    getActivity().startActivity(new Intent(v.getContext(), BBSPostRankListActivity.class));
                }
            });
            // The icon and title are set only when there is data to show.
            postRankTitle.setTitleIcon(R.drawable.wz_bbs_icon_hot);
            postRankTitle.setTitle(R.string.bbs_post_rank_title);
        }
    }

    /**
     * The binding class forwards clicks on the reward entrance to this method.
     */
    @OnClick(R.id.fragment_bbs_rewardentrance)
    void onRewardEntrance(View view) {
        // Starts the reward post list using the application context rather than the activity.
        startActivity(new Intent(getActivity().getApplicationContext(), RewardPostListActivity.class));
    }

    private void initBoard(List<BoardCompose> boardDatas) {
        if (boardDatas.isEmpty()) {
            boardContainer.setVisibility(View.GONE);
        } else {
            boardContainer.setVisibility(View.VISIBLE);
            // The grid shows two boards per row, as set in onViewCreated.
            boardAdapter.setDatas(boardDatas);
            boardTitle.setTitleIcon(R.drawable.wz_bbs_icon_board);
            boardTitle.setTitle(R.string.bbs_all_board_title);
        }
    }

}
