// Working replacement of the app's web backend (site.example/AppMobile), which can't be had here.
// CheckCode accepts only the server codes it was started with; SendCode credits a user on a known
// code and keeps the count. Both take plain form posts and answer true or false.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {
    private final Set<String> codes;
    private final Map<String, Integer> credits = new ConcurrentHashMap<>();
    private final HttpServer server;

    /** Starts on 127.0.0.1, on a free port, knowing these server codes. */
    public Backend(String... codes) throws IOException {
        this.codes = new HashSet<>(Arrays.asList(codes));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/AppMobile/CheckCode", exchange ->
                answer(exchange, this.codes.contains(form(exchange).get("code"))));
        server.createContext("/AppMobile/SendCode", exchange -> {
            Map<String, String> form = form(exchange);
            boolean known = this.codes.contains(form.get("code"));
            if (known) {
                credits.merge(form.get("code") + "\n" + form.get("user"), 1, Integer::sum);
            }
            answer(exchange, known);
        });
        server.start();
    }

    /** The scheme, host and port to put in place of the site's. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int credits(String code, String user) {
        return credits.getOrDefault(code + "\n" + user, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, boolean result) throws IOException {
        byte[] body = String.valueOf(result).getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
