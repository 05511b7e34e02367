package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** One call: method, path, query and path variables, the JSON body, the caller from its token. */
public class Request {
    public final String method;
    public final String path;
    public final byte[] body;
    public final String contentType;
    private final Map<String, String> params = new HashMap<>();
    private final String token;
    private final Backend backend;
    private JsonObject json;

    Request(Backend backend, HttpExchange exchange, byte[] body) throws UnsupportedEncodingException {
        this.backend = backend;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getRawPath();
        this.body = body;
        this.contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        this.token = exchange.getRequestHeaders().getFirst("token");
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        if (contentType.contains("json") && body.length > 0) {
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                json = e.getAsJsonObject();
            }
        }
    }

    boolean matches(String[] parts) {
        String[] mine = path.split("/", -1);
        if (mine.length != parts.length) {
            return false;
        }
        Map<String, String> vars = new HashMap<>();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].startsWith("{")) {
                vars.put(parts[i].substring(1, parts[i].length() - 1), mine[i]);
            } else if (!parts[i].equals(mine[i])) {
                return false;
            }
        }
        params.putAll(vars);
        return true;
    }

    /** The id of the logged-in caller, or null. */
    public String userId() {
        return token == null ? null : backend.state.tokens.get(token);
    }

    /** The caller's user record. */
    public JsonObject user() {
        return backend.state.find("users", "userId", userId());
    }

    /** A query, path or JSON-body value as text, or null. */
    public String str(String name) {
        if (params.containsKey(name)) {
            return params.get(name);
        }
        if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
            JsonElement e = json.get(name);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return null;
    }

    public String str(String name, String def) {
        String v = str(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int integer(String name, int def) {
        String v = str(name);
        if (v == null || v.isEmpty()) {
            return def;
        }
        return (int) Double.parseDouble(v);
    }

    /** A required value: a missing one is an error answer. */
    public String need(String name) {
        String v = str(name);
        if (v == null || v.isEmpty()) {
            throw new Backend.Fail(400, "缺少参数 " + name);
        }
        return v;
    }

    public JsonObject json() {
        return json == null ? new JsonObject() : json;
    }
}
