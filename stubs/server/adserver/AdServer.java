/*
 * Stand-in for the app-wall SDK's ad server (not the real service, which cannot be had). It is
 * reached as the JVM's HTTP proxy (http.proxyHost/http.proxyPort), so requests arrive with the
 * code's absolute URIs and are routed by path: the SOAP calls of LoadDateService (*.php) are
 * answered from one JSON data file; any other URL is the file of that name beside the data file.
 * Data file: {"games":[app...],"apps":[app...],"home":{"wall":[row...],"AppAdNum":..,...}}.
 */
package adserver;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class AdServer implements HttpHandler {
	/** One SOAP method: the request's JSON in, the reply's JSON out; null is a bad request. */
	interface Call {
		JSONObject run(String method, JSONObject req) throws JSONException;
	}

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	/** Keyed "Service.php Method"; "Service.php *" takes any method of that service. */
	private final Map<String, Call> calls = new HashMap<>();
	private final JSONObject data;
	private final File dir;
	private HttpServer server;
	private ExecutorService pool;

	private AdServer(File dataFile) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		dir = dataFile.getAbsoluteFile().getParentFile();
		calls.put("ServiceAd.php GetAdTypeList", (m, r) -> typeList(r));
		calls.put("ServiceAd.php GetOneTypeAd", (m, r) -> {
			List<JSONObject> l = apps("games", "apps");
			String ctype = r.getString("ctype");
			l.removeIf(a -> !a.optString("ctype").equals(ctype));
			return wall(l, r.optInt("page", 1));
		});
		calls.put("ServiceAd.php GetAdDetail", (m, r) -> find(r) == null ? code("0404") : code("0000").put("data", find(r)));
		calls.put("ServiceAd.php GetDownUrl", (m, r) -> find(r) == null ? code("0404")
				: code("0000").put("data", new JSONArray().put(find(r))));
		calls.put("ServiceAd.php GetAdList", (m, r) -> {
			JSONObject app = find(r);
			List<JSONObject> l = apps(app != null && apps("games").contains(app) ? "games" : "apps");
			l.remove(app);
			return wall(l.subList(0, Math.min(8, l.size())), 0);
		});
		calls.put("ServiceHome.php GetHomeWall", (m, r) -> new JSONObject(data.getJSONObject("home").toString()).put("code", "0000"));
		Call log = (m, r) -> {
			System.out.println("adserver: " + m + " " + r);
			return code("0000");
		};
		calls.put("ServiceStatis.php *", log);
		calls.put("ServiceClientUser.php *", log);
	}

	/** Listens on 127.0.0.1 at that port (0: any free one), answering from the data file. */
	public static AdServer start(int port, File dataFile) throws IOException {
		AdServer s;
		try {
			s = new AdServer(dataFile);
		} catch (JSONException e) {
			throw new IOException("bad data file " + dataFile, e);
		}
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		s.server.createContext("/", s);
		s.pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "adserver");
			t.setDaemon(true);
			return t;
		});
		s.server.setExecutor(s.pool);
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** Args: [dataFile] [port]; prints the port and serves until the process ends. */
	public static void main(String[] args) throws Exception {
		File file = new File(args.length > 0 ? args[0] : "stubs/server/data/apps.json");
		AdServer s = start(args.length > 1 ? Integer.parseInt(args[1]) : 0, file);
		System.out.println("adserver: listening on 127.0.0.1:" + s.port() + " with " + file);
		Thread.currentThread().join();
	}

	private JSONObject typeList(JSONObject req) throws JSONException {
		switch (req.getInt("tabid")) {
			case 5:
				return wall(apps("apps"), req.optInt("page"));
			case 6:
				return wall(apps("games"), req.optInt("page"));
			case 7:
				List<JSONObject> l = apps("games", "apps");
				l.sort(Comparator.comparingLong(a -> -a.optLong("dlcnt")));
				return wall(l, req.optInt("page", 1));
		}
		return null;
	}

	private List<JSONObject> apps(String... kinds) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (String kind : kinds) {
			JSONArray a = data.getJSONArray(kind);
			for (int i = 0; i < a.length(); i++) {
				l.add(a.getJSONObject(i));
			}
		}
		return l;
	}

	/** The app whose id is the request's "aid" (else "id"), or null. */
	private JSONObject find(JSONObject req) throws JSONException {
		int id = req.optInt("aid", req.optInt("id", -1));
		for (JSONObject a : apps("games", "apps")) {
			if (a.optInt("id") == id) {
				return a;
			}
		}
		return null;
	}

	/** {"code":"0000","wall":{"data":[...]}}: page 1, 2, ... of ten, or all for page 0. */
	private static JSONObject wall(List<JSONObject> l, int page) throws JSONException {
		if (page > 0) {
			l = l.subList(Math.min(l.size(), (page - 1) * 10), Math.min(l.size(), page * 10));
		}
		return code("0000").put("wall", new JSONObject().put("data", new JSONArray(l)));
	}

	private static JSONObject code(String code) throws JSONException {
		return new JSONObject().put("code", code);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (name.endsWith(".php")) {
				soap(ex, name);
			} else {
				file(ex, name);
			}
		} finally {
			ex.close();
		}
	}

	private void soap(HttpExchange ex, String service) throws IOException {
		String method, text;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element call = child(child(f.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement(), "Body"), null);
			method = call.getLocalName();
			Element arg = child(call, "data");
			text = arg == null ? "" : arg.getTextContent();
		} catch (Exception e) {
			send(ex, 500, "text/xml; charset=utf-8", envelope("<v:Fault><faultcode>v:Client</faultcode><faultstring>not a SOAP call</faultstring></v:Fault>"));
			return;
		}
		String reply = "{\"code\":\"9999\"}";
		try {
			Call c = calls.getOrDefault(service + " " + method, calls.get(service + " *"));
			JSONObject r = c == null ? null : c.run(method, new JSONObject(text));
			if (r != null) {
				reply = r.toString();
			}
		} catch (JSONException e) {
			System.out.println("adserver: bad request " + service + " " + method + ": " + e.getMessage());
		}
		send(ex, 200, "text/xml; charset=utf-8", envelope("<r:" + method + "Response xmlns:r=\"urn:adserver\"><return>"
				+ escape(reply) + "</return></r:" + method + "Response>"));
	}

	private void file(HttpExchange ex, String name) throws IOException {
		File f = new File(dir, name);
		if (name.isEmpty() || !f.isFile()) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] b = Files.readAllBytes(f.toPath());
		int from = 0, to = b.length, status = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
		if (m.matches()) {
			from = (int) Math.min(Long.parseLong(m.group(1)), b.length);
			to = m.group(2).isEmpty() ? to : (int) Math.max(from, Math.min(Long.parseLong(m.group(2)) + 1, b.length));
			status = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (to - 1) + "/" + b.length);
		}
		String type = URLConnection.guessContentTypeFromName(name);
		send(ex, status, type == null ? "application/octet-stream" : type, Arrays.copyOfRange(b, from, to));
	}

	private static void send(HttpExchange ex, int status, String type, Object body) throws IOException {
		byte[] b = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		if (b.length > 0) {
			ex.getResponseBody().write(b);
		}
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><v:Envelope xmlns:v=\"" + ENV + "\"><v:Body>" + body
				+ "</v:Body></v:Envelope>";
	}

	/** The first child element with that local name, or the first child element for null. */
	private static Element child(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
