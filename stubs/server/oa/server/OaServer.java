/*
 * Stand-in for the OA server that the app talks to (not part of the project): a small HTTP server
 * on 127.0.0.1 that answers the paths the app posts, from state kept in memory that only requests
 * fill. Answers are {"status":{"code":..,"message":..},"result":..}. Files it holds (uploaded
 * pictures, attachments) are served under /oa/files/. Text messages that a real server would send
 * (verification codes) are printed on its console and kept in its state.
 */
package oa.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class OaServer {
    public static final int PORT = 18086;

    /** A failed request: its code and message go back as the status. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }

        public Fail(String message) {
            this(0, message);
        }
    }

    /** A successful answer: a message and the result. */
    public static class Ok {
        final int code;
        final String message;
        final Object result;

        public Ok(int code, String message, Object result) {
            this.code = code;
            this.message = message;
            this.result = result;
        }

        public Ok(String message, Object result) {
            this(1, message, result);
        }
    }

    public interface Route {
        Ok handle(Req req);
    }

    /** A request's parameters, from its query string and its form body. */
    public static class Req {
        final Map<String, String> params;

        Req(Map<String, String> params) {
            this.params = params;
        }

        public String str(String key) {
            String value = params.get(key);
            if (value == null || value.isEmpty() || "null".equals(value)) {
                throw new Fail("缺少参数 " + key);
            }
            return value;
        }

        public String opt(String key, String fallback) {
            String value = params.get(key);
            return value == null || value.isEmpty() || "null".equals(value) ? fallback : value;
        }

        public long num(String key) {
            try {
                return Long.parseLong(str(key).trim());
            } catch (NumberFormatException e) {
                throw new Fail("参数 " + key + " 不是数字");
            }
        }

        public long optNum(String key, long fallback) {
            String value = opt(key, null);
            return value == null ? fallback : num(key);
        }
    }

    public final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    public OaServer() {
        Accounts.register(this);
        Org.register(this);
        Attendance.register(this);
        Approvals.register(this);
        Work.register(this);
        Clients.register(this);
        Statistics.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public OaServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/oa/", this::exchange);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/oa/".length());
        if (path.startsWith("files/")) {
            byte[] file = store.files.get(path.substring("files/".length()));
            send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
            return;
        }
        Map<String, String> params = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        JSONObject status = new JSONObject();
        JSONObject answer = new JSONObject();
        answer.put("status", status);
        Route route = routes.get(path);
        synchronized (store) {
            try {
                if (route == null) {
                    throw new Fail("未知接口 " + path);
                }
                Ok ok = route.handle(new Req(params));
                status.put("code", ok.code);
                status.put("message", ok.message);
                answer.put("result", ok.result);
            } catch (Fail f) {
                status.put("code", f.code);
                status.put("message", f.getMessage());
            } catch (RuntimeException e) {
                status.put("code", 0);
                status.put("message", "请求有误：" + e);
            }
        }
        send(ex, 200, JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void parse(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", code == 200 && body.length > 0 && body[0] == '{'
                ? "application/json; charset=UTF-8" : "application/octet-stream");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        new OaServer().start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("OA server stand-in on http://127.0.0.1:" + PORT + "/oa/");
    }
}
