package com.dordania.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Server stand-in: the web pages that the home page's shortcuts open (the app's mainpage_qa_url,
 * mainpage_exam_url and mainpage_train_url, under /web/): Q&A, exams and training, each a small
 * page written here.
 */
public class MainPages implements HttpHandler {

	public static final String[] PATHS = { "/web/qa", "/web/exam", "/web/train" };

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String html;
		if (path.equals(PATHS[0])) {
			html = page("问答", "<p>有问题可以在这里提问，同事和讲师会回答。</p><ul><li>如何下载课件？</li><li>签到有什么奖励？</li></ul>");
		} else if (path.equals(PATHS[1])) {
			html = page("考试", "<p>本月考试</p><ul><li>新员工入职考试</li><li>产品知识考试</li></ul>");
		} else if (path.equals(PATHS[2])) {
			html = page("培训", "<p>近期培训</p><ul><li>销售技巧培训</li><li>安全生产培训</li></ul>");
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
		return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h1>"
				+ title + "</h1>" + body + "</body></html>";
	}
}
