// Backend stand-in: a small HTTP server on 127.0.0.1 that answers the app's REST calls (net/ApiService)
// from in-memory state seeded from stubs/server/data.json. Each answer is computed from that state and the request.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class Backend {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Answers one call; throws Fail for an error code. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An error answer: the envelope's code and msg. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static class Route {
        final String method;
        final String[] parts;
        final boolean open;
        final Handler handler;

        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.parts = path.split("/", -1);
            this.open = open;
            this.handler = handler;
        }
    }

    public final State state;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private int port;

    public Backend() throws IOException {
        state = State.load();
        CoreRoutes.register(this);
        ShellRoutes.register(this);
        AccountRoutes.register(this);
        LeaveRepairRoutes.register(this);
        StatisticsRoutes.register(this);
        MoneyRoutes.register(this);
        AttendanceRoutes.register(this);
        PracticeRoutes.register(this);
        StudyRoutes.register(this);
    }

    /** A call that needs the login token. Path segments in braces are variables. */
    public void on(String method, String path, Handler handler) {
        routes.add(new Route(method, path, false, handler));
    }

    /** A call answered without a login (login, register, codes...). */
    public void open(String method, String path, Handler handler) {
        routes.add(new Route(method, path, true, handler));
    }

    /** Starts on a free port of 127.0.0.1, or again on the same one after stop(), and returns the base URL, ending in "/". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        port = server.getAddress().getPort();
        server.setExecutor(Executors.newFixedThreadPool(4));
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
        byte[] answer;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Request request = new Request(this, exchange, readAll(exchange.getRequestBody()));
            Route route = null;
            for (Route r : routes) {
                if (r.method.equals(request.method) && request.matches(r.parts)) {
                    route = r;
                    break;
                }
            }
            if (route == null) {
                status = 404;
                answer = envelope(404, "没有这个接口: " + request.method + " " + request.path, JsonNull.INSTANCE);
            } else if (!route.open && request.userId() == null) {
                answer = envelope(401, "登录已失效，请重新登录", JsonNull.INSTANCE);
            } else {
                Object data = route.handler.handle(request);
                if (data instanceof byte[]) {
                    answer = (byte[]) data;
                    type = "application/octet-stream";
                } else {
                    answer = envelope(200, "操作成功", GSON.toJsonTree(data));
                }
            }
        } catch (Fail fail) {
            answer = envelope(fail.code, fail.getMessage(), JsonNull.INSTANCE);
        } catch (Exception e) {
            status = 500;
            answer = envelope(500, String.valueOf(e), JsonNull.INSTANCE);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the stand-in on its own: java standin.backend.Backend */
    public static void main(String[] args) throws Exception {
        System.out.println(new Backend().start());
    }
}
