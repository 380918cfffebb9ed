/*
 * Binds views by id from a source view onto fields of an `ActivitySearch`, and releases them again
 * in `unbind`. The constructor assigns each field once. `unbind` sets the same fields to null and
 * then drops the target. `unbind` may therefore be called only once per binding, and a second call
 * throws.
 */
package com.dordania.views.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.WZSearchComponents;

public class ActivitySearch_ViewBinding<T extends ActivitySearch> implements Unbinder {
  /**
   * Held from construction until `unbind`, which sets it to null to mark the bindings as released.
   */
  protected T target;

  public ActivitySearch_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's `findRequiredViewAsType` throws if the id has no view or the view has the
    // wrong type. The quoted field name is used in that error.
    target.searchComponents = Utils.findRequiredViewAsType(source, R.id.search_component, "field 'searchComponents'", WZSearchComponents.class);
    target.mSearchUserListView = Utils.findRequiredViewAsType(source, R.id.search_user_list, "field 'mSearchUserListView'", RecyclerView.class);
    target.searchTipsLL = Utils.findRequiredViewAsType(source, R.id.search_tips_LL, "field 'searchTipsLL'", RelativeLayout.class);
    // These two are fetched as plain `View`s with no type cast, unlike the other fields.
    target.searchHistoryRl = Utils.findRequiredView(source, R.id.search_history_Rl, "field 'searchHistoryRl'");
    target.clearHistoryTV = Utils.findRequiredViewAsType(source, R.id.tv_search_history_clear, "field 'clearHistoryTV'", TextView.class);
    target.historyList = Utils.findRequiredViewAsType(source, R.id.search_history_list, "field 'historyList'", ListView.class);
    target.mSearchEmptyTips = Utils.findRequiredViewAsType(source, R.id.search_empty_tips, "field 'mSearchEmptyTips'", TextView.class);
    target.mTxtSearchDiscovery = Utils.findRequiredViewAsType(source, R.id.search_discovery_icon, "field 'mTxtSearchDiscovery'", TextView.class);
    target.mTxtSearchCommunity = Utils.findRequiredViewAsType(source, R.id.search_community_icon, "field 'mTxtSearchCommunity'", TextView.class);
    target.mTxtSearchContactIcon = Utils.findRequiredViewAsType(source, R.id.search_contact_icon, "field 'mTxtSearchContactIcon'", TextView.class);
    target.mTxtMarkTV = Utils.findRequiredViewAsType(source, R.id.search_mark_tv, "field 'mTxtMarkTV'", TextView.class);
    target.mViewLine = Utils.findRequiredView(source, R.id.search_mark_line_view, "field 'mViewLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means `unbind` already ran, so a second call fails here instead of nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchComponents = null;
    target.mSearchUserListView = null;
    target.searchTipsLL = null;
    target.searchHistoryRl = null;
    target.clearHistoryTV = null;
    target.historyList = null;
    target.mSearchEmptyTips = null;
    target.mTxtSearchDiscovery = null;
    target.mTxtSearchCommunity = null;
    target.mTxtSearchContactIcon = null;
    target.mTxtMarkTV = null;
    target.mViewLine = null;

    // Clearing the target is what makes the check above reject any later `unbind` call.
    this.target = null;
  }
}
