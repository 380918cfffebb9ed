/*
 * Base RecyclerView holder that gives each subclass one way to open a user's profile from a tapped
 * view, through a helper created per holder by PageSkipHelper.
 */
package com.dordania.views.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dordania.database.realmmodels.User;
import com.dordania.views.insdieskip.PageSkipHelper;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private PageSkipHelper.SkipToUserProfile skipToUserProfile = PageSkipHelper.newInstanceSkipToUserProfile();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public final void skipToUserProfile(User user, View userView) {
        skipToUserProfile.skipToProfile(user, userView);
    }
}
