/*
 * Stand-in for the enterprise app store's server, which cannot be had here: a small working store on
 * the JDK's HTTP server, on 127.0.0.1 at a free port. It answers from a catalogue (a JSON file whose
 * "{server}" stands for this server's address) and from what it was told; the package files come
 * from the folder "files" beside the catalogue.
 */
package org.sytavik.wbpalmstar.store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreServer implements HttpHandler {
	/** The ids of the apps reported as being installed. */
	public final List<String> installReports = Collections.synchronizedList(new ArrayList<String>());
	/** Each strategy report: the strategy id, a space and the form that was posted. */
	public final List<String> strategyReports = Collections.synchronizedList(new ArrayList<String>());
	private final Set<String> mFreedStrategies = new HashSet<String>();
	private final HttpServer mServer;
	private final File mFiles;
	private final JSONObject mCatalogue;

	public StoreServer(File catalogue) throws IOException, JSONException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mFiles = new File(catalogue.getParentFile(), "files");
		mCatalogue = new JSONObject(new String(Files.readAllBytes(catalogue.toPath()), "UTF-8")
				.replace("{server}", getUrl()));
		mServer.createContext("/", this);
		mServer.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/", 3);
		String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		byte[] reply = null;
		try {
			String text = null;
			switch (path[1]) {
			case "appList":
				text = new JSONObject().put("appList", mCatalogue.getJSONArray("apps")).toString();
				break;
			case "ads":
				text = mCatalogue.getJSONArray("ads").toString();
				break;
			case "mcm":
				text = mCatalogue.getJSONArray("documents").toString();
				break;
			case "appDetail":
				JSONArray apps = mCatalogue.getJSONArray("apps");
				for (int i = 0; i < apps.length(); i++) {
					if (apps.getJSONObject(i).getString("appId").equals(path[2])) {
						text = new JSONObject().put("appDetail", apps.getJSONObject(i)).toString();
					}
				}
				break;
			case "installReport":
				installReports.add(new JSONObject(body).getString("appId"));
				text = "{\"status\":\"ok\"}";
				break;
			case "strategy":
				strategyReports.add(path[2] + " " + body);
				boolean isFreed = mCatalogue.getJSONObject("strategies").has(path[2])
						&& mFreedStrategies.add(path[2]);
				text = new JSONObject().put("status", isFreed ? "ok" : "unknown strategy").toString();
				break;
			case "files":
				File file = new File(mFiles, path[2]);
				reply = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
				break;
			}
			if (text != null) {
				reply = text.getBytes("UTF-8");
			}
		} catch (JSONException e) {
			reply = null;
		}
		if (reply == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
		}
		exchange.close();
	}
}
