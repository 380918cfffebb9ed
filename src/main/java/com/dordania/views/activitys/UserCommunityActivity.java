/*
 * Shows a user's community pages as swipeable tabs, and picks which tabs by checking whether the
 * intent's user id matches the current user. initView first connects the adapter to the pager and
 * the tab layout. init then supplies the page list, and the adapter creates one fragment per
 * entry, passing the user id along. The message entry's badge follows a Realm query for the
 * MsgCounter named "CommunityMessagePush", which is kept in a field and refreshed by a change
 * listener.
 */
package com.dordania.views.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.database.RealmManager;
import com.dordania.database.realmmodels.MsgCounter;
import com.dordania.views.fragments.UserPostCommentListFragment;
import com.dordania.views.fragments.UserPostFeedListFragment;
import com.dordania.views.fragments.UserPostListFragment;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能简述:用户动态主页，用户动态页面
 */
public class UserCommunityActivity extends ActivityBase {
  /**
   * Created in initView with an empty list; there are no tabs until init fills it.
   */
  private UserCommunityPageAdapter mAdapter;

  @BindView(R.id.activity_user_community_back)
  View back;
  @BindView(R.id.activity_user_community_titletab)
  TabLayout titleTab;
  @BindView(R.id.activity_user_community_newmsg)
  View newMsg;
  @BindView(R.id.activity_user_community_newmsgtipsicon)
  View newMsgTipsIcon;
  @BindView(R.id.activity_user_community_viewpage)
  ViewPager viewPager;

  /**
   * Tab titles, resolved from string resources when the view is bound.
   */
  @BindString(R.string.post)
  String POSTS;
  @BindString(R.string.comment)
  String COMMENTS;
  @BindString(R.string.feed)
  String FEED;

  /**
   * Held in a field so the change callback reads the same live result set.
   */
  private RealmResults<MsgCounter> msgCounterResults;

  /**
   * The numeric codes are reachable through getNumber; the adapter switches on the constant
   * itself.
   */
  enum PageType {
    UNKNOWN(0),
    USER_POST_LIST(1),//帖子列表
    USER_COMMENT_LIST(2),//评论列表
    USER_FEED_LIST(3);//动态列表

    private int number;

    PageType(int number) {
      this.number = number;
    }

    public int getNumber() {
      return number;
    }
  }

  /**
   * Immutable description of one tab: whose content it shows, its title, and which fragment kind
   * to build.
   */
  class PageInfo {
    private final long userId;
    private final String title;
    private final PageType Type;

    PageInfo(long userId, String title, PageType type) {
      this.userId = userId;
      this.title = title;
      this.Type = type;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState, R.layout.activity_user_community);
  }

  @Override
  protected void bindView() {
    ButterKnife.bind(this);
  }

  @Override
  protected void initView() {
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onClickBack();
      }
    });
    // Hidden until init decides whether this is the viewer's own page.
    newMsg.setVisibility(View.GONE);
    newMsg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(UserCommunityActivity.this, ActivityCommunityPushMsg.class);
        startActivity(intent);
      }
    });

    mAdapter = new UserCommunityPageAdapter(getSupportFragmentManager());
    viewPager.setAdapter(mAdapter);
    // setupWithViewPager takes tab titles from the adapter's getPageTitle, so they come from each
    // PageInfo.
    titleTab.setupWithViewPager(viewPager);

  }

  @Override
  protected void init() {
    // A missing extra yields 0, which goes through the same comparison as any other id.
    long mUserId = getIntent().getLongExtra("userId", 0);
    List<PageInfo> pageInfoList = new ArrayList<>();

    /*判断打开的是否是自己的用户社区界面，true是自己，false是别人*/
    if (mUserId == app.getCurrentUserId()) {
      newMsg.setVisibility(View.VISIBLE);
      pageInfoList.add(new PageInfo(mUserId, POSTS, PageType.USER_POST_LIST));
      pageInfoList.add(new PageInfo(mUserId, COMMENTS, PageType.USER_COMMENT_LIST));
    } else {
      newMsg.setVisibility(View.INVISIBLE);
      pageInfoList.add(new PageInfo(mUserId, POSTS, PageType.USER_POST_LIST));
      pageInfoList.add(new PageInfo(mUserId, FEED, PageType.USER_FEED_LIST));
    }
    mAdapter.setDataset(pageInfoList);

    // findAll returns live results that update as the stored counters change.
    RealmResults<MsgCounter> results = RealmManager.getMainRealm()
        .where(MsgCounter.class)
        .equalTo("name", "CommunityMessagePush")
        .findAll();
    msgCounterResults = results;
    results.addChangeListener(new RealmChangeListener<RealmResults<MsgCounter>>() {
      @Override
      public void onChange(RealmResults<MsgCounter> element) {
        setNewMsgTips(msgCounterResults);
      }
    });
    // Called once directly so the badge is right before any change notification arrives.
    setNewMsgTips(results);
  }

  /**
   * Only the first matching counter is read; an empty result, or a counter of 0 or less, hides the
   * badge, while a counter of 3 shows it.
   */
  private void setNewMsgTips(RealmResults<MsgCounter> results) {
    if (results.isEmpty()) {
      newMsgTipsIcon.setVisibility(View.GONE);
    } else {
      MsgCounter msgCounter = results.get(0);
      if (msgCounter.realmGet$counter() > 0) {
        newMsgTipsIcon.setVisibility(View.VISIBLE);
      } else {
        newMsgTipsIcon.setVisibility(View.GONE);
      }
    }
  }

  class UserCommunityPageAdapter extends FragmentPagerAdapter {
    /**
     * Owned by the adapter; setDataset copies entries in rather than keeping the caller's list.
     */
    private List<PageInfo> mDataset = new ArrayList<>();

    UserCommunityPageAdapter(FragmentManager fm) {
      super(fm);
    }

    void setDataset(List<PageInfo> datas) {
      // A null list is ignored and the current tabs stay; notifyDataSetChanged makes the pager and
      // tabs re-read the count and titles.
      if (datas != null) {
        mDataset.clear();
        mDataset.addAll(datas);
        notifyDataSetChanged();
      }
    }

    /**
     * FragmentPagerAdapter calls this when no fragment is cached for the position; an UNKNOWN type
     * leaves the result null.
     */
    @Override
    public Fragment getItem(int position) {
      PageInfo data = mDataset.get(position);
      Fragment fragment = null;
      Bundle arguments = new Bundle();
      // Every fragment gets the profile's id under "userId", whatever its kind.
      arguments.putLong("userId", data.userId);
      switch (data.Type) {
        case USER_POST_LIST:
          fragment = UserPostListFragment.newInstance(arguments);
          break;
        case USER_COMMENT_LIST:
          fragment = UserPostCommentListFragment.newInstance(arguments);
          break;
        case USER_FEED_LIST:
          fragment = UserPostFeedListFragment.newInstance(arguments);
        default:
          break;
      }
      return fragment;
    }

    @Override
    public int getCount() {
      // Tab count equals the list size, which is 0 before init.
      return mDataset.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      PageInfo data = mDataset.get(position);
      return data.title;
    }
  }

}
