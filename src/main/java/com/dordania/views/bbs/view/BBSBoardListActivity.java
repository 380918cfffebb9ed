/*
 * Shows the sub-boards of a board passed in the launching Intent under the key "board".
 * ButterKnife binds the RecyclerView, and initView gives it a linear layout, an empty adapter and
 * dividers. init sets the page title to the board's name and asks the community manager for the
 * board's list, which is put into the adapter when it arrives. Without a board extra the screen
 * shows a notice and finishes. mAdapter must exist before that callback fires.
 */
package com.dordania.views.bbs.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.callbacks.CommunityCallback;
import com.dordania.protocols.modes.community.Board;
import com.dordania.views.activitys.ActivityBase;
import com.dordania.views.bbs.adapter.BBSBoardRecyclerAdapter;
import com.dordania.views.bbs.model.BoardCompose;
import com.dordania.views.decorations.DividerItemDecoration;
import com.dordania.views.insdieskip.Skipable;

import java.util.List;

/**
 * 二级的板块列表界面activity
 *
 * ButterKnife注入view事件
 *
 * 实现Skipable接口，可以跳转
 *
 */

public class BBSBoardListActivity extends ActivityBase implements Skipable{

    @BindView(R.id.bbs_board_category_list)
    RecyclerView        mRecyclerView;

    private BBSBoardRecyclerAdapter mAdapter;

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onCreate(Bundle savedInstanceState) {
        // The layout goes to the base class's two-argument onCreate, which is why the
        // missing-super lint warning is suppressed.
        super.onCreate(savedInstanceState, R.layout.wz_bbs_board_activity);
    }

    @Override
    protected void bindView() {
        // This fills mRecyclerView, which initView uses.
        ButterKnife.bind(this);
    }

    @Override
    protected void initTitle() {
        mPageTitle.hideMoreBtn();
    }

    @Override
    protected void initView() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BBSBoardRecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), 1));
    }

    @Override
    protected void init() {
        // A missing or wrongly typed extra leaves board null and takes the finish branch.
        Board board = getIntent().getParcelableExtra("board");
        if(board != null){
            mPageTitle.setTitleName(board.getBoardName());
            app.getCommunityManager().getBoardList(board.getBoardId()).register(
                    new CommunityCallback.Stub(){

                        @Override
                        public void onGetBoardList(List<BoardCompose> boardComposeList) {
                            // The whole adapter data set is replaced with the returned list.
                            mAdapter.setDataSet(boardComposeList);
                        }

                        @Override
                        public void onFail(String failMsg) {
                            // On failure the message is shown as it is, and the list stays empty.
                            Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
            );
        }else{
            Toast.makeText(getApplicationContext(), "找不到对应的版块", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
