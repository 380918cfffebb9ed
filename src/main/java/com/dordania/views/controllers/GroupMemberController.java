/*
 * Splits member user ids into pages of thirty and fetches the user records one page at a time
 * through the user manager, adding each result to the adapter. setData builds the pages and
 * requests one. Each scroll to the end requests the next page unless a request is still pending.
 * The scroll listener and the request callbacks share currentPageIndex, isLoading and isOver, and
 * an optional state listener hears about loads, failures and scroll-to-end events.
 */
package com.dordania.views.controllers;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.UserCallback;
import com.dordania.models.DUser;
import com.dordania.views.adapters.GroupMemberAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @Description 负责群聊成员页面 ，分页数据请求
 */

public class GroupMemberController {

    private final int PAGE_SIZE =30;
    private List<Long> mDataSet = new ArrayList<>();
    /**
     * Each inner list holds the ids for one request; setData rebuilds it.
     */
    private List<ArrayList<Long>> requestPageList = new ArrayList<>();
    /**
     * Index of the next page to request; it advances only after a page loads successfully.
     */
    private int currentPageIndex = 0;
    private GroupMemberAdapter mAdapter;
    private boolean isOver = false;
    private boolean isLoading = false;


    public GroupMemberController(RecyclerView nRecyclerView, GroupMemberAdapter nAdapter ){
        RecyclerView mRecyclerView = nRecyclerView;
        this.mAdapter = nAdapter;
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    public void setData(Collection<Long> userIdList){
        if(userIdList!=null){
            mDataSet.clear();
            requestPageList.clear();
            mDataSet.addAll(userIdList);

            // A first page is added before the loop, so an empty collection still gives one empty
            // page, which is then requested. For 65 ids the loop gives pages of 30, 30 and 5.
            ArrayList<Long> requestPage = new ArrayList<>();
            requestPageList.add(requestPage);

            for(Long uId : mDataSet){
                if(requestPage.size()<PAGE_SIZE){
                    requestPage.add(uId);
                }else{
                    requestPage = new ArrayList<>();
                    requestPage.add(uId);
                    requestPageList.add(requestPage);
                }
            }
            requestUserPage(currentPageIndex);
        }
    }

    private GroupMemberLoadNextPage mOnScrollListener = new GroupMemberLoadNextPage() {
        @Override
        public void onLoadNextPage(View view) {
            if(!isOver){
                // While pages remain, a request is sent only if none is pending, but the loading
                // footer is shown either way. Once past the last page, the controller marks itself
                // finished.
                if(currentPageIndex < requestPageList.size()) {
                    if(!isLoading){
                        requestUserPage(currentPageIndex);
                    }
                    mAdapter.showLoadView();
                }else{
                    isOver = true;
                    mAdapter.hideLoadView();
                }
            }else{
                mAdapter.hideLoadView();
            }
            // The state listener is told on every scroll-to-end call, whether or not a page was
            // requested.
            if (listener != null) {
                listener.loadNextPage();
            }
        }
    };

    public void requestUserPage(int pageIndex){
        if(pageIndex<requestPageList.size()){
            ArrayList<Long> requestPage = requestPageList.get(pageIndex);
            isLoading = true;
            DordaNiaApplication.getSelf().getUserManager().requestUser(requestPage).register(new UserCallback.Stub(){


			@Override
			public void getUserListSucc(int requestId, List<DUser> userList) {

                    isLoading = false;
                    int count = requestPageList.size();
                    // When currentPageIndex points at the last page, a placeholder user with id -1
                    // is appended and the adapter shows its exit button. isOver is then set, so no
                    // further pages are requested.
                    if(currentPageIndex >= 0 && currentPageIndex == count - 1){// 如果是最后
                        DUser addUser = new DUser();
                        addUser.userId = -1L;
                        userList.add(addUser);
                        mAdapter.launchExitBtn();
                        isOver = true;
                    }

                    mAdapter.addData(userList);
                    currentPageIndex++;
                    if (listener != null) {
                        listener.loadData();
                    }
				}

			@Override
			public void getUserListFail(int requestId, String msg) {
                    // Clears only the loading flag, so the next scroll to the end requests the
                    // same page again; the state listener is not told.
                    isLoading = false;
				}

			@Override
				public void onFail(String failMsg) {
                    isLoading = false;
                    if (listener != null) {
                        listener.loadDataFail();
                    }
				}
            });
        }
    }

    public ControllerStateListener listener;

    public void setListener(ControllerStateListener listener) {
        this.listener = listener;
    }

    public interface ControllerStateListener {
        void loadData();//加载完数据
        void loadDataFail();//加载数据失败
        void loadNextPage();//加载数据下一页
    }

}
