/*
 * Connects each view field of a DiscoverySecondaryPackListAdapter row holder to a child of the row
 * view, and later clears those fields. The constructor looks up seven views by id through
 * Utils.findRequiredViewAsType, which throws when a view is missing or has the wrong class. unbind
 * nulls the same seven fields and then drops the holder reference. That makes a second unbind call
 * fail.
 */
package com.dordania.views.discovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class DiscoverySecondaryPackListAdapter$ViewHolder_ViewBinding<T extends DiscoverySecondaryPackListAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder whose fields are filled in; set to null by unbind, which marks the binding as released.
   */
  protected T target;

  public DiscoverySecondaryPackListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.learnState = Utils.findRequiredViewAsType(source, R.id.learnstate, "field 'learnState'", ImageView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'createTime'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'title'", TextView.class);
    target.download = Utils.findRequiredViewAsType(source, R.id.txt_size, "field 'download'", TextView.class);
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'coverImage'", ImageView.class);
    target.quizStateImage = Utils.findRequiredViewAsType(source, R.id.item_quiz_state, "field 'quizStateImage'", ImageView.class);
    target.categoryIcon = Utils.findRequiredViewAsType(source, R.id.img_type, "field 'categoryIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The holder reference is cleared below, so any unbind after the first reaches here with null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.learnState = null;
    target.createTime = null;
    target.title = null;
    target.download = null;
    target.coverImage = null;
    target.quizStateImage = null;
    target.categoryIcon = null;

    this.target = null;
  }
}
