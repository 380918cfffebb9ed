/*
 * Wires each widget field of a DiscoverySecondaryAdapter row holder to its view inside an inflated
 * row, and clears those fields again on unbind. The constructor finds fourteen views by resource
 * id under the source view and writes them into the holder's package-visible fields. unbind nulls
 * the same fields and drops the target reference, so each binding can be unbound only once.
 */
package com.dordania.views.discovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

/**
 * The type parameter ties the binding to the adapter's inner ViewHolder or a subclass, so the
 * field writes below are checked against the holder's declared widget types.
 */
public class DiscoverySecondaryAdapter$ViewHolder_ViewBinding<T extends DiscoverySecondaryAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public DiscoverySecondaryAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required. Butter Knife's Utils throws if the id is not present under source,
    // and the quoted text names the field in that error. The AsType variant also casts the view to
    // the given class.
    target.description = Utils.findRequiredViewAsType(source, R.id.item_discovery_secondary_description, "field 'description'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.item_discovery_secondary_createtime, "field 'createTime'", TextView.class);
    target.averageScore = Utils.findRequiredViewAsType(source, R.id.item_average_score, "field 'averageScore'", TextView.class);
    target.browseCount = Utils.findRequiredViewAsType(source, R.id.item_browse_count, "field 'browseCount'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_secondary_title_tv, "field 'title'", TextView.class);
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.item_comment_count, "field 'commentCount'", TextView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.item_like_count, "field 'likeCount'", TextView.class);
    // These two fields are declared as plain View, so no cast class is passed.
    target.mLinearInterAct = Utils.findRequiredView(source, R.id.linear_interact, "field 'mLinearInterAct'");
    target.downloadIconPanel = Utils.findRequiredView(source, R.id.item_secondary_download_icon_panel, "field 'downloadIconPanel'");
    target.download = Utils.findRequiredViewAsType(source, R.id.item_secondary_download_icon_tv, "field 'download'", TextView.class);
    target.categoryIcon = Utils.findRequiredViewAsType(source, R.id.item_secondary_category_icon_iv, "field 'categoryIcon'", ImageView.class);
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.item_cover_image, "field 'coverImage'", ImageView.class);
    target.quizStateImage = Utils.findRequiredViewAsType(source, R.id.item_quiz_state, "field 'quizStateImage'", ImageView.class);
    target.learnState = Utils.findRequiredViewAsType(source, R.id.item_discovery_secondary_learnstate, "field 'learnState'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.description = null;
    target.createTime = null;
    target.averageScore = null;
    target.browseCount = null;
    target.title = null;
    target.commentCount = null;
    target.likeCount = null;
    target.mLinearInterAct = null;
    target.downloadIconPanel = null;
    target.download = null;
    target.categoryIcon = null;
    target.coverImage = null;
    target.quizStateImage = null;
    target.learnState = null;

    // Clearing target last is what makes the guard above fire on a repeated unbind.
    this.target = null;
  }
}
