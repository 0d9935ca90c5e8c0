/**
 * Stand-in for the offline recognition data server (update info and data download), which can't
 * be had. It serves on the loopback address only: GET /localasr/info.json, the update info that
 * CheckUpdateService fetches (OfflineDataInfo as JSON), and GET /localasr/data.zip, the data that
 * LocalAsrDownloadService unpacks into AsrManager.ASR_FIX_DIR (models.dat, the data's
 * description, and model.bin). Point the app at it with the preference local_asr_update_url
 * (e.g. LocalAsrSettingActivity started with the extra "param" = {@link #infoUrl()}).
 * Run by hand: java ... cn.gardario.ime.stub.LocalAsrDataServer [port].
 */
package cn.gardario.ime.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class LocalAsrDataServer implements HttpHandler {
	/** The data's description: models.dat holds it, and the update info adds the download address. */
	private static final String INFO = "{\"valid\":true,\"version\":\"1.0\",\"size\":\"100KB\",\"description\":\"普通话离线识别数据\"";
	private final HttpServer server;
	private final byte[] data;

	public LocalAsrDataServer(int port) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("models.dat"));
		zip.write((INFO + "}").getBytes("UTF-8"));
		// The model itself: random bytes, so the download takes several progress steps.
		zip.putNextEntry(new ZipEntry("model.bin"));
		byte[] padding = new byte[100 * 1024];
		new Random(1).nextBytes(padding);
		zip.write(padding);
		zip.close();
		data = bytes.toByteArray();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/localasr/", this);
		server.start();
	}

	public String baseUrl() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/localasr/";
	}

	public String infoUrl() {
		return baseUrl() + "info.json";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		if (path.endsWith("/info.json")) {
			body = (INFO + ",\"downloadUrl\":\"" + baseUrl() + "data.zip\"}").getBytes("UTF-8");
		} else if (path.endsWith("/data.zip")) {
			body = data;
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		LocalAsrDataServer server = new LocalAsrDataServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("update info: " + server.infoUrl());
	}
}
