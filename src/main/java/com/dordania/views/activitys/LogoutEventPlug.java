/*
 * Declares one abstract hook that subclasses implement to receive a LogoutEvent.
 */
package com.dordania.views.activitys;

import com.dordania.evenets.LogoutEvent;

public abstract class LogoutEventPlug {

    abstract void onLogoutEvent(LogoutEvent event);

}
