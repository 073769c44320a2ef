package com.cyvolio.stubhost;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the task detail's servers: related resources (relres.example: the files of
 * stubs/data of the same kind as the task, each with its download link and a poster), clip
 * pictures (img.example/rimg: a picture of the asked size, its colour from the gcid and the clip
 * number) and the share-link host (gcidtask.example/<name>?fid=cid|size|gcid: the file of
 * stubs/data with that name and size).
 */
final class TaskEndpoints {

	private TaskEndpoints() {
	}

	static void register(StubServer server) {
		server.route("relres.example", "/related", TaskEndpoints::related);
		server.route("img.example", "/rimg", TaskEndpoints::clip);
		server.route("gcidtask.example", "/", TaskEndpoints::shared);
	}

	private static String extension(String name) {
		int dot = name == null ? -1 : name.lastIndexOf('.');
		return dot > 0 ? name.substring(dot + 1).toLowerCase() : "";
	}

	private static StubServer.Response related(StubServer.Request request) throws Exception {
		String name = request.param("name");
		String ext = extension(name);
		JSONArray resources = new JSONArray();
		File[] files = StubServer.data("").toFile().listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String other = files[i].getName();
			if (files[i].isFile() && !other.equals(name) && !ext.isEmpty() && ext.equals(extension(other))) {
				String encoded = URLEncoder.encode(other, "UTF-8").replace("+", "%20");
				resources.put(new JSONObject().put("name", other)
						.put("url", "http://dl.example/files/" + encoded)
						.put("image", "http://dl.example/files/poster.png"));
			}
		}
		JSONObject answer = new JSONObject().put("resources", resources);
		if (resources.length() > 0) {
			answer.put("more", new JSONObject().put("type", 1).put("title", name)
					.put("url", "http://relres.example/related?name=" + URLEncoder.encode(name, "UTF-8")));
		}
		return StubServer.Response.json(answer.toString());
	}

	private static StubServer.Response clip(StubServer.Request request) throws Exception {
		String gcid = request.param("g");
		String size = request.param("s");
		int page = Integer.parseInt(request.param("p") == null ? "0" : request.param("p"));
		if (gcid == null || gcid.isEmpty() || size == null || !size.matches("\\d+X\\d+")) {
			return StubServer.Response.error(404);
		}
		String[] wh = size.split("X");
		int width = Math.max(1, Math.min(2000, Integer.parseInt(wh[0])));
		int height = Math.max(1, Math.min(2000, Integer.parseInt(wh[1])));
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Color color = new Color((gcid.hashCode() * 31 + page) & 0xFFFFFF);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return new StubServer.Response(200, "image/png", out.toByteArray());
	}

	private static StubServer.Response shared(StubServer.Request request) throws Exception {
		String name = request.path.substring(1);
		String fid = request.param("fid");
		Path file = StubServer.data(name);
		if (name.isEmpty() || name.contains("/") || fid == null || !Files.isRegularFile(file)) {
			return StubServer.Response.error(404);
		}
		String[] parts = fid.split("\\|");
		if (parts.length < 2 || !parts[1].equals(String.valueOf(Files.size(file)))) {
			return StubServer.Response.error(404);
		}
		return new StubServer.Response(200, "application/octet-stream", Files.readAllBytes(file));
	}
}
