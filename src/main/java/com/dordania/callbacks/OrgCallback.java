/*
 * Listener for organisation data, delivering database User and Team lists together in onSucc; the
 * abstract Stub ignores that result but leaves onFail to subclasses.
 */
package com.dordania.callbacks;

import com.dordania.database.realmmodels.Team;
import com.dordania.database.realmmodels.User;

import java.util.List;

public interface OrgCallback extends ActionCallback {

    public void onSucc(List<User> userList, List<Team> teamList);

    public static abstract class Stub implements OrgCallback {
        @Override
        public void onSucc(List<User> userList, List<Team> teamList) {

        }
    }

}
