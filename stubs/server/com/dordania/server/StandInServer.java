package com.dordania.server;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.dordania.proto.DordaniaProtos;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Server stand-in: stands in for the app's own server, which can't be had. It serves the HTTP
 * calls of network.HttpApi under /api/mobile/ (and the OAuth web flow's pages, OAuthPages) and
 * the long connection of network.SocketConnection (PushServer), both on 127.0.0.1, over the
 * in-memory State seeded from data.properties. A service's calls are the public methods of its
 * handler (request, Call) -> response; a call it doesn't serve is answered 404.
 *
 * Alone: java ... com.dordania.server.StandInServer [httpPort [socketPort [dataFile]]]
 * (defaults 18080, 8091, stubs/server/data.properties); the README gives the command.
 */
public class StandInServer {

	public static final String API_PATH = "/api/mobile/";

	public final State state;
	public final PushServer pushServer;
	public final Uploads uploads;
	private final HttpServer http;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Map<String, Object> handlers = new HashMap<String, Object>();

	public StandInServer(int httpPort, int socketPort, String dataFile) throws IOException {
		state = new State(dataFile);
		pushServer = new PushServer(state, socketPort);
		uploads = new Uploads(state);
		handlers.put("LoginService", new LoginHandler(state));
		SystemHandler system = new SystemHandler(this);
		handlers.put("SystemService", system);
		handlers.put("SettingsService", new SettingsHandler(state));
		handlers.put("UserService", new UserHandler(state));
		handlers.put("UploadService", new UploadHandler(this));
		handlers.put("CreditsService", new CreditsHandler(this));
		handlers.put("SigninService", new SigninHandler(this));
		handlers.put("IMService", new IMHandler(this));
		handlers.put("OfficialService", new OfficialHandler(this));
		handlers.put("CommunityV2Service", new CommunityHandler(this));
		handlers.put("WebRTCService", new WebRTCHandler(this));
		handlers.put("LiveV2Service", new LiveV2Handler(state));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
		http.createContext(API_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		http.createContext(OAuthPages.PATH, new OAuthPages(state));
		http.createContext(TemplatePages.PATH, new TemplatePages(state));
		http.createContext(MinePages.PATH, new MinePages(state));
		DiscoveryHandler discovery = new DiscoveryHandler(this, dataFile);
		handlers.put("DiscoverV2Service", discovery);
		http.createContext(DiscoveryHandler.PATH, discovery);
		http.createContext(WebPages.PATH, new WebPages(this));
		http.createContext(SystemHandler.DOWNLOAD_PATH, system);
		for (String path : new String[] { Uploads.UPLOAD_PATH, Uploads.IMAGE_PATH, Uploads.VIDEO_PATH }) {
			http.createContext(path, uploads);
		}
		http.setExecutor(executor);
		http.start();
		log("serving " + apiUrl() + " and the socket on " + socketAddr());
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public String apiUrl() {
		return baseUrl() + API_PATH;
	}

	/** The socket's "host:port", as the user config gives it. */
	public String socketAddr() {
		return "127.0.0.1:" + pushServer.port();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
		pushServer.stop();
	}

	static void log(String msg) {
		System.out.println("[stand-in] " + msg);
	}

	private void answer(HttpExchange exchange) throws IOException {
		int status = 200;
		byte[] out;
		String[] name = exchange.getRequestURI().getPath().substring(API_PATH.length()).split("/");
		try {
			DordaniaProtos.HttpRequest request = DordaniaProtos.HttpRequest.parseFrom(exchange.getRequestBody());
			out = call(name[0], name.length > 1 ? name[1] : "", request).toByteArray();
		} catch (Failure f) {
			status = f.status;
			out = f.getMessage().getBytes("UTF-8");
		} catch (Exception e) {
			status = 500;
			out = String.valueOf(e).getBytes("UTF-8");
		}
		log(exchange.getRequestURI().getPath() + " -> " + status + (status == 200 ? "" : " " + new String(out, "UTF-8")));
		exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/x-protobuf" : "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream body = exchange.getResponseBody();
		body.write(out);
		body.close();
	}

	private MessageLite call(String service, String method, DordaniaProtos.HttpRequest request) throws Exception {
		Object handler = handlers.get(service);
		Method target = null;
		if (handler != null) {
			for (Method m : handler.getClass().getMethods()) {
				if (m.getName().equals(method) && m.getParameterTypes().length == 2 && m.getParameterTypes()[1] == Call.class) {
					target = m;
				}
			}
		}
		if (target == null) {
			throw new Failure(404, "服务器未提供 " + service + "." + method);
		}
		Object body = target.getParameterTypes()[0].getMethod("parseFrom", ByteString.class).invoke(null, request.getBody());
		try {
			return (MessageLite) target.invoke(handler, body, new Call(state, request));
		} catch (InvocationTargetException e) {
			throw (Exception) e.getCause();
		}
	}

	/** One call's envelope: the client's build and its session. */
	public static class Call {
		private final State state;
		private final DordaniaProtos.HttpRequest request;

		Call(State state, DordaniaProtos.HttpRequest request) {
			this.state = state;
			this.request = request;
		}

		public DordaniaProtos.Dordania dordania() {
			return request.getDordania();
		}

		/** The session key, refused (401) unless it opens a session. */
		public ByteString sessionKey() throws Failure {
			userId();
			return request.getSessionKey();
		}

		public long userId() throws Failure {
			Long userId = state.sessionUser(request.getSessionKey());
			if (userId == null) {
				throw new Failure(401, "会话无效，请重新登录");
			}
			return userId;
		}
	}

	/** A call answered with an HTTP error status and this text. */
	public static class Failure extends Exception {
		final int status;

		public Failure(int status, String text) {
			super(text);
			this.status = status;
		}
	}

	public static void main(String[] args) throws Exception {
		int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : 8091;
		String dataFile = args.length > 2 ? args[2] : "stubs/server/data.properties";
		new StandInServer(httpPort, socketPort, dataFile);
		Thread.currentThread().join();
	}
}
