/*
 * Unlike ViewHolderDataProxy, this contract takes no position and splits binding into a message
 * call and a user call.
 */
package com.dordania.views.viewholders;

import com.dordania.database.realmmodels.User;
import com.dordania.models.DChatMsg;

/**
 * Binding of a chat message row: the adapter hands over the message, and the sender (or card
 * user) is filled in once it is known.
 */
public interface DataProxy {

    void setChatMsg(DChatMsg data);

    void setUserData(User user);
}
