/*
 * Any XML-RPC method other than LogIn is answered as a search, unlike the OpenSubtitles API, which
 * has further methods. LogIn here ignores the user name, password and user agent it is sent.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the OpenSubtitles XML-RPC API, an outside service: on 127.0.0.1 it answers LogIn
 * and SearchSubtitles at /xml-rpc (reached as the API's host through a proxy setting) from the
 * subtitles it was given, matched by IMDb id or by release name, and serves each at
 * /download/ID.srt, and gzipped at /download/ID.gz.
 */
public class OpenSubtitlesServer implements HttpHandler {

    private final HttpServer server;
    private final List<Map<String, String>> subtitles = new ArrayList<Map<String, String>>();
    private final List<byte[]> texts = new ArrayList<byte[]>();
    public boolean refuseLogin;

    public OpenSubtitlesServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * A subtitle in language (ISO 639) for the IMDb id (without "tt") and release name.
     */
    public void add(String imdb, String release, String language, String rank, int downloads, String srt) {
        Map<String, String> sub = new LinkedHashMap<String, String>();
        String id = String.valueOf(subtitles.size() + 1);
        sub.put("IDSubtitleFile", id);
        sub.put("IDMovieImdb", imdb);
        sub.put("MovieReleaseName", release);
        sub.put("ISO639", language);
        sub.put("SubFormat", "srt");
        sub.put("SubEncoding", "UTF-8");
        sub.put("UserRank", rank);
        sub.put("SubDownloadsCnt", String.valueOf(downloads));
        sub.put("SubDownloadLink", "http://127.0.0.1:" + getPort() + "/download/" + id + ".gz");
        subtitles.add(sub);
        texts.add(srt.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        try {
            if (path.startsWith("/download/")) {
                String file = path.substring("/download/".length());
                byte[] text = texts.get(Integer.parseInt(file.replaceFirst("[.].*$", "")) - 1);
                body = file.endsWith(".gz") ? gzip(text) : text;
            } else {
                Element call = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(exchange.getRequestBody()).getDocumentElement();
                String method = call.getElementsByTagName("methodName").item(0).getTextContent().trim();
                List<Object> params = new ArrayList<Object>();
                for (Node param = first(call.getElementsByTagName("params").item(0)); param != null; param = next(param)) {
                    params.add(parse(first(param)));
                }
                Object result = "LogIn".equals(method) ? logIn() : search(params);
                body = ("<?xml version=\"1.0\"?><methodResponse><params><param>" + value(result)
                        + "</param></params></methodResponse>").getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> logIn() {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        // Credentials play no part here: a login is refused only when refuseLogin is set, whereas
        // the real service refuses a wrong user name or password.
        answer.put("token", refuseLogin ? "" : "token-" + System.nanoTime());
        answer.put("status", refuseLogin ? "401 Unauthorized" : "200 OK");
        return answer;
    }

    private Map<String, Object> search(List<Object> params) {
        List<Object> found = new ArrayList<Object>();
        for (Map<String, String> sub : subtitles) {
            // Only imdbid and tag are matched, and the token in params.get(0) is never checked.
            // The real SearchSubtitles needs a token from LogIn and also filters by sublanguageid,
            // while here every language is returned.
            for (Object criterion : (Object[]) params.get(1)) {
                Map<?, ?> c = (Map<?, ?>) criterion;
                String by = sub.get("IDMovieImdb").equals(c.get("imdbid")) ? "imdbid"
                        : sub.get("MovieReleaseName").equals(c.get("tag")) ? "tag" : null;
                if (by != null) {
                    Map<String, String> match = new LinkedHashMap<String, String>(sub);
                    match.put("MatchedBy", by);
                    found.add(match);
                    break;
                }
            }
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("status", "200 OK");
        if (!found.isEmpty()) {
            answer.put("data", found.toArray());
        }
        return answer;
    }

    private static Node first(Node node) {
        Node child = node.getFirstChild();
        while (child != null && child.getNodeType() != Node.ELEMENT_NODE) {
            child = child.getNextSibling();
        }
        return child;
    }

    private static Node next(Node node) {
        Node sibling = node.getNextSibling();
        while (sibling != null && sibling.getNodeType() != Node.ELEMENT_NODE) {
            sibling = sibling.getNextSibling();
        }
        return sibling;
    }

    /**
     * What a value element holds; a bare text is a string.
     */
    private static Object parse(Node valueElement) {
        Node value = first(valueElement);
        if (value == null) {
            return valueElement.getTextContent();
        }
        switch (value.getNodeName()) {
            case "struct":
                Map<String, Object> struct = new LinkedHashMap<String, Object>();
                for (Node member = first(value); member != null; member = next(member)) {
                    Node name = first(member);
                    struct.put(name.getTextContent().trim(), parse(next(name)));
                }
                return struct;
            case "array":
                List<Object> items = new ArrayList<Object>();
                for (Node item = first(first(value)); item != null; item = next(item)) {
                    items.add(parse(item));
                }
                return items.toArray();
            default:
                return value.getTextContent();
        }
    }

    private static String value(Object value) {
        StringBuilder xml = new StringBuilder("<value>");
        if (value instanceof Map) {
            xml.append("<struct>");
            for (Map.Entry<?, ?> member : ((Map<?, ?>) value).entrySet()) {
                xml.append("<member><name>").append(member.getKey()).append("</name>").append(value(member.getValue())).append("</member>");
            }
            xml.append("</struct>");
        } else if (value instanceof Object[]) {
            xml.append("<array><data>");
            for (Object item : (Object[]) value) {
                xml.append(value(item));
            }
            xml.append("</data></array>");
        } else {
            xml.append("<string>").append(String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")).append("</string>");
        }
        return xml.append("</value>").toString();
    }

    private static byte[] gzip(byte[] text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text);
        }
        return bytes.toByteArray();
    }

    public void stop() {
        server.stop(0);
    }
}
