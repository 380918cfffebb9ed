package com.dordania.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Server stand-in: the OAuth web flow that OAuthLoginActivity opens in the app's web page
 * (/api/mobile/login/redirect_oauth_url?oauth_id=N). The provider's sign-in form takes a seeded
 * user's staff id or mobile number and password; on success the page hands the code issued for
 * that user to the app through the JS bridge (onPageSkip, page "oauthLogin" with oauthId and
 * code), which LoginService.loginByOAuth then takes.
 */
public class OAuthPages implements HttpHandler {

	public static final String PATH = StandInServer.API_PATH + "login/";

	private final State state;

	public OAuthPages(State state) {
		this.state = state;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String page = exchange.getRequestURI().getPath().substring(PATH.length());
		Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
		if ("POST".equals(exchange.getRequestMethod())) {
			InputStream in = exchange.getRequestBody();
			params.putAll(params(new String(in.readAllBytes(), "UTF-8")));
		}
		int oauthId = Integer.parseInt(params.containsKey("oauth_id") ? params.get("oauth_id") : "0");
		String html;
		if ("redirect_oauth_url".equals(page)) {
			html = form(oauthId, "");
		} else if ("oauth_authorize".equals(page)) {
			String loginName = params.containsKey("login_name") ? params.get("login_name") : "";
			String password = params.containsKey("password") ? params.get("password") : "";
			Long userId = state.passwordLogin(loginName, password);
			if (userId == null) {
				html = form(oauthId, "用户名或密码错误");
			} else {
				String code = state.issueOAuthCode(oauthId, userId);
				StandInServer.log("OAuth " + oauthId + " code for user " + userId);
				html = page("<p>授权成功，正在登录…</p><script>function done(){WebViewJavascriptBridge.callHandler("
						+ "'onPageSkip',{pageName:'oauthLogin',data:{oauthId:" + oauthId + ",code:'" + code + "'}});}"
						+ "if(window.WebViewJavascriptBridge){done();}"
						+ "else{document.addEventListener('WebViewJavascriptBridgeReady',done);}</script>");
			}
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] out = html.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		OutputStream body = exchange.getResponseBody();
		body.write(out);
		body.close();
	}

	/** The provider's sign-in form, with a failure text when the last try was refused. */
	private static String form(int oauthId, String failText) {
		return page("<form method='post' action='" + PATH + "oauth_authorize'>"
				+ "<input type='hidden' name='oauth_id' value='" + oauthId + "'>"
				+ "<p>" + failText + "</p>"
				+ "<p><input name='login_name' placeholder='工号或手机号'></p>"
				+ "<p><input name='password' type='password' placeholder='密码'></p>"
				+ "<p><button type='submit'>授权并登录</button></p></form>");
	}

	private static String page(String body) {
		return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>授权登录</title></head><body>" + body + "</body></html>";
	}

	static Map<String, String> params(String query) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}
}
