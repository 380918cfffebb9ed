/*
 * Binds WritePostCommentDialog's four views and two color lists from the inflated layout and
 * clears them again. The constructor looks up each view by id and fails if one is absent, checking
 * the type of the three typed fields. It then resolves the gray and theme colors against the
 * source view's theme. unbind nulls the four views and the target, so a second call throws.
 */
package com.dordania.views.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class WritePostCommentDialog_ViewBinding<T extends WritePostCommentDialog> implements Unbinder {
  protected T target;

  public WritePostCommentDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.resizeRootView = Utils.findRequiredView(source, R.id.resize_rootview, "field 'resizeRootView'");
    target.writeCommentCancel = Utils.findRequiredViewAsType(source, R.id.write_comment_cancel, "field 'writeCommentCancel'", TextView.class);
    target.writeCommentPublish = Utils.findRequiredViewAsType(source, R.id.write_comment_publish, "field 'writeCommentPublish'", TextView.class);
    target.writeCommentInput = Utils.findRequiredViewAsType(source, R.id.write_comment_input, "field 'writeCommentInput'", EditText.class);

    // The colors are resolved through the view's own context, so its theme applies when a color
    // depends on theme attributes.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.disableColor = Utils.getColorStateList(res, theme, R.color.gray_text);
    target.ableColor = Utils.getColorStateList(res, theme, R.color.theme_main);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the view references are released; the two ColorStateList fields stay set.
    target.resizeRootView = null;
    target.writeCommentCancel = null;
    target.writeCommentPublish = null;
    target.writeCommentInput = null;

    this.target = null;
  }
}
