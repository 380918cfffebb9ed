/*
 * Connects DiscoveryBottomBarView's annotated fields and click methods to child views of source,
 * and later undoes that. The constructor looks up each view by id, casts the five clickable ones
 * to TextView, keeps them in fields and gives each a DebouncingOnClickListener that forwards to
 * the matching handler on target. The two separator views are only assigned. unbind clears the
 * target's fields, removes the five listeners and drops target, so a second call throws
 * IllegalStateException.
 */
package com.dordania.views.discovery.detailfragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordania.R;

public class DiscoveryBottomBarView_ViewBinding<T extends DiscoveryBottomBarView> implements Unbinder {
  /**
   * Null after unbind; unbind checks it to refuse a second call.
   */
  protected T target;

  /**
   * Each such field holds one clickable view so unbind can detach its listener.
   */
  private View view2131690056;

  private View view2131690057;

  private View view2131690059;

  private View view2131690061;

  private View view2131690062;

  public DiscoveryBottomBarView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent from source, and
    // castView does the same if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.fragment_discovery_bottom_bar_view_downloadicon, "field 'downloadIcon' and method 'onClickDownloadIcon'");
    target.downloadIcon = Utils.castView(view, R.id.fragment_discovery_bottom_bar_view_downloadicon, "field 'downloadIcon'", TextView.class);
    view2131690056 = view;
    // Each listener passes its view on to the target's handler; the debouncing base class decides
    // whether a click reaches doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDownloadIcon(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_discovery_bottom_bar_view_lookicon, "field 'lookIcon' and method 'onClickLookIcon'");
    target.lookIcon = Utils.castView(view, R.id.fragment_discovery_bottom_bar_view_lookicon, "field 'lookIcon'", TextView.class);
    view2131690057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLookIcon(p0);
      }
    });
    // Separator views get no listener, so they are neither cast nor kept for unbind.
    target.mViewLookIconLine = Utils.findRequiredView(source, R.id.fragment_discovery_bottom_bar_view_line_lookicon, "field 'mViewLookIconLine'");
    view = Utils.findRequiredView(source, R.id.fragment_discovery_bottom_bar_view_markicon, "field 'markIcon' and method 'onClickMarkIcon'");
    target.markIcon = Utils.castView(view, R.id.fragment_discovery_bottom_bar_view_markicon, "field 'markIcon'", TextView.class);
    view2131690059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMarkIcon(p0);
      }
    });
    target.mViewMarkLine = Utils.findRequiredView(source, R.id.fragment_discovery_bottom_bar_view_markline, "field 'mViewMarkLine'");
    view = Utils.findRequiredView(source, R.id.fragment_discovery_bottom_bar_view_commenticon, "field 'commentIcon' and method 'onClickCommentIcon'");
    target.commentIcon = Utils.castView(view, R.id.fragment_discovery_bottom_bar_view_commenticon, "field 'commentIcon'", TextView.class);
    view2131690061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCommentIcon(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_discovery_bottom_bar_view_goodicon, "field 'goodIcon' and method 'onClickGoodIcon'");
    target.goodIcon = Utils.castView(view, R.id.fragment_discovery_bottom_bar_view_goodicon, "field 'goodIcon'", TextView.class);
    view2131690062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoodIcon(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled first, then listeners detached, so the views no longer call back into
    // target.
    target.downloadIcon = null;
    target.lookIcon = null;
    target.mViewLookIconLine = null;
    target.markIcon = null;
    target.mViewMarkLine = null;
    target.commentIcon = null;
    target.goodIcon = null;

    view2131690056.setOnClickListener(null);
    view2131690056 = null;
    view2131690057.setOnClickListener(null);
    view2131690057 = null;
    view2131690059.setOnClickListener(null);
    view2131690059 = null;
    view2131690061.setOnClickListener(null);
    view2131690061 = null;
    view2131690062.setOnClickListener(null);
    view2131690062 = null;

    this.target = null;
  }
}
