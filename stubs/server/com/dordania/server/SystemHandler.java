package com.dordania.server;

import com.dordania.proto.DordaniaProtos;
import com.dordania.proto.SystemProtos;

import java.util.HexFormat;
import java.util.Map;

/**
 * Server stand-in: SystemService. The addresses it gives are the stand-in's own.
 */
public class SystemHandler {

	private final StandInServer server;

	public SystemHandler(StandInServer server) {
		this.server = server;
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
					.setDownloadUrl(server.baseUrl() + "/download/dordania-" + state.versionName + ".apk"));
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
}
