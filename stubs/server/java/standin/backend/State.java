package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/** The backend's data: named lists of records, seeded from data.json, changed by the calls. */
public class State {
    public final JsonObject data;
    /** login token → userId */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();

    private State(JsonObject data) {
        this.data = data;
    }

    static State load() throws IOException {
        try (InputStream in = State.class.getResourceAsStream("/standin/backend/data.json")) {
            return new State(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    public synchronized JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public synchronized List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The first record whose field has the value (compared as text), or null. */
    public JsonObject find(String name, String field, Object value) {
        if (value == null) {
            return null;
        }
        List<JsonObject> found = where(name, o -> o.has(field) && !o.get(field).isJsonNull()
                && o.get(field).getAsString().equals(String.valueOf(value)));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Like find, but a missing record is an error answer. */
    public JsonObject get(String name, String field, Object value) {
        JsonObject o = find(name, field, value);
        if (o == null) {
            throw new Backend.Fail(404, "记录不存在");
        }
        return o;
    }

    /** Adds a record with the next free numeric id in field idField. */
    public synchronized JsonObject add(String name, String idField, JsonObject record) {
        int max = 0;
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(idField)) {
                max = Math.max(max, o.get(idField).getAsInt());
            }
        }
        record.addProperty(idField, max + 1);
        list(name).add(record);
        return record;
    }

    /** One page of a list, in the shape the app's paged calls read: records, total, pages, current, size. */
    public static JsonObject page(List<JsonObject> all, Request request) {
        int size = Math.max(1, request.integer("pageSize", 10));
        int num = Math.max(1, request.integer("pageNum", 1));
        JsonArray records = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) {
            records.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("total", all.size());
        page.addProperty("size", size);
        page.addProperty("current", num);
        page.addProperty("pages", (all.size() + size - 1) / size);
        return page;
    }
}
