/*
 * Connects BBSFragment's annotated fields to views in its layout and clears them again. The
 * constructor looks up each view by id, assigns it to the matching field and wires the reward
 * entrance click to onRewardEntrance. unbind reverses both steps and can run only once.
 */
package com.dordania.views.bbs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.bbs.widget.BBSBannerView;
import com.dordania.views.bbs.widget.RecommendView;
import com.dordania.views.components.CommunityTitleLayout;
import com.dordania.views.components.WZMainTitleBar;

public class BBSFragment_ViewBinding<T extends BBSFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, which marks the binding as
   * cleared.
   */
  protected T target;

  /**
   * Keeps the reward entrance view so unbind can remove the click listener set on it.
   */
  private View view2131690029;

  public BBSFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each findRequired call throws an exception naming the quoted field if the id is missing from
    // the layout or the view has the wrong type. A layout change therefore fails here, not later
    // as a null field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.fragment_bbs_titlebar, "field 'mTitleBar'", WZMainTitleBar.class);
    target.searchHeader = Utils.findRequiredView(source, R.id.fragment_bbs_searchheader, "field 'searchHeader'");
    target.circlePost = Utils.findRequiredViewAsType(source, R.id.fragment_bbs_circlepost, "field 'circlePost'", BBSBannerView.class);
    target.mViewUserLine = Utils.findRequiredView(source, R.id.fragment_bbs_recommend_container_top_line, "field 'mViewUserLine'");
    target.mViewUserLineView = Utils.findRequiredView(source, R.id.fragment_bbs_recommend_container_top_view, "field 'mViewUserLineView'");
    target.userRankContainer = Utils.findRequiredView(source, R.id.fragment_bbs_userrankcontainer, "field 'userRankContainer'");
    target.userRankTitle = Utils.findRequiredViewAsType(source, R.id.fragment_bbs_userranktitle, "field 'userRankTitle'", CommunityTitleLayout.class);
    target.userRank = Utils.findRequiredViewAsType(source, R.id.fragment_bbs_userrank, "field 'userRank'", RecyclerView.class);
    target.postRankContainer = Utils.findRequiredView(source, R.id.fragment_bbs_postrankcontainer, "field 'postRankContainer'");
    target.postRankTitle = Utils.findRequiredViewAsType(source, R.id.fragment_bbs_postranktitle, "field 'postRankTitle'", CommunityTitleLayout.class);
    target.postRank = Utils.findRequiredViewAsType(source, R.id.fragment_bbs_postrank, "field 'postRank'", RecyclerView.class);
    target.boardContainer = Utils.findRequiredView(source, R.id.fragment_bbs_boradcontainer, "field 'boardContainer'");
    target.boardTitle = Utils.findRequiredViewAsType(source, R.id.fragment_bbs_boradtitle, "field 'boardTitle'", CommunityTitleLayout.class);
    target.boardList = Utils.findRequiredViewAsType(source, R.id.fragment_bbs_boardlist, "field 'boardList'", RecyclerView.class);
    target.mainContentView = Utils.findRequiredViewAsType(source, R.id.bbs_main_content, "field 'mainContentView'", ScrollView.class);
    target.recommendContainer = Utils.findRequiredView(source, R.id.fragment_bbs_recommend_container, "field 'recommendContainer'");
    target.recommendViewPanel = Utils.findRequiredViewAsType(source, R.id.bbs_recommend_view, "field 'recommendViewPanel'", RecommendView.class);
    target.rewardContainer = Utils.findRequiredView(source, R.id.fragment_bbs_rewardcontainer, "field 'rewardContainer'");
    // One lookup serves both the field and the click binding, so the description names both.
    View view = Utils.findRequiredView(source, R.id.fragment_bbs_rewardentrance, "field 'rewardEntrance' and method 'onRewardEntrance'");
    target.rewardEntrance = view;
    view2131690029 = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRewardEntrance(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.searchHeader = null;
    target.circlePost = null;
    target.mViewUserLine = null;
    target.mViewUserLineView = null;
    target.userRankContainer = null;
    target.userRankTitle = null;
    target.userRank = null;
    target.postRankContainer = null;
    target.postRankTitle = null;
    target.postRank = null;
    target.boardContainer = null;
    target.boardTitle = null;
    target.boardList = null;
    target.mainContentView = null;
    target.recommendContainer = null;
    target.recommendViewPanel = null;
    target.rewardContainer = null;
    target.rewardEntrance = null;

    // Detaches the listener, whose anonymous class captured target, so the view no longer
    // references the fragment.
    view2131690029.setOnClickListener(null);
    view2131690029 = null;

    // Marks the binding as cleared for the check at the top of unbind.
    this.target = null;
  }
}
