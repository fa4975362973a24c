/*
 * Request headers are ignored, unlike Trakt, whose API requires a trakt-api-key header, and any
 * HTTP method is answered.
 */
package servers;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Trakt API, an outside service: on 127.0.0.1 it answers GET /search?query=&type=
 * with the titles it was given whose words all appear in the query, as Trakt's JSON search results.
 */
public class TraktServer implements HttpHandler {

    private final List<Map<String, Object>> titles = new ArrayList<Map<String, Object>>();
    private final HttpServer server;

    public TraktServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/search", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * A movie or show ("movie", "show") with its year, IMDb id and poster and fanart URLs.
     */
    public void add(String type, String title, int year, String imdb, String poster, String fanart) {
        Map<String, Object> entity = new LinkedHashMap<String, Object>();
        entity.put("title", title);
        entity.put("year", year);
        entity.put("ids", map("imdb", imdb));
        entity.put("images", map("poster", map("full", poster), "fanart", map("full", fanart)));
        titles.add(map("type", type, type, entity));
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String words = String.valueOf(query.get("query")).toLowerCase();
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> title : titles) {
            String type = (String) title.get("type");
            String name = (String) ((Map<?, ?>) title.get(type)).get("title");
            boolean all = query.get("type") == null || query.get("type").equals(type);
            // A title matches when each of its words is a substring of the query. Results carry no
            // relevance score, unlike those Trakt returns.
            for (String word : name.toLowerCase().split("\\W+")) {
                all &= words.contains(word);
            }
            if (all) {
                found.add(title);
            }
        }
        byte[] body = new Gson().toJson(found).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
