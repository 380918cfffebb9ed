package com.dordania.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Server stand-in: the upload addresses of the user config (utils.FileUploader posts a multipart
 * form with the file as "upload_file" and the session as the x-session-key cookie, and reads a JSON
 * answer) and the download addresses of what was uploaded (the image and video URL prefixes). A
 * file is named by its MD5 and kept in memory; every image size prefix serves the image as it was
 * sent.
 */
public class Uploads implements HttpHandler {

	public static final String UPLOAD_PATH = "/upload/";
	public static final String IMAGE_PATH = "/image/";
	public static final String VIDEO_PATH = "/video/";

	/** An uploaded file: what UploadService.getResource tells of it. */
	public static class Stored {
		public final String name;
		public final String type;
		public final byte[] data;
		public final String md5;
		public final int width;
		public final int height;

		Stored(String name, String type, byte[] data, String md5, int width, int height) {
			this.name = name;
			this.type = type;
			this.data = data;
			this.md5 = md5;
			this.width = width;
			this.height = height;
		}
	}

	private final State state;
	private final Map<String, Stored> images = new HashMap<String, Stored>();
	private final Map<String, Stored> videos = new HashMap<String, Stored>();

	public Uploads(State state) {
		this.state = state;
	}

	public synchronized Stored image(String name) {
		return images.get(name);
	}

	public synchronized Stored video(String name) {
		return videos.get(name);
	}

	/** Keeps the file under its MD5 name (with the file name's extension) and gives it back. */
	public synchronized Stored store(boolean image, String fileName, byte[] data) {
		String md5 = md5(data);
		String type = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase() : (image ? "jpg" : "mp4");
		int width = 0;
		int height = 0;
		if (image) {
			try {
				BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(data));
				if (decoded != null) {
					width = decoded.getWidth();
					height = decoded.getHeight();
				}
			} catch (IOException e) {
				StandInServer.log("upload: not an image: " + e);
			}
		}
		Stored stored = new Stored(md5 + "." + type, type, data, md5, width, height);
		(image ? images : videos).put(stored.name, stored);
		return stored;
	}

	/** Keeps an image that the stand-in draws itself under the name its seed data gives it. */
	public synchronized void storeAs(String name, byte[] data) {
		Stored stored = store(true, name, data);
		images.put(name, new Stored(name, stored.type, data, stored.md5, stored.width, stored.height));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		String contentType = "application/json; charset=utf-8";
		byte[] out;
		if ("POST".equals(exchange.getRequestMethod()) && path.startsWith(UPLOAD_PATH)) {
			Long userId = state.sessionUser(sessionKey(exchange.getRequestHeaders().getFirst("Cookie")));
			Map<String, Object[]> form = multipart(exchange);
			Object[] file = form.get("upload_file");
			String kind = path.substring(UPLOAD_PATH.length());
			if (userId == null) {
				status = 401;
				out = "会话无效，请重新登录".getBytes(StandardCharsets.UTF_8);
			} else if (file == null || !("image".equals(kind) || "video".equals(kind))) {
				status = 400;
				out = "没有上传的文件".getBytes(StandardCharsets.UTF_8);
			} else {
				Stored stored = store("image".equals(kind), (String) file[0], (byte[]) file[1]);
				out = new Gson().toJson("image".equals(kind) ? imageAnswer(stored, form.get("image_tag")) : videoAnswer(stored)).getBytes(StandardCharsets.UTF_8);
				StandInServer.log("upload of " + kind + " " + stored.name + " by user " + userId);
			}
		} else {
			// GET /image/<name>, /image/<size>/<name>, /video/<name>
			String name = path.substring(path.lastIndexOf('/') + 1);
			Stored stored = path.startsWith(IMAGE_PATH) ? image(name) : video(name);
			if (stored == null) {
				status = 404;
				out = new byte[0];
			} else {
				contentType = path.startsWith(IMAGE_PATH) ? "image/" + ("jpg".equals(stored.type) ? "jpeg" : stored.type) : "video/" + stored.type;
				out = stored.data;
			}
		}
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream body = exchange.getResponseBody();
		body.write(out);
		body.close();
	}

	/** The answer that database.models.UploadImage is read from. */
	private static Map<String, Object> imageAnswer(Stored stored, Object[] tag) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("result", "SUCC");
		answer.put("image_name", stored.name);
		answer.put("image_type", stored.type);
		answer.put("image_size", stored.data.length);
		answer.put("image_md5", stored.md5);
		answer.put("image_width", stored.width);
		answer.put("image_hight", stored.height);
		answer.put("image_tag", tag == null ? new String[0] : new String[] { new String((byte[]) tag[1], StandardCharsets.UTF_8) });
		return answer;
	}

	/** The answer that models.UploadVideo is read from. */
	private static Map<String, Object> videoAnswer(Stored stored) {
		Map<String, Object> video = new LinkedHashMap<String, Object>();
		video.put("name", stored.name);
		video.put("type", stored.type);
		video.put("size", stored.data.length);
		video.put("md5", stored.md5);
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("result", "SUCC");
		answer.put("video", video);
		return answer;
	}

	/** The session key of the x-session-key cookie, in hex as the app keeps it. */
	private static com.google.protobuf.ByteString sessionKey(String cookie) {
		if (cookie != null) {
			for (String pair : cookie.split(";")) {
				String[] kv = pair.trim().split("=", 2);
				if (kv.length == 2 && "x-session-key".equals(kv[0]) && kv[1].length() % 2 == 0) {
					try {
						return com.google.protobuf.ByteString.copyFrom(HexFormat.of().parseHex(kv[1]));
					} catch (IllegalArgumentException e) {
						return com.google.protobuf.ByteString.EMPTY;
					}
				}
			}
		}
		return com.google.protobuf.ByteString.EMPTY;
	}

	/** A multipart/form-data body: each part's name to its file name (or null) and its bytes. */
	private static Map<String, Object[]> multipart(HttpExchange exchange) throws IOException {
		Map<String, Object[]> parts = new HashMap<String, Object[]>();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = exchange.getRequestBody().readAllBytes();
		if (type == null || !type.contains("boundary=")) {
			return parts;
		}
		byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, boundary, 0);
		while (at >= 0) {
			int headersStart = at + boundary.length + 2;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			int next = indexOf(body, boundary, headersStart);
			if (headersEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			String name = attribute(headers, "name");
			byte[] data = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
			if (name != null) {
				parts.put(name, new Object[] { attribute(headers, "filename"), data });
			}
			at = next;
		}
		return parts;
	}

	private static String attribute(String headers, String key) {
		int at = headers.indexOf(" " + key + "=\"");
		if (at < 0) {
			at = headers.indexOf(";" + key + "=\"");
		}
		if (at < 0) {
			return null;
		}
		int start = at + key.length() + 3;
		return headers.substring(start, headers.indexOf('"', start));
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static String md5(byte[] data) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
