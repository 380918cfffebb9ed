/*
 * Lets the user search for someone to share a discovery item with, then passes the choice to
 * ActivitySelectForShareDetail. The list has two groups, recent conversations and contacts, and
 * init puts the two backing lists into the adapter's children. Each search key starts two separate
 * async requests, to the conversation manager and the search manager. Their callbacks clear and
 * refill those same list objects and then notify the adapter. Tapping a child row starts the
 * detail screen with the recipient, its type and the item, and closes this screen.
 */
package com.dordania.views.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.dordania.R;
import com.dordania.callbacks.ConversationCallback;
import com.dordania.callbacks.SearchCallback;
import com.dordania.models.DExpandableData;
import com.dordania.models.DSearchResult;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.utils.ToastUtils;
import com.dordania.views.activitys.ActivityBase;
import com.dordania.views.components.WZSearchComponents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityShareContactsSearch extends ActivityBase {

    private ExpandableListView searchListView;
    private ShareContactsSearchAdapter searchAdapter;

    private Item mItem = null;
    private WZSearchComponents searchEV = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.wz_activity_search_for_share);
    }

    @Override
    protected void initView() {
        searchEV = (WZSearchComponents) findViewById(R.id.select_list_search);
        searchEV.setCancelShow(true);
        searchEV.isHideBottomWhileLine(true);
        searchEV.setSearchResultListener(searchCallback);

        searchListView = (ExpandableListView) findViewById(R.id.search_select_list);
        // Returning true consumes group header clicks, so the groups expanded in init cannot be
        // collapsed.
        searchListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                return true;
            }
        });
        searchListView.setOnChildClickListener(onChildClickListener);
        searchAdapter = new ShareContactsSearchAdapter(getApplicationContext());
        searchListView.setAdapter(searchAdapter);
    }

    @Override
    protected void init() {
        // The item is not used here except to be forwarded to the detail screen.
        mItem = getIntent().getParcelableExtra("item");

        List<String> group = new ArrayList<>();
        group.add(getString(R.string.last_chat));
        group.add(getString(R.string.select_contact));

        // Group order fixes the indices: group 0 is recent conversations and group 1 is contacts;
        // the children below are added in the same order.
        searchAdapter.setGroup(group);

        // These are the same list objects the search callbacks later clear and refill.
        searchStubItemList.add(searchRecentList);
        searchStubItemList.add(searchContactsList);
        searchAdapter.setChildren(searchStubItemList);

        // Both groups start expanded, and the group click handler keeps them that way.
        searchListView.expandGroup(0);
        searchListView.expandGroup(1);
    }


    /**
     * Field initializers run when the object is constructed, before onCreate, so these lists
     * already exist when init adds them.
     */
    private List<List<DExpandableData>> searchStubItemList = new ArrayList<>();
    private List<DExpandableData> searchRecentList = new ArrayList<>();
    private List<DExpandableData> searchContactsList = new ArrayList<>();

    ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {

            // A null child leaves the screen as it is.
            DExpandableData data = searchAdapter.getChild(groupPosition, childPosition);
            if (data != null) {
                Intent intent = new Intent(getApplicationContext(), ActivitySelectForShareDetail.class);
                // resultType becomes the detail screen's dataType, which it reads as 0 user, 1
                // group chat, 2 official account.
                intent.putExtra("resultData", data.resultData)
                        .putExtra("dataType", data.resultType)
                        .putExtra("item", mItem);
                startActivity(intent);
                // Also returns RESULT_OK, with the same intent as data, to whatever started this
                // screen, before it finishes.
                setResult(RESULT_OK, intent);
                finish();
            }

            return false;
        }
    };

    WZSearchComponents.ISearchResult searchCallback = new WZSearchComponents.ISearchResult() {
        @Override
        public void searchResult(String key) {
            app.getConversationManager().getRecentConversationByName(key).register(new ConversationCallback.Stub() {
                @Override
                public void getRecentConversationByName(List<DExpandableData> expandableData) {
                    // Matches are sorted by DExpandableData's natural order and capped at 15, so
                    // 20 matches keep the first 15 after sorting.
                    Collections.sort(expandableData);
                    List<DExpandableData> list = expandableData.size() > 15 ? expandableData.subList(0, 15) : expandableData;
                    searchRecentList.clear();
                    // subList is only a view, but addAll copies its elements into
                    // searchRecentList.
                    searchRecentList.addAll(list);
                    searchAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFail(String failMsg) {
                    // On failure only a toast is shown, and the recent group keeps its previous
                    // results.
                    ToastUtils.show(getApplicationContext(), failMsg);
                }
            });

            app.getSearchManager().searchUser(key)
                    .register(new SearchCallback.Stub() {
                        @Override
                        public void searchSucc(List<DSearchResult> resultList) {
                            // Success makes the list visible again if an earlier failure hid it.
                            searchListView.setVisibility(View.VISIBLE);
                            List<DExpandableData> expandableDataList = new ArrayList<>();
                            for (DSearchResult user : resultList) {
                                // Each result's resultData is wrapped in a new DExpandableData;
                                // together they replace the contacts group's previous entries.
                                DExpandableData expandableData = new DExpandableData(0, user.resultData, 0);
                                expandableDataList.add(expandableData);
                            }
                            searchContactsList.clear();
                            searchContactsList.addAll(expandableDataList);
                            searchAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFail(String failMsg) {
                            ToastUtils.show(getApplicationContext(), failMsg);
                            // On failure the result list is hidden.
                            searchListView.setVisibility(View.GONE);
                        }
                    });
        }

        @Override
        public void searchInputEmpty() {
        }

        @Override
        public void searchOnClick(View v) {
            // Closes the screen without starting the detail screen.
            finish();
        }
    };
}
