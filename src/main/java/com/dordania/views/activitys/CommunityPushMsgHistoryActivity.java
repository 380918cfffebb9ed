/*
 * Lists stored community push messages newest first and lets the title bar's more action delete
 * them all. onStart runs an asynchronous Realm query on createTime, descending, and keeps the live
 * results in realmResults. onClickMore deletes those results in a transaction, and onDestroy
 * detaches their listeners.
 */
package com.dordania.views.activitys;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.database.RealmManager;
import com.dordania.database.realmmodels.CommunityMsgPush;
import com.dordania.views.adapters.CommunityPushMsgAdapter;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

public class CommunityPushMsgHistoryActivity extends ActivityBase {
    @BindView(R.id.activity_community_push_msg_contentlist)
    RecyclerView contentView;
    /**
     * This is assigned in onStart, so it is null until the activity first starts, which is why
     * onDestroy checks it.
     */
    private RealmResults<CommunityMsgPush> realmResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.acitvity_community_push_msg);
    }

    @Override
    protected void bindView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initTitle() {
        mPageTitle.setTitleName(getString(R.string.history));
        mPageTitle.setMoreText(getString(R.string.cleanup));
        mPageTitle.setMoreTextColor(getResources().getColor(R.color.gray_text));
    }

    @Override
    protected void onClickMore() {
        // The delete runs inside executeTransaction because Realm accepts writes only within a
        // transaction. The query has no filter, so every CommunityMsgPush object is removed.
        RealmManager.getMainRealm().executeTransaction(new Realm.Transaction(){
            @Override
            public void execute(Realm realm) {
                realmResults.deleteAllFromRealm();
            }
        });
    }

    @Override
    protected void initView() {
        CommunityPushMsgAdapter mAdapter = new CommunityPushMsgAdapter();
        contentView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager( getApplicationContext() );
        contentView.setLayoutManager( layoutManager );
    }

    @Override
    protected void init() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on each start and replaces realmResults with a new asynchronous query. The
        // results load in the background, so they can be empty right after this call.
        realmResults = RealmManager.getMainRealm().where(CommunityMsgPush.class).findAllSortedAsync("createTime", Sort.DESCENDING);
        realmResults.addChangeListener(new RealmChangeListener<RealmResults<CommunityMsgPush>>() {
            @Override
            public void onChange(RealmResults<CommunityMsgPush> element) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        if( realmResults != null ){
            realmResults.removeChangeListeners();
        }
        super.onDestroy();
    }
}
