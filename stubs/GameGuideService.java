/*
 * Stand-in for the guide's web service, GameGuideService.svc, which can't be had here (JDK only).
 * It answers GetListSection?c=<category>&g=<game> and GetListArticle?s=<section> with JSON arrays
 * read from a tab-separated data file (guide.tsv beside this file). The app reaches it as its HTTP
 * proxy (http.proxyHost / http.proxyPort), so it is asked for the service's absolute URLs and routes
 * them by their path. A bad path gets 404, a bad query 400.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class GameGuideService {

    private static final String PATH = "/GameGuideService.svc/";

    /** Serves the given data file on a free port of 127.0.0.1. */
    public static HttpServer start(final String dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, exchange -> answer(exchange, dataFile));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, String dataFile) throws IOException {
        int status = 200;
        String body;
        try {
            body = list(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(), dataFile);
        } catch (NumberFormatException e) {
            status = 400;
            body = "bad query";
        }
        if (body == null) {
            status = 404;
            body = "no such method";
        }
        System.out.println("GameGuideService: " + exchange.getRequestURI() + " -> " + status);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A data line is "section, game, category, SectionID, Name" or "article, SectionID, Title,
     * Description, URL", tab-separated: the values after the matched keys become the JSON fields.
     */
    private static String list(String path, String query, String dataFile) throws IOException {
        String kind;
        String[] keys;
        String[] fields;
        if (path.equals(PATH + "GetListSection")) {
            kind = "section";
            keys = new String[] {"g", "c"};
            fields = new String[] {"SectionID", "Name"};
        } else if (path.equals(PATH + "GetListArticle")) {
            kind = "article";
            keys = new String[] {"s"};
            fields = new String[] {"Title", "Description", "URL"};
        } else {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : String.valueOf(query).split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        int[] wanted = new int[keys.length];
        for (int i = 0; i < keys.length; i++) {
            wanted[i] = Integer.parseInt(params.get(keys[i]));
        }
        StringBuilder json = new StringBuilder("[");
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] values = line.split("\t");
            boolean match = values[0].equals(kind);
            for (int i = 0; match && i < keys.length; i++) {
                match = Integer.parseInt(values[1 + i]) == wanted[i];
            }
            if (!match) {
                continue;
            }
            json.append(json.length() > 1 ? ",{" : "{");
            for (int i = 0; i < fields.length; i++) {
                String value = values[1 + keys.length + i];
                json.append(i > 0 ? "," : "").append('"').append(fields[i]).append("\":");
                json.append(fields[i].equals("SectionID") ? value : '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"');
            }
            json.append('}');
        }
        return json.append(']').toString();
    }
}
