package com.dordania.server;

import com.dordania.proto.CommunityV2Protos;
import com.google.protobuf.ByteString;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

/**
 * Server stand-in: the template posts' web pages (the template's edit and detail addresses,
 * data.properties template.*), under the web prefix (/web/) that the user config names, so the
 * app's web page sends the session cookie there. The edit page (edit?board_id=&template_id=&template_name=) is a
 * form of the template's two parts; publishing it as the user of the x-session-key cookie (the
 * app's web page sets it) makes a TEMPLATE post of the board, whose answer hands the new post to
 * the app through the JS bridge (onPageSkip, page "publishTemplatePost"), which closes the page.
 * The detail page (detail?post_id=) shows a template post's parts.
 */
public class TemplatePages implements HttpHandler {

	public static final String PATH = "/web/community/template/";

	private final State state;

	public TemplatePages(State state) {
		this.state = state;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String page = exchange.getRequestURI().getPath().substring(PATH.length());
		Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
		if ("POST".equals(exchange.getRequestMethod())) {
			params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
		}
		String html;
		if ("edit".equals(page)) {
			html = page(params.get("template_name"), "<form method='post' action='" + PATH + "publish'>"
					+ "<input type='hidden' name='board_id' value='" + params.get("board_id") + "'>"
					+ "<input type='hidden' name='template_id' value='" + params.get("template_id") + "'>"
					+ "<p>本周工作<textarea name='done'></textarea></p><p>下周计划<textarea name='plan'></textarea></p>"
					+ "<p><button type='submit'>发布</button></p></form>");
		} else if ("publish".equals(page)) {
			Long userId = state.sessionUser(sessionKey(exchange.getRequestHeaders().getFirst("Cookie")));
			String done = params.containsKey("done") ? params.get("done").trim() : "";
			String plan = params.containsKey("plan") ? params.get("plan").trim() : "";
			int boardId = Integer.parseInt(params.get("board_id"));
			if (userId == null || !state.boards.containsKey(boardId) || done.isEmpty()) {
				html = page("发布失败", "<p>" + (userId == null ? "请重新登录" : "请填写本周工作") + "</p>");
			} else {
				int postId = state.nextCommunityId();
				synchronized (state) {
					state.posts.put(postId, CommunityV2Protos.Post.newBuilder().setPostId(postId).setBoardId(boardId)
							.setType(CommunityV2Protos.Post.Type.TEMPLATE).setText("本周工作：" + done)
							.setTemplateId(Integer.parseInt(params.get("template_id")))
							.setTemplateContentJson("{\"done\":\"" + json(done) + "\",\"plan\":\"" + json(plan) + "\"}")
							.setIsRecommend(false).setCreateUserId(userId).setCreateTime((int) (System.currentTimeMillis() / 1000)).build());
				}
				html = page("发布成功", "<p>发布成功</p><script>function done(){WebViewJavascriptBridge.callHandler("
						+ "'onPageSkip',{pageName:'publishTemplatePost',data:{postId:" + postId + "}});}"
						+ "if(window.WebViewJavascriptBridge){done();}"
						+ "else{document.addEventListener('WebViewJavascriptBridgeReady',done);}</script>");
			}
		} else if ("detail".equals(page)) {
			CommunityV2Protos.Post post = state.posts.get(Integer.parseInt(params.get("post_id")));
			html = post == null ? page("", "<p>帖子不存在</p>") : page(params.get("template_name"), "<p>" + post.getText() + "</p><pre>"
					+ post.getTemplateContentJson() + "</pre>");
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

	private static String json(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body>" + body + "</body></html>";
	}

	/** The session key of the x-session-key cookie, in hex as the app keeps it. */
	private static ByteString sessionKey(String cookie) {
		if (cookie != null) {
			for (String pair : cookie.split(";")) {
				String[] kv = pair.trim().split("=", 2);
				if (kv.length == 2 && "x-session-key".equals(kv[0]) && kv[1].length() % 2 == 0) {
					try {
						return ByteString.copyFrom(HexFormat.of().parseHex(kv[1]));
					} catch (IllegalArgumentException e) {
						return ByteString.EMPTY;
					}
				}
			}
		}
		return ByteString.EMPTY;
	}

	private static Map<String, String> params(String query) throws IOException {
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
