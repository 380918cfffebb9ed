/*
 * Lists a board's posts in two tabs, newest first and most helpful first, each a
 * BBSPostListFragment given the board id and order in a Bundle. The board comes from the "board"
 * Intent extra; without it the activity finishes. When the board has template ids, the templates
 * are fetched, and an ordinary-post entry is put first if the board allows ordinary posts. The
 * title's more button then opens the publish screen directly or a dialog choosing it or a web
 * template editor. Coming back from the publish screen refreshes the visible tab after five
 * seconds.
 */
package com.dordania.views.bbs.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.callbacks.CommunityCallback;
import com.dordania.common.WZGlobal;
import com.dordania.proto.CommunityV2Protos;
import com.dordania.protocols.modes.community.Board;
import com.dordania.protocols.modes.community.Post;
import com.dordania.protocols.modes.community.Template;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ActivityBase;
import com.dordania.views.activitys.ActivityCommunityPublish;
import com.dordania.views.activitys.ActivitySearch;
import com.dordania.views.activitys.ActivityWebPageView;
import com.dordania.views.adapters.CommunityTabsAdapter;
import com.dordania.views.bbs.view.Fragment.BBSPostListFragment;
import com.dordania.views.dialogs.TemplatePostDialog;

import java.util.ArrayList;
import java.util.List;

public class BBSPostListActivity extends ActivityBase {

    /**
     * Ties onActivityResult to results from the publish screen started in writeNewPost.
     */
    private final int REQ_CODE_PUBLISH = 1;

    TabHost                         mTabHost;
    ViewPager                       mViewPager;

    /**
     * Filled from R.string.latest by the binding class; it also serves as the tab tag and picks
     * the left tab background in createTabView.
     */
    @BindString(R.string.latest)
    String NEW_POSTS;       //最新帖子

    @BindString(R.string.hottest)
    String HOT_POSTS;       //最热帖子
    CommunityTabsAdapter            mTabsAdapter;
    private Board mBoard;

    /**
     * Starts empty, so onClickMore goes straight to the publish screen until templates arrive; a
     * successful fetch replaces this list.
     */
    private List<Template> mTemplateList = new ArrayList<Template>();

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_bbs_post_list);
    }

    @Override
    protected void bindView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initTitle() {
        mPageTitle.setMoreItem(R.drawable.wz_bbs_post_edit);        //右上角发帖图标
        mPageTitle.showImgSearch(true);
        mPageTitle.setSearchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySearch.startActivitySearchDetail(BBSPostListActivity.this, 3);
            }
        });
    }

    @Override
    protected void initView() {
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // The TabHost is found by id, so setup must run before any tab is added.
        mTabHost.setup();
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mTabsAdapter = new CommunityTabsAdapter(this, mTabHost, mViewPager);
    }

    @Override
    protected void init() {

        mBoard = getIntent().getParcelableExtra("board");
        if (mBoard == null) {
            //没有板块数据时直接退出
            finish();
            // The Toast uses the application context, so it still shows while the activity
            // finishes.
            Toast.makeText(getApplicationContext(), "找不到对应板块", Toast.LENGTH_SHORT).show();
        } else {
            //添加按时间顺序的帖子列表
            Bundle timelineBundle = new Bundle();
            timelineBundle.putSerializable("postOrderType", CommunityV2Protos.PostOrderType.CREATE_TIME_DESC);
            timelineBundle.putInt("boardId", mBoard.getBoardId());
            mTabsAdapter.addTab(mTabHost.newTabSpec(NEW_POSTS)
                            .setIndicator(createTabView(NEW_POSTS))
                    , BBSPostListFragment.class, timelineBundle);

            //添加按点赞顺序的帖子列表
            Bundle hotlineBundle = new Bundle();
            hotlineBundle.putSerializable("postOrderType", CommunityV2Protos.PostOrderType.HELPFUL_COUNT_DESC);
            hotlineBundle.putInt("boardId", mBoard.getBoardId());
            mTabsAdapter.addTab(mTabHost.newTabSpec(HOT_POSTS)
                            .setIndicator(createTabView(HOT_POSTS))
                    , BBSPostListFragment.class, hotlineBundle);

            // With no template ids, nothing is fetched and mTemplateList stays empty.
            if(mBoard.templateIdList != null) {
                //用户进入的板块有模板的情况
                app.getCommunityManager().getTemplateById(mBoard.templateIdList).register(new CommunityCallback.Stub() {
                    @Override
                    public void onGetTemplate(List<Template> templateList) {
                        mTemplateList = templateList;
                        // A board with no allowed types keeps only the fetched templates, with no
                        // ordinary entry.
                        if (mBoard == null || mBoard.getAllowTypeList() == null || mBoard.getAllowTypeList().size() <= 0)
                            return;

                        boolean hasOrdinary = false;
                        for (Post.PostType postType : mBoard.getAllowTypeList()) {
                            // Null entries in the allowed types are skipped.
                            if (postType != null && postType == Post.PostType.ORDINARY) {
                                hasOrdinary = true;
                                break;
                            }
                        }
                        if (hasOrdinary) {
                            // The added entry has only a name and a post type, with no template id
                            // or edit URL; onClickMore sends it to writeNewPost by that post type.
                            // For example, two fetched templates on a board allowing ordinary
                            // posts give three entries, with "普通帖" first.
                            Template t = new Template();
                            t.templateName = "普通帖";
                            t.postType = Post.PostType.ORDINARY.getNumber();
                            mTemplateList.add(0, t);
                        }
                        WZLog.d(TAG, "[init] hasOrdinary:" + hasOrdinary);
                    }

                    @Override
                    public void onFail(String failMsg) {
                        Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the tag of the current tab under the key "tab".
        outState.putString("tab", mTabHost.getCurrentTabTag());
    }

    /**
     * True only for a list of exactly one entry whose postType is ORDINARY. For example, an empty
     * template fetch on a board that allows ordinary posts gives just the added "普通帖" entry, so
     * the dialog is skipped.
     */
    private boolean isJustOrdinary(List<Template> mList) {
        if (mList != null && mList.size() == 1) {
            Template t = mList.get(0);
            if (t.postType == Post.PostType.ORDINARY.getNumber()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onClickMore() {
        //点击到右上角编辑图标
        if (mTemplateList.isEmpty() || isJustOrdinary(mTemplateList)) {
            // A single choice would make the dialog pointless, so the publish screen opens
            // directly.
            writeNewPost(this, REQ_CODE_PUBLISH);
            return;
        }

        // The dialog lists each template by templateName and is anchored to the title's right
        // button.
        TemplatePostDialog
                .newInstance((ArrayList) mTemplateList)
                .setMenuItemClick(new TemplatePostDialog.MenuItemClick<Template>() {
                    @Override
                    public void onClickItem(int position, Template template) {
                        WZLog.d("devuser", "template:" + template.toString());
                        // The ordinary entry opens the native publish screen; any other template
                        // opens its web editor.
                        if (template.postType == Post.PostType.ORDINARY.getNumber()) {
                            writeNewPost(BBSPostListActivity.this, REQ_CODE_PUBLISH);
                        } else {
                            getTemplatePostUrl(template);
                        }
                    }

                    @Override
                    public void onSetData(TextView view, Template data) {
                        view.setText(data.templateName);
                    }
                })
                .show(getSupportFragmentManager(), "TemplatePostDialog",mPageTitle.getRightButton());

    }

    @Override
    public void onBackPressed() {
        // Back is handled by the base class's onClickBack instead of the default behaviour.
        onClickBack();
    }

    /**
     * Only the current tab is refreshed, and only when it is a BBSPostListFragment; a null adapter
     * or any other fragment does nothing.
     */
    private void refreshPage() {
        if(mTabsAdapter != null){
            Fragment fragment = mTabsAdapter.getCurFragment();
            if(fragment != null && fragment instanceof  BBSPostListFragment){
                BBSPostListFragment bbsFragment = (BBSPostListFragment) fragment;
                bbsFragment.onRefresh();
            }
        }
    }

    private View createTabView(String tabName) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.wz_tab_item_community, null);
        TextView mTextView = (TextView) tabView.findViewById(R.id.tab_item_community_text);
        // Names other than the two tab titles keep the layout's default background.
        if (tabName.equals(NEW_POSTS)) {
            mTextView.setBackgroundResource(R.drawable.wz_im_tab_btn_left_selector);
        } else if (tabName.equals(HOT_POSTS)) {
            mTextView.setBackgroundResource(R.drawable.wz_im_tab_btn_right_selector);
        }
        mTextView.setText(tabName);
        return tabView;
    }


    /**
     * Both calls in this class pass the activity itself, so the Activity branch runs and
     * REQ_CODE_PUBLISH comes back to onActivityResult; a plain startActivity would bring back no
     * result.
     */
    private void writeNewPost(Context mContext, int reqCode) {
        //新写帖子
        Intent intent = new Intent(mContext, ActivityCommunityPublish.class);
        intent.putExtra("board", mBoard);
        if (mContext instanceof Activity) {
            Activity mAc = (Activity) mContext;
            mAc.startActivityForResult(intent, reqCode);
        } else {
            startActivity(intent);
        }
    }

    private void getTemplatePostUrl(Template template) {
        // For example, board 12 and template 7 give prefix +
        // "?board_id=12&template_id=7&template_name=" plus the URI-encoded name; only the name is
        // encoded.
        String templateUrl = template.editURLPrefix
                + "?board_id=" + mBoard.getBoardId()
                + "&template_id=" + template.templateId
                + "&template_name=" + Uri.encode(template.templateName);
        ActivityWebPageView.showWebPage(this, null, templateUrl, template.templateId, template.templateName, null, true,
                1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Any result code, a cancelled publish included, schedules the refresh.
        if(requestCode == REQ_CODE_PUBLISH){
            //发帖返回后延迟刷新界面
           WZGlobal.post2UIDelay(new Runnable() {
               @Override
               public void run() {
                   // This runs 5000 ms after the result and refreshes whichever tab is current at
                   // that moment.
                   refreshPage();
               }
           }, 5000L);
        }

    }
}
