/*
 * Checked error thrown when a page name has no usable routing entry.
 */
package com.dordania.views.insdieskip;

public class SkipException extends Exception{

    public SkipException(String detailMessage) {
        super(detailMessage);
    }
}
