import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's score server, which cannot be had here: a small HTTP program on this
 * machine that keeps the scores in memory. SubmitScore.asp stores an entry, ShowScore.asp answers
 * the best entries as "name~~score~~" each ("null~~null" when there is none). Every other path,
 * the demo licence check among them, is refused with 403.
 * Usage: java ScoreServer <port>
 */
public class ScoreServer implements HttpHandler {
	// entries of one game and series, each { name, score }, best first
	private final Hashtable lists = new Hashtable();

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new ScoreServer());
		server.start();
		return server;
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Hashtable query = parseQuery(exchange.getRequestURI().getRawQuery());
		String key = query.get("game") + "/" + query.get("series");
		Vector list = (Vector) lists.get(key);
		if (list == null) {
			list = new Vector();
			lists.put(key, list);
		}
		if (path.equals("/wapsite/SubmitScore.asp") && query.get("name") != null && query.get("score") != null) {
			String[] entry = { (String) query.get("name"), (String) query.get("score") };
			int score = Integer.parseInt(entry[1]);
			int i = 0;
			while (i < list.size() && Integer.parseInt(((String[]) list.elementAt(i))[1]) >= score) {
				i++;
			}
			list.insertElementAt(entry, i);
			reply(exchange, 200, "OK");
		} else if (path.equals("/wapsite/ShowScore.asp")) {
			int top = query.get("top") == null ? list.size() : Integer.parseInt((String) query.get("top"));
			StringBuffer body = new StringBuffer();
			for (int i = 0; i < list.size() && i < top; i++) {
				String[] entry = (String[]) list.elementAt(i);
				body.append(entry[0]).append("~~").append(entry[1]).append("~~");
			}
			reply(exchange, 200, body.length() == 0 ? "null~~null" : body.toString());
		} else {
			reply(exchange, 403, "Forbidden");
		}
	}

	private static Hashtable parseQuery(String rawQuery) throws IOException {
		Hashtable query = new Hashtable();
		String[] pairs = rawQuery == null ? new String[0] : rawQuery.split("&");
		for (int i = 0; i < pairs.length; i++) {
			int eq = pairs[i].indexOf('=');
			if (eq > 0) {
				query.put(pairs[i].substring(0, eq), URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
			}
		}
		return query;
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
