/*
 * One method, called with the failure's throwable or with null.
 */
package com.dordania.managers.handles;

/**
 * Shared failure path of the managers: sees every failed request before its listeners do.
 */
public interface Handle {

    void onHandleFail(Throwable throwable);
}
