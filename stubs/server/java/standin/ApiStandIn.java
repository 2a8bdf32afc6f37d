package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's API server (not the real backend): a small HTTP server on this machine
 * that answers the app's POST {path}.jspx?data={JSON} requests with {"data": "<JSON text>"}.
 * Its state lives in memory, seeded from seed.json beside this class; every answer is computed
 * from that state and the request.
 * Run: java standin.ApiStandIn [port] (default 18080, the port of the app's api_base_url).
 */
public class ApiStandIn {
    public static final int DEFAULT_PORT = 18080;

    /** One endpoint: the request's JSON in, the answer's fields out (result_yne "Y" unless set). */
    public interface Endpoint {
        JsonObject answer(JsonObject request);
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final AtomicInteger uidCounter = new AtomicInteger(1000);
    /** The stand-in's whole state: named tables of rows, first filled from seed.json. */
    public final JsonObject state;

    public ApiStandIn(int port) throws IOException {
        try (Reader seed = new InputStreamReader(ApiStandIn.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            state = new JsonParser().parse(seed).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        AppApi.register(this);
    }

    public static ApiStandIn start(int port) throws IOException {
        ApiStandIn standIn = new ApiStandIn(port);
        standIn.server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    void on(String path, Endpoint endpoint) {
        endpoints.put("/" + path + ".jspx", endpoint);
    }

    /** The rows of one table (created empty when the seed has none). */
    public JsonArray table(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    /** The first row of a table whose field equals value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            if (value != null && value.equals(text(row.getAsJsonObject(), field))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new uid in the server's style: PREFIX_yyMMddHHmmssSSS_NNNN. */
    String newUid(String prefix) {
        return prefix + "_" + format("yyMMddHHmmssSSS", new Date()) + "_" + uidCounter.incrementAndGet();
    }

    static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static String format(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getDefault());
        return format.format(date);
    }

    static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result_yne", "N");
        answer.addProperty("result_msg", message);
        answer.add("result_list", new JsonArray());
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Endpoint endpoint = endpoints.get(path);
        int status = 200;
        JsonObject answer;
        if (endpoint == null) {
            status = 404;
            answer = fail("no such endpoint: " + path);
        } else {
            JsonObject request = new JsonObject();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.startsWith("data=")) {
                        request = new JsonParser().parse(URLDecoder.decode(pair.substring(5), "UTF-8")).getAsJsonObject();
                    }
                }
            }
            synchronized (this) {
                answer = endpoint.answer(request);
            }
        }
        if (!answer.has("result_yne")) {
            answer.addProperty("result_yne", "Y");
        }
        if (!answer.has("result_msg")) {
            answer.addProperty("result_msg", "");
        }
        answer.addProperty("timeStamp", format("yyyyMMddHHmmss", new Date()));
        if (!answer.has("at")) {
            answer.addProperty("at", "");
        }
        JsonObject wire = new JsonObject();
        wire.addProperty("data", answer.toString());
        byte[] body = wire.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("API stand-in listening on http://127.0.0.1:" + port + "/");
    }
}
