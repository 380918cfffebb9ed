/*
 * Handles an async outcome: success with a result, cancellation, or failure.
 */
package com.dordania.network;

public interface Callback<V> {

    void onSucc(V result);

    void onCancel();

    void onFail(Throwable cause);

}
