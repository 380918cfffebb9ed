/*
 * Connects MineFragmentV2's bound fields and its click handler to views inside a given root, and
 * undoes that on unbind. The constructor looks up each required view by id, stores it in the
 * fragment's field, and attaches debounced listeners that call onViewClick to the profile panel
 * and the logout button. Those two views are kept so unbind can detach their listeners. unbind
 * nulls every bound field and stored view, then clears target.
 */
package com.dordania.views.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;
import com.dordania.views.components.BlankEmptyView;
import com.dordania.views.components.PageTitleView;
import com.dordania.views.mine.views.MineV2LearnView;
import com.dordania.views.mine.views.MineV2SignedView;

public class MineFragmentV2_ViewBinding<T extends MineFragmentV2> implements Unbinder {
  protected T target;

  private View view2131690110;

  private View view2131690134;

  public MineFragmentV2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, when the id is absent from source or the view has a
    // different type.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'mEmptyView'", BlankEmptyView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mTitleView'", PageTitleView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.person_center_avatar, "field 'mAvatar'", SimpleDraweeView.class);
    target.mTxtNickName = Utils.findRequiredViewAsType(source, R.id.person_center_user_name, "field 'mTxtNickName'", TextView.class);
    target.mineV2SignedView = Utils.findRequiredViewAsType(source, R.id.minev2_signedview, "field 'mineV2SignedView'", MineV2SignedView.class);
    target.mViewLearn = Utils.findRequiredViewAsType(source, R.id.learnvview_signed, "field 'mViewLearn'", MineV2LearnView.class);
    target.mViewTime = Utils.findRequiredViewAsType(source, R.id.learnview_time, "field 'mViewTime'", MineV2LearnView.class);
    target.mViewOnLine = Utils.findRequiredViewAsType(source, R.id.learnview_timeonline, "field 'mViewOnLine'", MineV2LearnView.class);
    // This one view is both the mHeaderView field and a click target, so its lookup description
    // names both.
    view = Utils.findRequiredView(source, R.id.person_center_profile_panel, "field 'mHeaderView' and method 'onViewClick'");
    target.mHeaderView = view;
    view2131690110 = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs its posted
    // re-enable, so a quick double tap opens one profile screen or one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onViewClick'");
    view2131690134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mEmptyView = null;
    target.mTitleView = null;
    target.swipeRefreshLayout = null;
    target.mAvatar = null;
    target.mTxtNickName = null;
    target.mineV2SignedView = null;
    target.mViewLearn = null;
    target.mViewTime = null;
    target.mViewOnLine = null;
    target.mHeaderView = null;

    // Clearing the listeners drops the references the anonymous listeners hold to target.
    view2131690110.setOnClickListener(null);
    view2131690110 = null;
    view2131690134.setOnClickListener(null);
    view2131690134 = null;

    this.target = null;
  }
}
