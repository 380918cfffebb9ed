/*
 * Connects ActivityOrgFramework's four annotated view fields to the views with matching ids in a
 * given root, and clears them again. The constructor looks up each id and casts it to the field's
 * type, failing if a view is missing. unbind sets each field and the stored target to null, so a
 * second unbind throws IllegalStateException.
 */
package com.dordania.views.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;
import com.dordania.views.components.IndexStrip;

public class ActivityOrgFramework_ViewBinding<T extends ActivityOrgFramework> implements Unbinder {
  protected T target;

  public ActivityOrgFramework_ViewBinding(T target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.org_content_list, "field 'mContent'", RecyclerView.class);
    target.mIndexList = Utils.findRequiredViewAsType(source, R.id.org_index_list, "field 'mIndexList'", RecyclerView.class);
    target.mOrgCurrentIndexName = Utils.findRequiredViewAsType(source, R.id.org_current_index_name, "field 'mOrgCurrentIndexName'", TextView.class);
    target.mIndexStrip = Utils.findRequiredViewAsType(source, R.id.letter_index_strip, "field 'mIndexStrip'", IndexStrip.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContent = null;
    target.mIndexList = null;
    target.mOrgCurrentIndexName = null;
    target.mIndexStrip = null;

    this.target = null;
  }
}
