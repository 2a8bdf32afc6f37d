// Part of the API server stand-in (not the real backend): the HTTP server, its state and shared helpers.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's API server (not the real backend): a small HTTP server on this machine
 * that answers the app's POST {path}.jspx?data={JSON} requests with {"data": "<JSON text>"}.
 * Its state lives in memory, seeded from seed.json beside this class; every answer is computed
 * from that state and the request. One class per area registers its endpoints (AppApi,
 * AccountApi, NoticeApi, CenterApi, TimePackageApi, PeriodApi, SeatApi, UseApi, LockerApi, ShopApi).
 * Tables (rows of string fields; uids PREFIX_yyMMddHHmmssSSS_NNNN): users, installs, authCodes,
 * centers, seatTypes, seats, lockers, fees, seatUses, lockerUses, prepaid, periodPasses,
 * categories, products, orders, payments, notices, noticeReads, messages, version.
 * Run: java standin.ApiStandIn [port] (default 18080, the port of the app's api_base_url).
 */
public class ApiStandIn {
    public static final int DEFAULT_PORT = 18080;

    /** One endpoint: the request's JSON in, the answer's fields out (result_yne "Y" unless set). */
    public interface Endpoint {
        JsonObject answer(JsonObject request);
    }

    private final HttpServer server;
    private final int port;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Runnable> onPaid = new HashMap<>();
    private final AtomicInteger uidCounter = new AtomicInteger(1000);
    /** The stand-in's whole state: named tables of rows, first filled from seed.json. */
    public final JsonObject state;
    /** A time in seed.json: now, an offset in minutes, hours or days, then a time of day, e.g. "now+1d 10:00". */
    private static final Pattern RELATIVE_TIME = Pattern.compile("now(?:([+-]\\d+)([mhd]))?(?: (\\d\\d):(\\d\\d))?");
    static final String LOGIN_NEEDED = "로그인이 필요합니다.";

    public ApiStandIn(int port) throws IOException {
        try (Reader seed = new InputStreamReader(ApiStandIn.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            state = new JsonParser().parse(seed).getAsJsonObject();
        }
        resolveTimes(state);
        this.port = port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.createContext("/img/", this::image);
        server.createContext("/barcode/", this::barcode);
        server.createContext("/pay/", this::payPage);
        AppApi.register(this);
        AccountApi.register(this);
        NoticeApi.register(this);
        CenterApi.register(this);
        TimePackageApi.register(this);
        PeriodApi.register(this);
        SeatApi.register(this);
        UseApi.register(this);
        LockerApi.register(this);
        ShopApi.register(this);
    }

    public static ApiStandIn start(int port) throws IOException {
        ApiStandIn standIn = new ApiStandIn(port);
        standIn.server.start();
        return standIn;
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

    /** The rows of a table whose field equals value (every row when value is null), in table order. */
    public List<JsonObject> rows(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            if (value == null || value.equals(text(row.getAsJsonObject(), field))) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** A list answer: the rows as result_list. */
    static JsonObject list(List<JsonObject> rows) {
        JsonObject answer = new JsonObject();
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        answer.add("result_list", list);
        return answer;
    }

    /** A new uid in the server's style: PREFIX_yyMMddHHmmssSSS_NNNN. */
    String newUid(String prefix) {
        return prefix + "_" + format("yyMMddHHmmssSSS", new Date()) + "_" + uidCounter.incrementAndGet();
    }

    /** The member a request comes from: its mUid, else its at token (both given at login); null if none. */
    JsonObject member(JsonObject request) {
        JsonObject user = find("users", "userUid", text(request, "mUid"));
        if (user == null && !text(request, "at").isEmpty()) {
            user = find("users", "at", text(request, "at"));
        }
        return user;
    }

    /** An absolute URL of this server for a path such as "img/center1.png". */
    public String url(String path) {
        return "http://127.0.0.1:" + port + "/" + path;
    }

    /** The URL of the placeholder image NAME.png (NAME when it has an extension), or null when there is no name. */
    public String image(String name) {
        return name == null || name.isEmpty() ? null : url("img/" + name + (name.contains(".") ? "" : ".png"));
    }

    /**
     * The payment gateway's stand-in: a payment starts unpaid, and only markPaid (a test's own
     * call) pays it; then whenPaid runs, which makes the purchase take effect.
     * Answers the pay_url, pay_uid and nice_at fields of a PayingDataObject.
     */
    JsonObject openPayment(String item, String amount, Runnable whenPaid) {
        return openPayment(item, amount, payUid -> whenPaid.run());
    }

    /** As above; whenPaid is given the payment's pay_uid (to record which payment paid the purchase). */
    JsonObject openPayment(String item, String amount, Consumer<String> whenPaid) {
        String payUid = newUid("OPY");
        JsonObject payment = new JsonObject();
        payment.addProperty("pay_uid", payUid);
        payment.addProperty("item", item);
        payment.addProperty("amount", amount);
        payment.addProperty("paid", false);
        table("payments").add(payment);
        onPaid.put(payUid, () -> whenPaid.accept(payUid));
        JsonObject answer = new JsonObject();
        answer.addProperty("pay_url", url("pay/page?uid=" + payUid));
        answer.addProperty("pay_uid", payUid);
        answer.addProperty("nice_at", "NICE_" + payUid);
        return answer;
    }

    public synchronized void markPaid(String payUid) {
        JsonObject payment = find("payments", "pay_uid", payUid);
        if (payment != null && !payment.get("paid").getAsBoolean()) {
            payment.addProperty("paid", true);
            onPaid.remove(payUid).run();
        }
    }

    static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A whole number field of a row or request; 0 when empty, null when not a number. */
    static Integer number(JsonObject object, String field) {
        String value = text(object, field);
        try {
            return value.isEmpty() ? 0 : Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /*
     * Times. Every time in the state is a yyyyMMddHHmmss string. The seed writes them relative to
     * the server's start ("now", "now-90m", "now+3h", "now-2d 23:59": an offset of m/h/d, then an
     * optional time of day), and resolveTimes turns them into yyyyMMddHHmmss on loading.
     * Answers give use and pass times as yyyyMMddHHmm (minute(..)), regDt/sendDt/payDt as stored.
     */

    static String now() {
        return format("yyyyMMddHHmmss", new Date());
    }

    /** A time given as yyyyMMdd, yyyyMMddHHmm or yyyyMMddHHmmss; null if it is none of them. */
    static Date time(String value) {
        String pattern = value.length() == 8 ? "yyyyMMdd" : value.length() == 12 ? "yyyyMMddHHmm" : "yyyyMMddHHmmss";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            return value.matches("\\d{8}|\\d{12}|\\d{14}") ? format.parse(value) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    static String stamp(Date date) {
        return format("yyyyMMddHHmmss", date);
    }

    /** A stored time as yyyyMMddHHmm, the app's format for use and pass times. */
    static String minute(String stamp) {
        return stamp.length() >= 12 ? stamp.substring(0, 12) : stamp;
    }

    /** A stored time moved by amount of a Calendar field (MINUTE, HOUR_OF_DAY, DATE). */
    static String shift(String stamp, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time(stamp));
        calendar.add(field, amount);
        return stamp(calendar.getTime());
    }

    /** Whole minutes from now until a stored time (negative once it has passed). */
    static long minutesUntil(String stamp) {
        return Math.floorDiv(time(stamp).getTime() - System.currentTimeMillis(), 60_000L);
    }

    /** Replaces every relative time string in the seed ("now...") by its yyyyMMddHHmmss time. */
    private static void resolveTimes(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonElement resolved = resolveTime(array.get(i));
                if (resolved != null) {
                    array.set(i, resolved);
                }
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (String key : new ArrayList<>(object.keySet())) {
                JsonElement resolved = resolveTime(object.get(key));
                if (resolved != null) {
                    object.add(key, resolved);
                }
            }
        }
    }

    /** The resolved time of one seed value, or null when it is no relative time (containers are resolved in place). */
    private static JsonElement resolveTime(JsonElement value) {
        if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString()) {
            resolveTimes(value);
            return null;
        }
        Matcher relative = RELATIVE_TIME.matcher(value.getAsString());
        if (!relative.matches()) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (relative.group(1) != null) {
            int unit = relative.group(2).equals("m") ? Calendar.MINUTE : relative.group(2).equals("h") ? Calendar.HOUR_OF_DAY : Calendar.DATE;
            calendar.add(unit, Integer.parseInt(relative.group(1)));
        }
        if (relative.group(3) != null) {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(relative.group(3)));
            calendar.set(Calendar.MINUTE, Integer.parseInt(relative.group(4)));
        }
        return new JsonPrimitive(stamp(calendar.getTime()));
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
            String data = query(exchange).get("data");
            try {
                JsonObject request = data == null ? new JsonObject() : new JsonParser().parse(data).getAsJsonObject();
                synchronized (this) {
                    answer = endpoint.answer(request);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                answer = fail("stand-in error: " + e);
            }
        }
        if (!answer.has("result_yne")) {
            answer.addProperty("result_yne", "Y");
        }
        if (!answer.has("result_msg")) {
            answer.addProperty("result_msg", "");
        }
        answer.addProperty("timeStamp", now());
        if (!answer.has("at")) {
            answer.addProperty("at", "");
        }
        JsonObject wire = new JsonObject();
        wire.addProperty("data", answer.toString());
        send(exchange, status, "application/json; charset=utf-8", wire.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Any /img/NAME (whatever its extension): a placeholder PNG of one colour (from the name), w x h (300 x 200 unless given). */
    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange);
        int width = Integer.parseInt(query.getOrDefault("w", "300"));
        int height = Integer.parseInt(query.getOrDefault("h", "200"));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.95f));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        sendPng(exchange, image);
    }

    /** /barcode/TEXT.png: the Code 128 barcode of TEXT, 600 x 200. */
    private void barcode(HttpExchange exchange) throws IOException {
        String text = exchange.getRequestURI().getPath().substring("/barcode/".length()).replaceFirst("\\.png$", "");
        BitMatrix bars;
        try {
            bars = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, 600, 200);
        } catch (WriterException | IllegalArgumentException e) {
            send(exchange, 404, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage image = new BufferedImage(bars.getWidth(), bars.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < bars.getWidth(); x++) {
            for (int y = 0; y < bars.getHeight(); y++) {
                image.setRGB(x, y, bars.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        sendPng(exchange, image);
    }

    private static void sendPng(HttpExchange exchange, BufferedImage image) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    /** The payment page: says what is paid and whether it is; its link leaves the page (pay/result). */
    private void payPage(HttpExchange exchange) throws IOException {
        String payUid = query(exchange).getOrDefault("uid", "");
        JsonObject payment;
        synchronized (this) {
            payment = find("payments", "pay_uid", payUid);
        }
        String html = payment == null ? "<html><body>no such payment</body></html>"
                : "<html><body><h3>" + text(payment, "item") + " " + text(payment, "amount") + "</h3><p>"
                + (payment.get("paid").getAsBoolean() ? "paid" : "unpaid") + "</p><a href=\"" + url("pay/result?uid=" + payUid)
                + "\">close</a></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> values = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        // The centers keep Korean time, as the app's tests do (surefire's -Duser.timezone).
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("API stand-in listening on http://127.0.0.1:" + port + "/");
    }
}
