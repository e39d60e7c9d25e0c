// Part of the backend stand-in for the app's server: what it holds (JSON tables and files), kept on disk.
package com.bs.erp.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Named tables of JSON objects, each row with an incremental "id", plus stored files. Everything is
 * kept in memory and written to {@code <data dir>/store.json} after each change; files live under
 * {@code <data dir>/files/}. Rows handed out are copies: change them through update().
 */
public final class Store {
    private static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().serializeNulls().create();
    private final Path dir, filesDir, seedDir, file;
    private final Map<String, List<JsonObject>> tables = new TreeMap<>();
    private final Map<String, Long> seq = new TreeMap<>();

    public Store(Path dir, Path seedDir, boolean fresh) throws IOException {
        this.dir = dir;
        this.seedDir = seedDir;
        this.filesDir = dir.resolve("files");
        this.file = dir.resolve("store.json");
        if (fresh) {
            Files.deleteIfExists(file);
            deleteTree(filesDir);
        }
        Files.createDirectories(filesDir);
        if (Files.exists(file)) load();
    }

    /** The server's initial data (stubs/backend/data), read by seeds. */
    public Path seedDir() { return seedDir; }

    public synchronized boolean has(String table) { return tables.containsKey(table); }

    /** Makes the table exist (empty), e.g. so a seed runs only once. */
    public synchronized void create(String table) {
        if (tables.putIfAbsent(table, new ArrayList<>()) == null) save();
    }

    public synchronized List<JsonObject> all(String table) { return find(table, row -> true); }

    public synchronized List<JsonObject> find(String table, Predicate<JsonObject> where) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows(table)) if (where.test(row)) out.add(row.deepCopy());
        return out;
    }

    /** The first matching row, or null. */
    public synchronized JsonObject first(String table, Predicate<JsonObject> where) {
        List<JsonObject> found = find(table, where);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized JsonObject byId(String table, long id) { return first(table, eq("id", id)); }

    /** Adds a row, giving it the table's next "id"; returns the stored row. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        long id = seq.merge(table, 1L, Long::sum);
        JsonObject stored = new JsonObject();
        stored.addProperty("id", id);
        for (Map.Entry<String, JsonElement> e : row.entrySet()) if (!e.getKey().equals("id")) stored.add(e.getKey(), e.getValue().deepCopy());
        tables.computeIfAbsent(table, t -> new ArrayList<>()).add(stored);
        save();
        return stored.deepCopy();
    }

    /** Sets the given fields on the row with this id; returns the updated row or null. */
    public synchronized JsonObject update(String table, long id, JsonObject fields) {
        int n = update(table, eq("id", id), row -> fields.entrySet().forEach(e -> {
            if (!e.getKey().equals("id")) row.add(e.getKey(), e.getValue().deepCopy());
        }));
        return n == 0 ? null : byId(table, id);
    }

    /** Applies a change to every matching row; returns how many. */
    public synchronized int update(String table, Predicate<JsonObject> where, Consumer<JsonObject> change) {
        int n = 0;
        for (JsonObject row : rows(table)) if (where.test(row)) { change.accept(row); n++; }
        if (n > 0) save();
        return n;
    }

    public synchronized boolean delete(String table, long id) { return delete(table, eq("id", id)) > 0; }

    public synchronized int delete(String table, Predicate<JsonObject> where) {
        List<JsonObject> rows = rows(table);
        int before = rows.size();
        rows.removeIf(where);
        if (rows.size() != before) save();
        return before - rows.size();
    }

    /** Matches rows whose field, as text, equals the value's text (so 7, 7L and "7" match). */
    public static Predicate<JsonObject> eq(String field, Object value) {
        String want = String.valueOf(value);
        return row -> row.has(field) && !row.get(field).isJsonNull() && !row.get(field).isJsonArray()
                && !row.get(field).isJsonObject() && row.get(field).getAsString().equals(want);
    }

    /** Stores bytes under a new name in dir ("<n>-<filename>"); returns the path relative to the files. */
    public synchronized String saveFile(String dir, String filename, byte[] bytes) {
        String safe = (filename == null || filename.isBlank() ? "file" : filename).replaceAll("[^A-Za-z0-9._-]", "_");
        long n = seq.merge("files", 1L, Long::sum);
        String path = dir + "/" + n + "-" + safe;
        writeFile(path, bytes);
        save();
        return path;
    }

    /** Stores bytes at exactly this path (relative to the files). */
    public synchronized void writeFile(String path, byte[] bytes) {
        try {
            Path target = resolveFile(path);
            Files.createDirectories(target.getParent());
            Files.write(target, bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The bytes at this path (relative to the files), or null. */
    public byte[] readFile(String path) {
        try {
            Path target = resolveFile(path);
            return Files.isRegularFile(target) ? Files.readAllBytes(target) : null;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private Path resolveFile(String path) {
        Path target = filesDir.resolve(path).normalize();
        if (!target.startsWith(filesDir)) throw new IllegalArgumentException("Outside the files: " + path);
        return target;
    }

    private List<JsonObject> rows(String table) { return tables.getOrDefault(table, new ArrayList<>()); }

    private void load() throws IOException {
        JsonObject root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        root.getAsJsonObject("seq").entrySet().forEach(e -> seq.put(e.getKey(), e.getValue().getAsLong()));
        root.getAsJsonObject("tables").entrySet().forEach(e -> {
            List<JsonObject> rows = new ArrayList<>();
            e.getValue().getAsJsonArray().forEach(r -> rows.add(r.getAsJsonObject()));
            tables.put(e.getKey(), rows);
        });
    }

    private void save() {
        JsonObject root = new JsonObject();
        root.add("seq", PRETTY.toJsonTree(seq));
        root.add("tables", PRETTY.toJsonTree(tables));
        try {
            Path tmp = dir.resolve("store.json.tmp");
            Files.writeString(tmp, PRETTY.toJson(root), StandardCharsets.UTF_8);
            Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void deleteTree(Path root) throws IOException {
        if (!Files.exists(root)) return;
        try (Stream<Path> paths = Files.walk(root)) {
            for (Path p : paths.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
