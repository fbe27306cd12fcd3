// Stand-in for the app's ticket-service back end, for local runs and tests. It answers
// POST /services/exportdata.asmx/<Method> from in-memory data (Store, loaded from
// stubs/backend/data.json), serves the bank pages (PrepareOrderPayment.aspx,
// casyscardregistration.aspx), the ticket policy page and a placeholder image, and writes the
// codes it would mail to stdout. The bank declines unless test code installs another Bank.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class BackendServer {

    public static final int DEFAULT_PORT = 8765;
    private static final String METHOD_PREFIX = "/services/exportdata.asmx/";
    private static final String STOPPER_KEY = "backend.BackendServer.stopper";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFElEQVR42mM4QyJgGNUwqmH4agAAWfdkH0+lDlAAAAAASUVORK5CYII=");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The bank behind the payment and card registration pages. */
    public interface Bank {
        /** Whether the order is paid. */
        boolean pay(String orderId, double amount);

        /** Whether a card is registered for the customer. */
        boolean registerCard(int customerId);
    }

    /** The default bank: declines every payment and every card registration. */
    public static final Bank DECLINING_BANK = new Bank() {
        @Override public boolean pay(String orderId, double amount) { return false; }
        @Override public boolean registerCard(int customerId) { return false; }
    };

    private static volatile Bank bank = DECLINING_BANK;
    private static Store store;
    private static BackendServer current;

    private final HttpServer http;
    private final int port;
    private final Runnable stopper = this::stop;

    private BackendServer(HttpServer http, int port) {
        this.http = http;
        this.port = port;
    }

    // ---------------------------------------------------------------- static API

    /** Starts on the port of -Dbackend.port, else 8765. */
    public static BackendServer start() {
        return start(Integer.getInteger("backend.port", DEFAULT_PORT));
    }

    /**
     * Starts a server with fresh data and the declining bank, after stopping one started before
     * (also one from another class loader of this JVM).
     */
    public static synchronized BackendServer start(int port) {
        Object old = System.getProperties().get(STOPPER_KEY);
        if (old instanceof Runnable) ((Runnable) old).run();
        try {
            store = new Store(loadData());
            bank = DECLINING_BANK;
            HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
            http.createContext("/", BackendServer::serve);
            http.start();
            current = new BackendServer(http, port);
            System.getProperties().put(STOPPER_KEY, current.stopper);
            System.out.println("[backend] listening on http://localhost:" + port);
            return current;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        synchronized (BackendServer.class) {
            http.stop(0);
            if (current == this) current = null;
            System.getProperties().remove(STOPPER_KEY, stopper);
        }
    }

    public int port() {
        return port;
    }

    /** Installs the bank for the payment and card pages; null restores the declining one. */
    public static void setBank(Bank newBank) {
        bank = newBank == null ? DECLINING_BANK : newBank;
    }

    /** Reloads the data: every change since the start is gone. */
    public static synchronized void reset() {
        store = new Store(loadData());
    }

    /** The last code written to stdout instead of mailed (confirmation or password reset). */
    public static synchronized String lastMailedCode() {
        return store == null ? null : store.lastCode;
    }

    /** The last code mailed to this address. */
    public static synchronized String lastMailedCode(String email) {
        return store == null || email == null ? null : store.mailedCodes.get(email.trim().toLowerCase(java.util.Locale.ROOT));
    }

    /** Ends every login session: the next call that needs one answers 401. */
    public static synchronized void expireSessions() {
        if (store != null) store.sessions.clear();
    }

    /** The push tokens registered (and updated) so far. */
    public static synchronized Set<String> notificationRecipients() {
        return store == null ? new LinkedHashSet<>() : new LinkedHashSet<>(store.recipients);
    }

    /** Calls a web method in-process, as the app would: the {"d": ...} payload, or an error. */
    public static synchronized JsonElement call(String method, JsonObject body) {
        return store.call(method, body == null ? new JsonObject() : body, new Store.Ctx());
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", DEFAULT_PORT);
        start(port);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private static JsonObject loadData() {
        String path = System.getProperty("backend.data", "stubs/backend/data.json");
        try {
            String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            return new JsonParser().parse(text).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + Paths.get(path).toAbsolutePath(), e);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String lower = path.toLowerCase(java.util.Locale.ROOT);
            if (lower.startsWith(METHOD_PREFIX.toLowerCase(java.util.Locale.ROOT))) {
                webMethod(ex, path.substring(METHOD_PREFIX.length()));
            } else if (lower.equals("/prepareorderpayment.aspx")) {
                String orderId = query(ex, "orderid");
                boolean paid;
                synchronized (BackendServer.class) {
                    paid = store.pay(orderId, bank);
                }
                redirect(ex, "/CasysResult.aspx?orderid=" + (orderId == null ? "" : orderId)
                        + "&status=" + (paid ? "casys:successful" : "casys:fail"));
            } else if (lower.equals("/casyscardregistration.aspx")) {
                boolean registered;
                synchronized (BackendServer.class) {
                    registered = store.registerCard(cookie(ex, Store.AUTH_COOKIE), bank);
                }
                redirect(ex, "/CasysResult.aspx?status="
                        + (registered ? "casys:cardregistrationsuccess" : "casys:cardregistrationfail"));
            } else if (lower.equals("/casysresult.aspx")) {
                String status = String.valueOf(query(ex, "status"));
                html(ex, status.endsWith("success") || status.endsWith("successful")
                        ? "Успешно: " + status : "Неуспешно: " + status);
            } else if (lower.contains("policy")) {
                html(ex, "<h1>Услови за купување билети</h1>"
                        + "<p>Купените билети не се враќаат и не се заменуваат, освен ако настанот е откажан.</p>"
                        + "<p>Билетот важи само за настанот, датумот и местото отпечатени на него.</p>"
                        + "<p>Секој билет има единствен број; при влез се проверува само првиот.</p>");
            } else if (ex.getRequestMethod().equals("GET") || ex.getRequestMethod().equals("HEAD")) {
                send(ex, 200, "image/png", PNG);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    "{\"Message\":\"Internal error\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void webMethod(HttpExchange ex, String method) throws IOException {
        JsonObject body;
        try {
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            JsonElement parsed = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text);
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (JsonSyntaxException e) {
            json(ex, 400, error("Invalid JSON"));
            return;
        }
        Store.Ctx ctx = new Store.Ctx();
        ctx.sid = cookie(ex, Store.SESSION_COOKIE);
        ctx.auth = cookie(ex, Store.AUTH_COOKIE);
        int status;
        JsonObject answer = new JsonObject();
        synchronized (BackendServer.class) {
            try {
                answer.add("d", store.call(method, body, ctx));
                status = 200;
            } catch (Store.ApiError e) {
                status = e.status;
                answer = status == 409 ? errors(e.getMessage()) : error(e.getMessage());
            }
        }
        for (String c : ctx.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
        System.out.println("[backend] " + method + " -> " + status);
        json(ex, status, answer);
    }

    private static JsonObject errors(String message) {
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(message);
        o.add("errors", list);
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", message);
        return o;
    }

    private static String cookie(HttpExchange ex, String name) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) return null;
        for (String header : headers) {
            for (String part : header.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                    String value = part.substring(eq + 1).trim();
                    return value.isEmpty() ? null : value;
                }
            }
        }
        return null;
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return null;
        for (String part : q.split("&")) {
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            if (key.equalsIgnoreCase(name)) {
                return eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void redirect(HttpExchange ex, String pathAndQuery) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "localhost:" + ex.getLocalAddress().getPort();
        ex.getResponseHeaders().add("Location", "http://" + host + pathAndQuery);
        ex.sendResponseHeaders(302, -1);
    }

    private static void html(HttpExchange ex, String content) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Карти</title></head><body>"
                + content + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
