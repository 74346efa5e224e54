/*
 * Stand-in for the maker's API server (the app's ApiConstants.baseUrl), on the JDK's HTTP server at a
 * loopback port. It answers the app's actions "?r=Android/<Name>" and "?r=Pay/<Name>" under /api2/
 * and /api3/, by GET or by form POST, with JSON computed from ServerState; the actions are defined
 * in AccountActions, CallActions, ContactActions, PayActions, SettingActions and NumberActions.
 * It also serves the current app download at /download/skypp.apk.
 * Run on its own: ApiServer.main [port] (see README).
 */
package com.zenreria.meiliao.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class ApiServer {

    /** One request: its parameters, after form and query are merged and URL-decoded. */
    public static final class Request {
        public final Map<String, String> params;
        public final String action;

        Request(String action, Map<String, String> params) {
            this.action = action;
            this.params = params;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    interface Action {
        JSONObject handle(Request request) throws Exception;
    }

    interface AccountAction {
        JSONObject handle(Request request, ServerState.Account account) throws Exception;
    }

    private static final Pattern ENCODED = Pattern.compile("%[0-9A-Fa-f]{2}");

    public final ServerState state = new ServerState();
    private final Map<String, Action> actions = new HashMap<>();
    private HttpServer server;

    public ApiServer() {
        AccountActions.register(this);
        CallActions.register(this);
        ContactActions.register(this);
        PayActions.register(this);
        SettingActions.register(this);
        NumberActions.register(this);
    }

    void on(String action, Action handler) {
        actions.put(action, handler);
    }

    /** An action for the account the request names; refused as account() says. */
    void onAccount(String action, AccountAction handler) {
        on(action, r -> {
            JSONObject[] refusal = new JSONObject[1];
            ServerState.Account a = account(r, refusal);
            return a == null ? refusal[0] : handler.handle(r, a);
        });
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. Returns the base URL the app takes. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/download/skypp.apk")) {
                reply(exchange, 200, "application/vnd.android.package-archive", state.apk);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            if ("POST".equals(exchange.getRequestMethod())) {
                parse(new String(readAll(exchange.getRequestBody()), "UTF-8"), params);
            }
            String action = params.getOrDefault("r", "").replaceFirst("^(Android|Pay)/", "");
            Action handler = actions.get(action);
            if (!(path.startsWith("/api2/") || path.startsWith("/api3/")) || handler == null) {
                reply(exchange, 404, "text/plain", "no such action".getBytes("UTF-8"));
                return;
            }
            JSONObject json;
            synchronized (state) {
                Map<String, String> logged = new LinkedHashMap<>(params);
                logged.put("method", exchange.getRequestMethod());
                state.requests.add(logged);
                json = handler.handle(new Request(action, params));
            }
            reply(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private static void parse(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            // some values reach the server encoded twice (the app encodes them before the handler does)
            if (ENCODED.matcher(value).find()) {
                value = URLDecoder.decode(value, "UTF-8");
            }
            into.put(name, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- helpers shared by the actions ----

    static JSONObject ret(int code) throws Exception {
        return new JSONObject().put("ret", String.valueOf(code));
    }

    static JSONObject ok() throws Exception {
        return ret(0);
    }

    /**
     * The account a request is for, by its Phone (or PN) parameter. Replies that refuse it: 7 not
     * registered, 8 disabled, 21 session expired (a request carrying a Skey that is not the account's).
     */
    ServerState.Account account(Request r, JSONObject[] refusal) throws Exception {
        String phone = r.params.containsKey("Phone") ? r.get("Phone") : r.get("PN");
        ServerState.Account a = state.account(phone);
        if (a == null) {
            refusal[0] = ret(7);
        } else if (a.disabled) {
            refusal[0] = ret(8);
        } else if (r.params.containsKey("Skey") && !r.get("Skey").equals(a.skey)) {
            refusal[0] = ret(21);
        } else {
            return a;
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        ApiServer api = new ApiServer();
        String url = api.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server stand-in at " + url + " (the app takes it as -Dmeiliao.baseUrl=" + url + ")");
        Thread.currentThread().join();
    }
}
