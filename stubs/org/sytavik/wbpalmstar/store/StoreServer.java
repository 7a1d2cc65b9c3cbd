/*
 * Stand-in for the app store's server: a small store at 127.0.0.1 that answers from a catalogue (JSON, whose
 * "{server}" stands for its address) and what it was told, and serves the folder "files" beside it.
 */
package org.sytavik.wbpalmstar.store;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Vector;

import org.json.*;

public class StoreServer {
	public final Vector<String> reports = new Vector<>();
	private final HttpServer mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
	private final JSONObject mCatalogue;
	private final File mFiles;

	public StoreServer(File catalogue) throws IOException, JSONException {
		mCatalogue = new JSONObject(Files.readString(catalogue.toPath()).replace("{server}", getUrl()));
		mFiles = new File(catalogue.getParentFile(), "files");
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/", 3);
		String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		Object reply = null;
		try {
			switch (path[1]) {
			case "appList":
				reply = new JSONObject().put("appList", mCatalogue.get("apps"));
				break;
			case "ads":
			case "documents":
				reply = mCatalogue.get(path[1]);
				break;
			case "appDetail":
				JSONArray apps = mCatalogue.getJSONArray("apps");
				for (int i = 0; i < apps.length(); i++) {
					if (apps.getJSONObject(i).getString("appId").equals(path[2])) {
						reply = new JSONObject().put("appDetail", apps.get(i));
					}
				}
				break;
			case "installReport":
				reports.add("install " + new JSONObject(body).getString("appId"));
				reply = "{}";
				break;
			case "strategy":
				boolean isFreed = mCatalogue.getJSONObject("strategies").has(path[2]) && !reports.contains(path[2] + " " + body);
				reports.add(path[2] + " " + body);
				reply = new JSONObject().put("status", isFreed ? "ok" : "unknown");
				break;
			case "files":
				File file = new File(mFiles, path[2]);
				reply = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			}
		} catch (JSONException e) {
		}
		byte[] bytes = reply instanceof byte[] ? (byte[]) reply : reply == null ? new byte[0] : reply.toString().getBytes("UTF-8");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
