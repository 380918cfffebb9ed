/*
 * Lists the stored community push messages, newest first, and lets the user clear them. onStart
 * opens a Realm and queries every CommunityMsgPush row sorted by createTime descending. It feeds
 * the rows to the adapter at once and again on each change. onStop removes the listener and closes
 * that Realm, so the live query exists only between start and stop. The title's more action
 * deletes all messages and the matching counter in an async transaction and closes the screen.
 * onDestroy deletes that counter again when the screen goes away.
 */
package com.dordania.views.activitys;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.database.realmmodels.CommunityMsgPush;
import com.dordania.database.realmmodels.MsgCounter;
import com.dordania.views.adapters.CommunityPushMsgAdapter;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class ActivityCommunityPushMsg extends ActivityBase {

    @BindView(R.id.activity_community_push_msg_contentlist)
    RecyclerView contentView;

    /**
     * Opened in onStart and closed in onStop; onClickMore and onDestroy open their own short-lived
     * instances instead of using this one.
     */
    private Realm realm;
    private CommunityPushMsgAdapter mAdapter;
    private RealmResults<CommunityMsgPush> realmResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.acitvity_community_push_msg);
    }

    @Override
    protected void initTitle() {
        // The title reads "My messages", and the right-hand text "Clear messages" is the action
        // handled by onClickMore.
        mPageTitle.setTitleName("我的消息");
        mPageTitle.setMoreText("清空消息");
    }

    @Override
    protected void bindView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        mAdapter = new CommunityPushMsgAdapter();
        contentView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        contentView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onClickMore() {
        // A separate default instance is opened only to queue the transaction, and the finally
        // block closes it even if queuing throws.
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(CommunityMsgPush.class); // 删除所有的消息
                    // Counter rows named "CommunityMessagePush" are removed in the same
                    // transaction, so the messages and their count are cleared together.
                    realm.where(MsgCounter.class).equalTo("name",
                            "CommunityMessagePush").findAll().deleteAllFromRealm(); // 删除消息计数

                }
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        // finish runs right after the transaction is queued, without waiting for it to complete.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        realm=Realm.getDefaultInstance();
       // The RealmResults stay live, so later inserts or deletes trigger the change listener
       // below.
       realmResults=realm.where(CommunityMsgPush.class)

               .findAllSorted("createTime", Sort.DESCENDING);
        realmResults.addChangeListener(new RealmChangeListener<RealmResults<CommunityMsgPush>>() {
            @Override
            public void onChange(RealmResults<CommunityMsgPush> element) {
                // Each change hands the whole sorted result set to the adapter again rather than a
                // diff.
                requestPushComment(realmResults);
            }
        });

        requestPushComment(realmResults);
    }

    /**
     * An empty list is skipped, so the adapter keeps whatever data it already had. This relies on
     * mAdapter having been created in initView.
     */
    private void requestPushComment(List<CommunityMsgPush> element) {
        if (element.size() != 0) {
            mAdapter.setDataSet(element);
        }
    }

    @Override
    protected void onStop() {
        if (realmResults != null) {
            // The listeners are removed before the Realm is closed, because results from a closed
            // instance can no longer be observed.
            realmResults.removeChangeListeners();
        }

        if (realm != null) {
            realm.close();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mAdapter.recycler();
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Only the counter is deleted here; the messages themselves stay stored.
                    realm.where(MsgCounter.class).equalTo("name",
                            "CommunityMessagePush").findAll().deleteAllFromRealm();
                }
            });

        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        super.onDestroy();
    }
}
