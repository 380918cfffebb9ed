package com.dordania.server;

import com.dordania.proto.DordaniaProtos;
import com.dordania.proto.SystemProtos;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import java.util.Map;

/**
 * Server stand-in: SystemService. The addresses it gives are the stand-in's own. It serves the
 * newest build under /download/: a small file of its own making (the host installs nothing).
 */
public class SystemHandler implements HttpHandler {

	public static final String DOWNLOAD_PATH = "/download/";

	private final StandInServer server;
	private final byte[] apk;

	public SystemHandler(StandInServer server) {
		this.server = server;
		apk = ("DordaNia " + server.state.versionName + " (stand-in build)").getBytes(StandardCharsets.UTF_8);
	}

	public SystemProtos.GetUserConfigResponse getUserConfig(DordaniaProtos.EmptyRequest request, StandInServer.Call call) throws StandInServer.Failure {
		call.userId();
		String base = server.baseUrl();
		SystemProtos.GetUserConfigResponse.Builder answer = SystemProtos.GetUserConfigResponse.newBuilder()
				.setUser(SystemProtos.UserConfig.newBuilder()
						.setHttpApiUrl(server.apiUrl())
						.setSocketConnAddr(server.socketAddr())
						.setImageUploadUrl(base + "/upload/image")
						.setVideoUploadUrl(base + "/upload/video")
						.addDordaniaUrlPrefix(base + "/web/"))
				.setImage(SystemProtos.ImageConfig.newBuilder()
						.setImageUrlPrefix(base + "/image/")
						.setImage60UrlPrefix(base + "/image/60/")
						.setImage120UrlPrefix(base + "/image/120/")
						.setImage240UrlPrefix(base + "/image/240/")
						.setImage480UrlPrefix(base + "/image/480/"))
				.setVideo(SystemProtos.VideoConfig.newBuilder().setVideoUrlPrefix(base + "/video/"));
		for (Map.Entry<String, String> dynamic : server.state.dynamic.entrySet()) {
			answer.addDynamic(SystemProtos.DynamicConfig.newBuilder().setName(dynamic.getKey()).setValue(dynamic.getValue()));
		}
		return answer.build();
	}

	/** Offers the newest build to an older one. */
	public SystemProtos.CheckNewVersionResponse checkNewVersion(DordaniaProtos.EmptyRequest request, StandInServer.Call call) {
		SystemProtos.CheckNewVersionResponse.Builder answer = SystemProtos.CheckNewVersionResponse.newBuilder();
		State state = server.state;
		if (call.dordania().getVersionCode() < state.versionCode) {
			answer.setNewVersion(SystemProtos.NewVersion.newBuilder()
					.setVersionName(state.versionName)
					.setFeatureText(state.versionFeature)
					.setVersionCode(state.versionCode)
					.setDownloadUrl(server.baseUrl() + DOWNLOAD_PATH + "dordania-" + state.versionName + ".apk")
					.setCheckMd5(Uploads.md5(apk)));
		}
		return answer.build();
	}

	/**
	 * A page of this server is opened with the session as the x-session-key cookie (as the app's
	 * web views send it); another address needs nothing from us and comes back as it is.
	 */
	public SystemProtos.GetAuthUrlResponse getAuthUrl(SystemProtos.GetAuthUrlRequest request, StandInServer.Call call) throws StandInServer.Failure {
		String sessionKey = HexFormat.of().formatHex(call.sessionKey().toByteArray());
		SystemProtos.GetAuthUrlResponse.Builder answer = SystemProtos.GetAuthUrlResponse.newBuilder()
				.setResult(SystemProtos.GetAuthUrlResponse.Result.SUCC)
				.setAuthUrl(request.getUrl());
		if (request.getUrl().startsWith(server.baseUrl() + "/")) {
			answer.addAuthCookie(SystemProtos.GetAuthUrlResponse.AuthCookie.newBuilder().setName("x-session-key").setValue(sessionKey));
		}
		return answer.build();
	}

	/** Kept as the user sent it (the app neither checks the text nor reads an answer). */
	public DordaniaProtos.EmptyResponse sendFeedback(SystemProtos.SendFeedbackRequest request, StandInServer.Call call) throws StandInServer.Failure {
		server.state.addFeedback(call.userId(), request.getFeedbackContent());
		return DordaniaProtos.EmptyResponse.getDefaultInstance();
	}

	/** The build at its version's address and at the about page's download_url (dordania.apk). */
	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(DOWNLOAD_PATH.length());
		boolean found = name.equals("dordania.apk") || name.equals("dordania-" + server.state.versionName + ".apk");
		exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		exchange.sendResponseHeaders(found ? 200 : 404, found ? apk.length : -1);
		OutputStream body = exchange.getResponseBody();
		if (found) {
			body.write(apk);
		}
		body.close();
	}
}
