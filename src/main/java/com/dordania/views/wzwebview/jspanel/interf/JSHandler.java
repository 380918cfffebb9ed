package com.dordania.views.wzwebview.jspanel.interf;

/**
 * Handler invoked from the JS bridge; it must answer through the callback, not by return value.
 */
public interface JSHandler {
	/**
	 * 
	 * @param data
	 * 		预留字段(目前没用)
	 * @param callback
	 * 		回调
	 */
    void request(Object data, JSResponseCallback callback);
}
