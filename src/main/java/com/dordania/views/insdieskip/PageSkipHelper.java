/*
 * Attaches a click listener to a user view; each click opens the "profile" page with the user's id
 * as the long extra "userId". Instances come only from newInstanceSkipToUserProfile, because the
 * constructor is private.
 */
package com.dordania.views.insdieskip;

import android.os.Bundle;
import android.view.View;

import com.dordania.database.realmmodels.User;

public class PageSkipHelper {

    public static class AbstractSkipToUserProfile implements SkipToUserProfile {

        private AbstractSkipToUserProfile() {
        }

        @Override
        public void skipToProfile(final User user, View userView) {
            userView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The user object is captured when the listener is set, and its id is read at
                    // click time.
                    bundle.putLong("userId", user.getUserId());
                    try {
                        PageSkipEngine.getInstance().open("profile", bundle);
                    } catch (SkipException e) {
                        // A failed open is only printed; the click then does nothing visible.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static AbstractSkipToUserProfile newInstanceSkipToUserProfile() {
        return new AbstractSkipToUserProfile();
    }

    public interface SkipToUserProfile {
        void skipToProfile(User user, View userView);
    }
}
