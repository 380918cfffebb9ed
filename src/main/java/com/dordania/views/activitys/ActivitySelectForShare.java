/*
 * Lets the user pick a recent conversation or a contact as the destination for the `Item` passed
 * in the "item" extra. An expandable list shows two fixed groups whose child lists are filled
 * asynchronously: up to 15 sorted recent conversations, and contacts loaded from the database
 * through a user callback. That callback is registered in `onCreate` and unregistered in
 * `onDestroy`. Choosing a child or opening search starts another screen with `SHARE_REQUEST_CODE`.
 * An OK result for that code is passed back to this screen's caller, and the screen closes.
 */
package com.dordania.views.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.dordania.R;
import com.dordania.callbacks.ConversationCallback;
import com.dordania.callbacks.UserCallback;
import com.dordania.models.DExpandableData;
import com.dordania.models.DUser;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.views.adapters.ShareContactsExpandableAdapter;
import com.dordania.views.discovery.ActivitySelectForShareDetail;
import com.dordania.views.discovery.ActivityShareContactsSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivitySelectForShare extends ActivityBase {

    private ExpandableListView mExpandableListView;

    private ShareContactsExpandableAdapter mExpandableAdapter;
    /**
     * Holds `recentList` and `contactsList` by reference and is handed to the adapter once. Later
     * `clear` and `addAll` calls on those two lists appear after `notifyDataSetChanged` without
     * passing the lists to the adapter again.
     */
    private List<List<DExpandableData>> stubItemList = new ArrayList<>();
    private List<DExpandableData> recentList = new ArrayList<>();
    private List<DExpandableData> contactsList = new ArrayList<>();
    /**
     * Used for both the search screen and the detail screen, so `onActivityResult` passes back an
     * OK result from either.
     */
    public static final int SHARE_REQUEST_CODE = 100;

    private RelativeLayout searchLL = null;

    private Item mItem = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.wz_activity_select_for_share);

        // Registered here and removed in `onDestroy`. This callback receives the contact list that
        // `init` asks the user manager to load.
        app.getUserManager().registerUserCallback(mUserCallback);

    }

    @Override
    protected void initTitle() {
        mPageTitle.setTitleName(getString(R.string.select));
        mPageTitle.hideMoreBtn();
    }

    @Override
    protected void initView() {
        mExpandableListView = (ExpandableListView) findViewById(R.id.select_list);
        searchLL = (RelativeLayout) findViewById(R.id.select_list_search);
        searchLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen receives the same item this screen was given.
                startActivityForResult(new Intent(getApplicationContext(), ActivityShareContactsSearch.class).putExtra("item", mItem), SHARE_REQUEST_CODE);
            }
        });
    }

    @Override
    protected void init() {

        mItem = getIntent().getParcelableExtra("item");

        mExpandableAdapter = new ShareContactsExpandableAdapter(getApplicationContext());

        mExpandableListView.setAdapter(mExpandableAdapter);

        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {


                DExpandableData data = mExpandableAdapter.getChild(groupPosition, childPosition);
                if (data != null) {
                    // The detail screen gets the chosen entry's data, its type and the item, and
                    // this screen then finishes at once.
                    startActivityForResult(new Intent(getApplicationContext(), ActivitySelectForShareDetail.class).putExtra("resultData", data.resultData).putExtra("dataType", data.resultType).putExtra("item", mItem), SHARE_REQUEST_CODE);
                    finish();
                }
                // Returning false tells the list this listener did not consume the click.
                return false;
            }
        });

        // 分组不可折叠
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        app.getConversationManager().getRecentConversationList().register(new ConversationCallback.Stub() {
            @Override
            public void getRecentConversationList(List<DExpandableData> datas) {
                // Sorts by `DExpandableData`'s natural order, then keeps at most the first 15. For
                // example, 20 conversations become the first 15 after sorting, while 10 stay 10.
                Collections.sort(datas);
                List<DExpandableData> list = (datas.size() > 15) ? datas.subList(0, 15) : datas;
                // `subList` is a view of `datas`, and `addAll` copies its elements into
                // `recentList`, which the adapter holds.
                recentList.clear();
                recentList.addAll(list);
                mExpandableAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(final String failMsg) {
            }
        });


        // Returns nothing here; the users arrive later in `mUserCallback.getUserFromDB`.
        app.getUserManager().getUserListFromDB();


        // Group order must match `stubItemList`: index 0 is recent chats, index 1 is contacts.
        List<String> group = new ArrayList<>();
        group.add(getString(R.string.last_chat));
        group.add(getString(R.string.select_contact));
        mExpandableAdapter.setGroup(group);
        stubItemList.add(recentList);
        stubItemList.add(contactsList);
        mExpandableAdapter.setChildren(stubItemList);



        // Both groups start expanded, and they stay that way because the group click listener
        // consumes every click.
        mExpandableListView.expandGroup(0);
        mExpandableListView.expandGroup(1);



    }

    UserCallback mUserCallback = new UserCallback.Stub(){

        @Override
        public void getUserFromDB(int requestId, final List<DUser> userList) {
            // Each user is wrapped in a `DExpandableData` holding the user. The contact list is
            // then replaced as a whole and the adapter notified.
            List<DExpandableData> datas = new ArrayList<>();
            for (DUser user : userList) {
                DExpandableData data = new DExpandableData(0, user, 0);
                datas.add(data);
            }
            contactsList.clear();
            contactsList.addAll(datas);
            mExpandableAdapter.notifyDataSetChanged();
        }


        @Override
        public void onFail(String failMsg) {

        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the share request is passed on, with its data intent unchanged,
        // and the screen closes. A cancel leaves this screen open.
        if (requestCode == SHARE_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The callback is removed so the user manager stops calling into this finished activity.
        app.getUserManager().unregisterUserCallback(mUserCallback);
        super.onDestroy();
    }

}
