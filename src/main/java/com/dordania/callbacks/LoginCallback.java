/*
 * Login flow listener: SMS code sent and login succeeded carry no data; the abstract Stub ignores
 * both, leaving onFail to subclasses.
 */
package com.dordania.callbacks;

public interface LoginCallback extends ActionCallback {

    public void sendSmsCodeSucc();

    public void loginSucc();

    public static abstract class Stub implements LoginCallback {

        @Override
        public void sendSmsCodeSucc() {
        }

        @Override
        public void loginSucc() {
        }
    }
}
