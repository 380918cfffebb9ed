package com.dordania.server;

import com.dordania.proto.UserProtos;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Server stand-in: the web pages that the app opens (/web/...), written here: the scene tab's
 * home (scene_home_url), whose buttons call the app through the JS bridge (onPageSkip) to open its
 * pages (a colleague's profile or chat, the organisation, the scanner, the expert list, a live to
 * start or watch, another page, a share, a picture, the image chooser), the register page of the
 * login screen, the pages of the other jobs (QA, exam, train, shop, sign-in) that the home page
 * links to, and the home page's picture (drawn here).
 */
public class WebPages implements HttpHandler {

	public static final String PATH = "/web/";
	private static final String[][] PAGES = { { "qa", "问答" }, { "exam", "考试" }, { "train", "培训" }, { "shop", "积分商城" }, { "sign", "签到" } };

	private final StandInServer server;

	public WebPages(StandInServer server) {
		this.server = server;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(PATH.length());
		String html = null;
		if ("scene.png".equals(name)) {
			BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(new Color(0x2E7D32));
			g.fillRect(0, 0, 320, 180);
			g.dispose();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, png.size());
			OutputStream body = exchange.getResponseBody();
			png.writeTo(body);
			body.close();
			return;
		}
		if ("scene".equals(name)) {
			html = page("场景", scene());
		} else if ("register".equals(name)) {
			html = page("注册", "<p>新员工账号由公司管理员开通，请联系管理员并提供工号、姓名和手机号。</p>");
		}
		for (String[] p : PAGES) {
			if (p[0].equals(name)) {
				html = page(p[1], "<h1>" + p[1] + "</h1><p><a href='" + PATH + "scene'>返回场景</a></p>");
			}
		}
		if (html == null) {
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

	private String scene() {
		State state = server.state;
		StringBuilder sb = new StringBuilder("<h2>同事</h2>");
		for (UserProtos.User user : state.users()) {
			long userId = user.getBase().getUserId();
			sb.append("<p>").append(user.getBase().getUserName())
					.append(button("资料", "profile", "{userId:" + userId + "}"))
					.append(button("聊天", "singleChat", "{userId:" + userId + "}")).append("</p>");
		}
		sb.append("<h2>直播</h2>");
		for (State.Live live : state.lives()) {
			String data = "liveId:" + live.liveId + ",layout:'" + live.layout + "',event:";
			sb.append("<p>").append(live.title).append("（主播：").append(state.user(live.hostId).getBase().getUserName()).append("，")
					.append(live.openRecord != 0 ? "直播中，" + live.viewers.size() + "人观看" : "未开播").append("）")
					.append(button("开始直播", "live", "{" + data + "1}"))
					.append(button("观看直播", "live", "{" + data + "2}"))
					.append(button("观看回放", "live", "{" + data + "3}")).append("</p>");
		}
		sb.append("<h2>工具</h2><p>")
				.append(button("组织架构", "organization", "{}"))
				.append(button("扫一扫", "scan", "{}"))
				.append(button("达人榜", "geniusList", "{isExpert:true}"))
				.append(button("场景图片", "image", "{imageUrl:'" + server.baseUrl() + PATH + "scene.png'}"))
				.append(button("选择图片", "imageChooser", "{multiImage:true,needUpload:false}"));
		for (String[] p : PAGES) {
			sb.append(button(p[1], "external", "{url:'" + server.baseUrl() + PATH + p[0] + "'}"));
		}
		sb.append(button("分享", "wxShare", "{title:'场景',desc:'公司场景',url:'" + server.baseUrl() + PATH + "scene'}")).append("</p>");
		return sb.toString();
	}

	private static String button(String text, String pageName, String data) {
		return " <button onclick=\"skip({pageName:'" + pageName + "',data:" + data + "})\">" + text + "</button>";
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title>"
				+ "<script>function skip(m){WebViewJavascriptBridge.callHandler('onPageSkip',m);}</script></head><body>"
				+ body + "</body></html>";
	}
}
