package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app server at https://app-server.example/index.php, which the JVM hosts file
 * maps to 127.0.0.1; its self-signed certificate is in stubs/app-server.p12, which the tests' JVM
 * trusts. A form POST with request_type=get_template answers the template JSON of
 * stubs/template.json; one with request_type=send_statistic is recorded in statistics.
 */
public class AppServer {
	public static final List<Map<String, String>> statistics = new CopyOnWriteArrayList<>();

	public static void start() throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/app-server.p12")) {
			keys.load(in, "app-server".toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, "app-server".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/index.php", AppServer::handle);
		server.start();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new HashMap<>();
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : form.split("&")) {
			String[] field = pair.split("=", 2);
			if (field.length == 2)
				fields.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
						URLDecoder.decode(field[1], StandardCharsets.UTF_8));
		}
		byte[] answer = new byte[0];
		int status = 200;
		switch (String.valueOf(fields.get("request_type"))) {
		case "get_template":
			answer = Files.readAllBytes(Paths.get("stubs/template.json"));
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			break;
		case "send_statistic":
			statistics.add(fields);
			break;
		default:
			status = 400;
		}
		exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}
}
