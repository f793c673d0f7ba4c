// Stand-in for the software-recommendation server that api/SoftRecommendSync posts to (set the
// system property spark.recommend.url to url()). It serves the catalogue in catalog.json beside
// this file: the apps changed after the client's nAppVersoin, their icons and their APK files.
package recommend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONObject;

public final class RecommendServer {
	private final HttpServer server;
	private final JSONArray catalog;

	public RecommendServer() throws Exception {
		catalog = new JSONArray(Files.readString(Path.of("stubs/server/recommend/catalog.json")));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/uploadversoin", this::upload);
		server.createContext("/icons/", ex -> send(ex, 200, icon(ex.getRequestURI().getPath())));
		server.createContext("/apk/", ex -> send(ex, 200, ("APK of " + ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8)));
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** Answers the apps whose nSoftInfoversion is above the client's nAppVersoin, with the catalogue's version. */
	private void upload(HttpExchange ex) throws java.io.IOException {
		try {
			JSONObject req = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			int clientVersion = req.getInt("nAppVersoin"), version = clientVersion;
			JSONArray soft = new JSONArray();
			for (int i = 0; i < catalog.length(); i++) {
				JSONObject app = catalog.getJSONObject(i);
				int v = app.getInt("nSoftInfoversion");
				version = Math.max(version, v);
				if (v <= clientVersion)
					continue;
				JSONObject item = new JSONObject(app.toString());
				int id = app.getInt("nSoftId");
				for (String k : new String[] {"nAppId", "nTypeSort", "nSoftIdVersion", "nOptFlag", "nPreviewPathFlag", "nPreviewPathFlagTime", "nIcoPathFlag", "nIcoPathFlagTime"})
					item.put(k, 0);
				item.put("nAppVersoin", v).put("nSoftVersoin", req.getInt("nSoftVersoin")).put("nSoftInfoId", id)
						.put("sAppName", "").put("sShelves", "").put("sSoftversion", "1.0").put("sPreviewPath", "")
						.put("sIcoPath", "icons/" + id + ".png").put("sSoftUrl", url() + "apk/" + id);
				soft.put(item);
			}
			JSONObject reply = new JSONObject().put("nAppVersoin", version).put("nBaseHost", url()).put("arrSoftInfo", soft);
			send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			send(ex, 400, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A solid square whose colour follows the icon's name. */
	private static byte[] icon(String path) throws java.io.IOException {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		Color c = new Color(path.hashCode() & 0xFFFFFF);
		for (int x = 0; x < 32; x++)
			for (int y = 0; y < 32; y++)
				img.setRGB(x, y, c.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws java.io.IOException {
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
