/*
 * Adds callback registration to the standard Future, alongside its blocking get methods.
 */
package com.dordania.network;

public interface Future<V> extends java.util.concurrent.Future<V> {

    void addCallback(Callback<V> callback);

}
