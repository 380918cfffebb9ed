/*
 * The constructor exposes this object to the page as _WebViewJavascriptBridge, and
 * injectJavascript defines window.WebViewJavascriptBridge in the page on top of it. A page call
 * becomes a JSON message. _handleMessageFromJs parses it on the script's thread, then on the main
 * thread looks up the handler. When the page passed a callback id, it also builds a callback that
 * answers by evaluating _handleMessageFromJava with that id.
 */
package com.dordania.views.wzwebview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.dordania.utils.WZLog;
import com.dordania.views.insdieskip.messages.SkipMsg;
import com.dordania.views.wzwebview.jspanel.model.JSMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridge between a page's script and the app. The page calls
 * WebViewJavascriptBridge.callHandler(handlerName, skipMsg, responseCallback); the message reaches
 * the handler registered under that name (the default handler when the name is missing) on the
 * main thread, and what the handler answers through its callback goes back to the page's
 * responseCallback. WZWebViewClient puts the script side into each page when it has loaded.
 */
public class WebViewJavascriptBridge {

	private static final String TAG = "WebViewJavascriptBridge";

	/**
	 * The window check means injecting on every load defines the object once per page. Callback
	 * ids join a counter and the time. Each stored callback runs at most once and is deleted. A
	 * WebViewJavascriptBridgeReady event tells the page it may start calling.
	 */
	private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
			+ "var callbacks={},uniqueId=1;"
			+ "window.WebViewJavascriptBridge={"
			+ "callHandler:function(handlerName,data,responseCallback){"
			+ "var message={handlerName:handlerName,data:data};"
			+ "if(responseCallback){var id='cb_'+(uniqueId++)+'_'+new Date().getTime();"
			+ "callbacks[id]=responseCallback;message.callbackId=id;}"
			+ "_WebViewJavascriptBridge._handleMessageFromJs(JSON.stringify(message));},"
			+ "_handleMessageFromJava:function(message){var cb=callbacks[message.responseId];"
			+ "if(cb){delete callbacks[message.responseId];cb(message.responseData);}}};"
			+ "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
			+ "document.dispatchEvent(e);})();";

	public interface WVJBHandler<T extends SkipMsg> {
		void handle(T data, WVJBResponseCallback jsCallback);
	}

	public interface WVJBResponseCallback {
		void callback(Object data);
	}

	private final Activity mContext;
	private final WebView mWebView;
	/**
	 * Used only for messages whose handlerName is null; a name that is not registered does not
	 * fall back to it.
	 */
	private final WVJBHandler mMessageHandler;
	private final Map<String, WVJBHandler> mMessageHandlers = new HashMap<>();
	private final Gson mGson = new Gson();

	public WebViewJavascriptBridge(Activity context, WebView webView, WVJBHandler handler) {
		mContext = context;
		mWebView = webView;
		mMessageHandler = handler;
		// This name must match the object the injected script calls as
		// _WebViewJavascriptBridge._handleMessageFromJs.
		mWebView.addJavascriptInterface(this, "_WebViewJavascriptBridge");
	}

	public void registerHandler(String handlerName, WVJBHandler handler) {
		mMessageHandlers.put(handlerName, handler);
	}

	/**
	 * Puts the script side of the bridge into the loaded page.
	 */
	void injectJavascript() {
		mWebView.loadUrl("javascript:" + BRIDGE_JS);
	}

	/**
	 * Called by the page's script, on the script's thread.
	 */
	@JavascriptInterface
	public void _handleMessageFromJs(String messageJson) {
		WZLog.d(TAG, "from js:" + messageJson);
		// Parsing happens on the script's thread, so malformed JSON makes Gson throw there, before
		// anything is posted to the main thread.
		final JSMessage message = mGson.fromJson(messageJson, JSMessage.class);
		mContext.runOnUiThread(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				// A named message that matches no registration is logged and dropped with no
				// answer, so the page's callback for it stays pending.
				WVJBHandler handler = message.handlerName == null ? mMessageHandler : mMessageHandlers.get(message.handlerName);
				if (handler == null) {
					WZLog.e(TAG, "no handler for " + message.handlerName);
					return;
				}
				WVJBResponseCallback jsCallback = null;
				// Without a callbackId the handler gets a null callback and must check for it
				// before answering.
				if (message.callbackId != null) {
					jsCallback = new WVJBResponseCallback() {
						@Override
						public void callback(Object data) {
							JSMessage response = new JSMessage();
							response.responseId = message.callbackId;
							response.responseData = data;
							// Gson writes the response as a JSON object, which the script reads as
							// an object literal. Its responseId matches the key the page stored,
							// and answering twice finds the callback already deleted, so nothing
							// happens.
							mWebView.loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromJava(" + mGson.toJson(response) + ");");
						}
					};
				}
				handler.handle(message.data, jsCallback);
			}
		});
	}
}
