/*
 * Binds TemplatePostDialog's two view fields from the inflated layout and clears them again. The
 * constructor looks up the up arrow and the list by id and fails if either is absent; the list
 * lookup also checks the view's type. unbind nulls both fields and the target, so a second call
 * throws.
 */
package com.dordania.views.dialogs;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class TemplatePostDialog_ViewBinding<T extends TemplatePostDialog> implements Unbinder {
  protected T target;

  public TemplatePostDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mUpArrow = Utils.findRequiredView(source, R.id.dialog_template_post_uparrow, "field 'mUpArrow'");
    target.listContent = Utils.findRequiredViewAsType(source, R.id.dialog_template_post_listcontent, "field 'listContent'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUpArrow = null;
    target.listContent = null;

    this.target = null;
  }
}
