/*
 * Binds the community screen's views and tab title strings onto the activity from the root view,
 * and clears the view fields on unbind. Missing ids or wrongly typed views throw when the binding
 * is created. The strings are read once, here, from the root view's resources. unbind may run only
 * once; a second call throws because the target has already been cleared.
 */
package com.dordania.views.activitys;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordania.R;

public class UserCommunityActivity_ViewBinding<T extends UserCommunityActivity> implements Unbinder {
  protected T target;

  public UserCommunityActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.activity_user_community_back, "field 'back'");
    target.titleTab = Utils.findRequiredViewAsType(source, R.id.activity_user_community_titletab, "field 'titleTab'", TabLayout.class);
    target.newMsg = Utils.findRequiredView(source, R.id.activity_user_community_newmsg, "field 'newMsg'");
    target.newMsgTipsIcon = Utils.findRequiredView(source, R.id.activity_user_community_newmsgtipsicon, "field 'newMsgTipsIcon'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_user_community_viewpage, "field 'viewPager'", ViewPager.class);

    // Strings come from the source view's resources, so they match that view's configuration.
    Resources res = source.getResources();
    target.POSTS = res.getString(R.string.post);
    target.COMMENTS = res.getString(R.string.comment);
    target.FEED = res.getString(R.string.feed);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Relies on the target being nulled at the end of the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.titleTab = null;
    target.newMsg = null;
    target.newMsgTipsIcon = null;
    target.viewPager = null;

    // The string fields are left as they are; only the view references are cleared.
    this.target = null;
  }
}
