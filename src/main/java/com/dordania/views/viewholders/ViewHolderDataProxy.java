/*
 * Contract for holders that bind one item of type T, given together with its position in the list.
 */
package com.dordania.views.viewholders;

public interface ViewHolderDataProxy<T> {
    void setData(T data,int index);
}
