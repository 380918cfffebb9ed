package com.dordania.views.wzwebview.jspanel.interf;

/**
 * Java-side sink that receives the response data passed back for a handler request.
 */
public interface JSResponseCallback {
	/**
	 * java回调
	 * @param responseData
	 * 		回调的参数
	 */
    void callback(Object responseData);
}
