package com.dordania.views.wzwebview.jspanel.interf;

/**
 * Listener for a value returned from JavaScript, delivered as a raw string.
 */
public interface JavascriptCallback {
	/**
	 * js回调的监听
	 * @param value 
	 * 		回调的参数
	 */
    void onReceiveValue(String value);
}
