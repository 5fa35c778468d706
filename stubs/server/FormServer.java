/*
 * Stand-in for the event-log and referral servers, which can't be had (see README). It records
 * each posted form on standard output, one line each: the method and path, then every field as
 * name=value, tab-separated; and it answers 200. Run: java stubs/server/FormServer.java <port>
 * (port 0 picks a free one; the first line says which).
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class FormServer {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			StringBuilder line = new StringBuilder(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
			for (String pair : body.split("&")) {
				if (!pair.isEmpty()) {
					line.append('\t').append(URLDecoder.decode(pair, StandardCharsets.UTF_8));
				}
			}
			synchronized (System.out) {
				System.out.println(line);
				System.out.flush();
			}
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		System.out.println("listening on " + server.getAddress().getPort());
		System.out.flush();
	}
}
