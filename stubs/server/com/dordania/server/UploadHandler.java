package com.dordania.server;

import com.dordania.proto.UploadProtos;

/**
 * Server stand-in: UploadService, which tells the addresses and sizes of uploaded files (Uploads).
 * A name that was never uploaded is left out.
 */
public class UploadHandler {

	private final StandInServer server;

	public UploadHandler(StandInServer server) {
		this.server = server;
	}

	public UploadProtos.GetResourceResponse getResource(UploadProtos.GetResourceRequest request, StandInServer.Call call) throws StandInServer.Failure {
		call.userId();
		String base = server.baseUrl();
		UploadProtos.GetResourceResponse.Builder answer = UploadProtos.GetResourceResponse.newBuilder()
				.setUrlPrefix(UploadProtos.UrlPrefix.newBuilder()
						.setImageUrlPrefix(base + Uploads.IMAGE_PATH)
						.setImage60UrlPrefix(base + Uploads.IMAGE_PATH + "60/")
						.setImage120UrlPrefix(base + Uploads.IMAGE_PATH + "120/")
						.setImage240UrlPrefix(base + Uploads.IMAGE_PATH + "240/")
						.setImage480UrlPrefix(base + Uploads.IMAGE_PATH + "480/")
						.setVideoUrlPrefix(base + Uploads.VIDEO_PATH));
		for (String name : request.getImageNameList()) {
			Uploads.Stored image = server.uploads.image(name);
			if (image != null) {
				answer.addImage(UploadProtos.Image.newBuilder().setName(image.name).setType(image.type)
						.setSize(image.data.length).setMd5(image.md5).setWidth(image.width).setHeight(image.height));
			}
		}
		for (String name : request.getVideoNameList()) {
			Uploads.Stored video = server.uploads.video(name);
			if (video != null) {
				answer.addVideo(UploadProtos.Video.newBuilder().setName(video.name).setType(video.type)
						.setSize(video.data.length).setMd5(video.md5));
			}
		}
		return answer.build();
	}
}
