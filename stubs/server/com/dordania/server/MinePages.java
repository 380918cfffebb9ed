package com.dordania.server;

import com.dordania.proto.CreditsProtos;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDate;
import java.util.Map;

/**
 * Server stand-in: the pages of the mine tab's jobs. The credits shop (it stands in for the outside
 * credits mall that CreditsService.duibaShopUrl leads to): its items, and an exchange, refused
 * when the credits don't reach the price, that spends them as an expense order. The sign-in page
 * (GetSigninCurrentDayResponse.signin_url): the user's sign-in days this month, the credits a
 * sign-in earns and the user's credits.
 */
public class MinePages implements HttpHandler {

	public static final String PATH = "/web/mine/";
	public static final String SHOP = PATH + "shop";
	public static final String SIGNIN = PATH + "signin";

	private final State state;

	public MinePages(State state) {
		this.state = state;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = OAuthPages.params(exchange.getRequestURI().getRawQuery());
		String html;
		if (path.startsWith(SHOP) && state.shopUser(params.get("token")) != null) {
			long userId = state.shopUser(params.get("token"));
			String result = "";
			if (path.equals(SHOP + "/exchange") && state.shopItems.containsKey(Integer.valueOf(params.getOrDefault("item", "0")))) {
				String[] item = state.shopItems.get(Integer.valueOf(params.get("item")));
				if (state.credits(userId) < Long.parseLong(item[1])) {
					result = "积分不足，兑换失败";
				} else {
					state.addOrder(userId, CreditsProtos.CreditsOrder.Type.EXPENSE, -Long.parseLong(item[1]), item[0],
							CreditsProtos.CreditsOrder.State.SUCCESS, (int) (System.currentTimeMillis() / 1000));
					result = "兑换成功：" + item[0];
				}
			}
			StringBuilder body = new StringBuilder("<h3>积分商城</h3><p>" + result + "</p><p>我的积分：" + state.credits(userId) + "</p><ul>");
			for (Map.Entry<Integer, String[]> item : state.shopItems.entrySet()) {
				body.append("<li>").append(item.getValue()[0]).append("（").append(item.getValue()[1]).append(" 积分）<a href='")
						.append(SHOP).append("/exchange?token=").append(params.get("token")).append("&item=").append(item.getKey())
						.append("'>兑换</a></li>");
			}
			html = page("积分商城", body.append("</ul>").toString());
		} else if (path.equals(SIGNIN) && params.containsKey("user")) {
			long userId = Long.parseLong(params.get("user"));
			int month = SigninHandler.today() / 100;
			int days = state.signinDays(userId).subSet(month * 100, month * 100 + 100).size();
			html = page("每日签到", "<h3>" + LocalDate.now().getMonthValue() + "月签到</h3><p>本月已签到 " + days + " 天，连续签到 "
					+ SigninHandler.consecutive(state.signinDays(userId)) + " 天</p><p>每次签到得 " + state.signinCredits
					+ " 积分，我的积分：" + state.credits(userId) + "</p>");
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

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body>" + body + "</body></html>";
	}
}
