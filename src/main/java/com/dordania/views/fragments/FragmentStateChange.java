/*
 * Callbacks for item clicks, finishing, and moving to another fragment class.
 */
package com.dordania.views.fragments;

public interface FragmentStateChange<T> {
    void onItemClick(T item);
    void onFinish();
    void onSkipFragment(T item, Class claz);
}
