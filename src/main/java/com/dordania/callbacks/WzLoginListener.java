/*
 * Listener for login success or failure with an error code and message.
 */
package com.dordania.callbacks;

public interface WzLoginListener {

    void onLoginSucc();

    void onLoginError(int err, String msg);
}
