/*
 * Shows a credits ranking list with a header for the current user and can report refreshed credits
 * back to the caller. startCreditsRankActivity passes the user id and credit as extras, and
 * onCreate reads them. initView shows the loading panel and calls refresh(true), which requests
 * page 0 of the ranking. The first success builds the header and adapter, later successes update
 * them in place, and a failure shows either the empty panel or a toast. Pull-to-refresh calls
 * refresh(false), which also fetches current credits. A non-zero result is kept in dCredits and
 * returned as "key_public" on exit.
 */
package com.dordania.views.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.callbacks.CreditsCallback;
import com.dordania.callbacks.CreditsRankCallBack;
import com.dordania.callbacks.WzItemListener;
import com.dordania.models.DCredits;
import com.dordania.proto.CreditsProtos;
import com.dordania.views.adapters.CreditRankListAdapter;
import com.dordania.views.components.CreditRankHeaderView;
import com.dordania.views.components.LoadingPanelView;
import com.dordania.views.components.PageTitleView;

import java.util.List;

public class ActivityCreditsRank extends ActivityBase {

    @BindView(R.id.swiperefreshcontainer)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.loading_view)
    LoadingPanelView loadView;
    @BindView(R.id.empty_content_panel)
    View mEmptyView;
    @BindView(R.id.emptview_tips)
    TextView mTxtEmptyTips;
    /**
     * Both are read from the launching intent and default to 0 when the extra is missing.
     */
    private long userId;
    private long credit;
    private CreditRankListAdapter mAdapter;
    private CreditRankHeaderView mHeaderView;
    /**
     * Stays null until a refresh returns non-zero credits; exit paths attach it to the result only
     * when it is set.
     */
    private DCredits dCredits;

    /**
     * @param mContext 发起的activity
     */
    public final static void startCreditsRankActivity(Activity mContext, long userid, long credit, int reqCode) {
        Intent intent = new Intent(mContext, ActivityCreditsRank.class);
        intent.putExtra("userId", userid);
        intent.putExtra("credit", credit);
        mContext.startActivityForResult(intent, reqCode);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_credits_rank_layout);
        Intent intent = getIntent();
        this.userId = intent.getLongExtra("userId", 0);
        this.credit = intent.getLongExtra("credit", 0);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initView() {
        mPageTitle.hideMoreBtn();

        String title = "积分排行";
        mPageTitle.setTitleName(title);
        // Mirrors the back-key handling: without dCredits the screen finishes with no result set,
        // so the caller gets the default RESULT_CANCELED.
        mPageTitle.setLeftListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                if (dCredits != null) {
                    Intent intent = new Intent();
                    intent.putExtra("key_public", dCredits);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }

        });
        swipeRefreshLayout.setColorSchemeColors(R.color.theme_main);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        // Only the loading panel is visible until the first response decides whether the list or
        // the empty panel replaces it.
        loadView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
        mListView.setOnItemClickListener(onItemClickListener);
        refresh(true);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Before the first successful load there is no adapter or header, so taps are ignored.
            // With the header at position 0, a tap on position 3 reads list item 2.
            if (mAdapter != null) {
                // position 0 is the header view
                CreditsProtos.Credits credits = (CreditsProtos.Credits) mAdapter.getItem(position - 1);
                if (credits != null) {
                    mClick(credits.getUserId());
                }

            }
        }
    };


    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh(false);
        }
    };

    /**
     * Given to the header view; item must be a boxed Long user id, or the cast below throws
     * ClassCastException.
     */
    private WzItemListener mItemListener = new WzItemListener() {
        @Override
        public void onItemClick(Object item, int tag) {
            long userId = (long) item;
            mClick(userId);
        }
    };

    private void mClick(long userId) {
        app.getCurrentUserId();
        ProfileActivity.startProfileActivity(this, userId);
    }

    @Override
    protected void onResume() {
        // Redraws the rows when returning to this screen, for example from a profile opened by
        // mClick.
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the result can be set before finishing, instead of using the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dCredits != null) {
                Intent intent = new Intent();
                intent.putExtra("key_public", dCredits);
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * isInit is true only for the first call from initView, which skips the credits request.
     * refresh(false) comes only from pull-to-refresh, and the refresh layout is shown only after a
     * success that created mHeaderView. So the header already exists when the getCredits callback
     * uses it.
     */
    private void refresh(boolean isInit) {
        app.getCreditsManager().getCreditsRankList(0)
                .register(new CreditsRankCallBack() {
                    @Override
                    public void onRspCreditRankList(List<CreditsProtos.Credits> list, int ranking, boolean succ, String tips) {
                        // The spinner is stopped first, so it ends whatever the outcome.
                        swipeRefreshLayout.setRefreshing(false);
                        if (succ) {
                            loadView.setVisibility(View.GONE);
                            mEmptyView.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);

                            // The adapter doubles as the "data loaded" flag. The header is added
                            // before setAdapter, which older ListView versions require.
                            if (mAdapter == null) {
                                mHeaderView = new CreditRankHeaderView(ActivityCreditsRank.this, userId, credit, ranking, mItemListener);
                                mListView.addHeaderView(mHeaderView);
                                mAdapter = new CreditRankListAdapter(ActivityCreditsRank.this, list);
                                mListView.setAdapter(mAdapter);
                            } else {
                                mHeaderView.setRanking(ranking);
                                mAdapter.setList(list);
                            }
                        } else {
                            // With no data shown yet, the empty panel takes over and displays the
                            // server's tips text.
                            if (mAdapter == null) {
                                swipeRefreshLayout.setVisibility(View.GONE);
                                loadView.setVisibility(View.VISIBLE);
                                mEmptyView.setVisibility(View.VISIBLE);
                                mTxtEmptyTips.setText(tips);
                            } else {
                                // Once a list is on screen, a failed refresh keeps the old rows
                                // and only shows a toast.
                                showToast(tips);
                            }
                        }
                    }

                    @Override
                    public void onFail(String failMsg) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (mAdapter == null) {
                            swipeRefreshLayout.setVisibility(View.GONE);
                            loadView.setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.VISIBLE);
                            mTxtEmptyTips.setText(failMsg);
                        } else {
                            showToast(failMsg);
                        }
                    }
                });

        if (!isInit) {
            app.getCreditsManager().getCredits()
                    .register(new CreditsCallback.Stub() {
                        @Override
                        public void getCredits(DCredits dCredits) {
                            // A zero credit value is ignored, leaving dCredits and the header
                            // unchanged.
                            if (0 != dCredits.credits) {
                                ActivityCreditsRank.this.dCredits = dCredits;
                                mHeaderView.setInfo(userId, dCredits.credits, -1L);
                            }
                        }

                        @Override
                        public void onFail(String failMsg) {
                            showToast(failMsg);
                        }
                    });
        }

    }

    @Override
    protected void bindView() {
        // The base binding runs first, then ButterKnife fills the @BindView fields above.
        super.bindView();
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {

    }
}
