// Stand-in for the app's content server (AppConfig.BASE_URL): issues API keys and serves the four text lists.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small HTTP server on 127.0.0.1. getApiKey.php checks the posted username, packageid and
 * secretkey against accounts.tsv and issues a random key; getLoveSms.php, getLoveShayri.php,
 * getLoveQuotes.php and getLoveJokes.php answer the rows of their data file for an issued key.
 * Data files are read at request time from stubs/contentserver/ under the working directory, or
 * from the folder given to start.
 */
public final class ContentServer {

    private static final SecureRandom RANDOM = new SecureRandom();

    private ContentServer() {
    }

    /** Binds 127.0.0.1:port (0 for any free port), starts the server and returns it. */
    public static HttpServer start(int port) throws IOException {
        return start(port, "stubs/contentserver/");
    }

    /** As start(port), with the data files read from dataDir (a path ending in '/'). */
    public static HttpServer start(int port, String dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Keys issued by this server; each server remembers its own.
        Set<String> keys = Collections.synchronizedSet(new HashSet<String>());

        server.createContext("/getApiKey.php", exchange -> apiKey(exchange, keys, dataDir));
        addList(server, keys, "getLoveSms.php", dataDir + "sms.tsv");
        addList(server, keys, "getLoveShayri.php", dataDir + "shayri.tsv");
        addList(server, keys, "getLoveQuotes.php", dataDir + "quotes.tsv");
        addList(server, keys, "getLoveJokes.php", dataDir + "jokes.tsv");
        server.start();
        return server;
    }

    /** Returns "http://127.0.0.1:PORT/", the value for AppConfig.BASE_URL. */
    public static String baseUrl(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void addList(HttpServer server, Set<String> keys, String page, String file) {
        server.createContext("/" + page, exchange -> list(exchange, keys, file));
    }

    private static void apiKey(HttpExchange exchange, Set<String> keys, String dataDir) throws IOException {
        Map<String, String> form = readForm(exchange);
        String username = form.get("username");
        String packageId = form.get("packageid");
        String secretKey = form.get("secretkey");

        boolean registered = false;
        for (String[] account : readRows(dataDir + "accounts.tsv")) {
            if (account.length >= 3 && account[0].equals(username)
                    && account[1].equals(packageId) && account[2].equals(secretKey)) {
                registered = true;
                break;
            }
        }

        JSONObject reply = new JSONObject();
        try {
            if (registered) {
                String key = newKey();
                keys.add(key);
                reply.put("status", "true");
                reply.put("Message", "ApiKey Fetch Successfully");
                reply.put("ApiKey", key);
            } else {
                reply.put("status", "false");
                reply.put("Message", "Invalid username, packageid or secretkey");
                // The app reads all three fields before it looks at the status.
                reply.put("ApiKey", "");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, reply.toString());
    }

    private static void list(HttpExchange exchange, Set<String> keys, String file)
            throws IOException {
        String key = readForm(exchange).get("ApiKey");

        JSONObject reply = new JSONObject();
        try {
            if (key != null && keys.contains(key)) {
                JSONArray data = new JSONArray();
                for (String[] row : readRows(file)) {
                    JSONObject post = new JSONObject();
                    post.put("ID", row[0]);
                    post.put("post_title", row.length > 1 ? row[1] : "");
                    post.put("post_content", row.length > 2 ? row[2] : "");
                    data.put(post);
                }
                reply.put("data", data);
            } else {
                reply.put("status", "false");
                reply.put("Message", "Invalid ApiKey");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, reply.toString());
    }

    /** Parses an application/x-www-form-urlencoded request body. */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] parts = pair.split("=", 2);
            String name = URLDecoder.decode(parts[0], "UTF-8");
            String value = parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "";
            form.put(name, value);
        }
        return form;
    }

    /** Reads a tab-separated data file; blank lines are skipped. */
    private static List<String[]> readRows(String file) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                rows.add(line.split("\t", -1));
            }
        }
        return rows;
    }

    private static String newKey() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
