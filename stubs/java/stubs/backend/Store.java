// In-memory tables of the backend stand-in, seeded from the *.json files of stubs/data.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tables are lists of rows; a row is a Gson JsonObject. Fields are compared as text ("1" matches 1). */
public final class Store {
    private final File dir;
    private final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();

    private Store(File dir) { this.dir = dir; }

    /** Reads each dir/*.json: {"table": [rows], ...}; keys starting with "_" are comments. */
    public static Store load(String dir) throws IOException {
        Store s = new Store(new File(dir));
        File[] files = new File(dir).listFiles((d, n) -> n.endsWith(".json"));
        if (files != null) java.util.Arrays.sort(files);
        for (File f : files == null ? new File[0] : files) {
            JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> t : seed.entrySet())
                if (!t.getKey().startsWith("_"))
                    for (JsonElement row : t.getValue().getAsJsonArray()) s.table(t.getKey()).add(row.getAsJsonObject());
        }
        return s;
    }

    public File dir() { return dir; }

    /** The live rows of a table (created empty when unknown). */
    public List<JsonObject> table(String name) { return tables.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>()); }

    /** Rows whose fields equal the given values: all("user", "isTeacher", "1", "compOrgId", 1). */
    public List<JsonObject> all(String table, Object... fieldValues) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(table)) if (matches(r, fieldValues)) out.add(r);
        return out;
    }

    /** The first matching row, or null. */
    public JsonObject find(String table, Object... fieldValues) {
        for (JsonObject r : table(table)) if (matches(r, fieldValues)) return r;
        return null;
    }

    /** Adds the row, giving it "id" = the next number when it has none; returns it. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) row.addProperty("id", nextId(table));
        table(table).add(row);
        return row;
    }

    public synchronized long nextId(String table) {
        long max = 0;
        for (JsonObject r : table(table))
            try { max = Math.max(max, Long.parseLong(text(r, "id"))); } catch (NumberFormatException ignored) { }
        return max + 1;
    }

    /** Removes the matching rows; returns how many. */
    public int delete(String table, Object... fieldValues) {
        List<JsonObject> gone = all(table, fieldValues);
        table(table).removeAll(gone);
        return gone.size();
    }

    /** A field as text, "" when absent. */
    public static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean matches(JsonObject r, Object[] fv) {
        for (int i = 0; i + 1 < fv.length; i += 2)
            if (!r.has(String.valueOf(fv[i])) || !text(r, String.valueOf(fv[i])).equals(String.valueOf(fv[i + 1]))) return false;
        return true;
    }
}
