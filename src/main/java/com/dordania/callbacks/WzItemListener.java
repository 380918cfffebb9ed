/*
 * Listener for item clicks carrying the clicked object and its position.
 */
package com.dordania.callbacks;

public interface WzItemListener {

    void onItemClick(Object object, int position);
}
