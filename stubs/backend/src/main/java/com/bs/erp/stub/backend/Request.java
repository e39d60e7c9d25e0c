// Part of the backend stand-in for the app's server: what the app sent (form, JSON, multipart, query, headers).
package com.bs.erp.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Request {
    /** One part of a multipart body: a text field (filename null) or a file. */
    public record Part(String name, String filename, String contentType, byte[] bytes) {
        public String text() { return new String(bytes, StandardCharsets.UTF_8); }
    }

    private final String method, path, host, contentType;
    private final HttpExchange exchange;
    private final byte[] body;
    private final Store store;
    private final int port;
    private final Map<String, List<String>> query = new LinkedHashMap<>();
    private final Map<String, List<String>> form = new LinkedHashMap<>();
    private final List<Part> parts = new ArrayList<>();
    private JsonElement json;
    String rest = "";

    Request(HttpExchange x, Store store, int port) throws IOException {
        this.exchange = x;
        this.store = store;
        this.port = port;
        this.method = x.getRequestMethod();
        this.path = decodePart(x.getRequestURI().getRawPath().replaceFirst("^/+", ""));
        String h = x.getRequestHeaders().getFirst("Host");
        this.host = h == null ? "" : h.replaceFirst(":\\d+$", "");
        String ct = x.getRequestHeaders().getFirst("Content-Type");
        this.contentType = ct == null ? "" : ct;
        this.body = x.getRequestBody().readAllBytes();
        decode(x.getRequestURI().getRawQuery(), query);
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(body, StandardCharsets.UTF_8), form);
        } else if (contentType.startsWith("multipart/")) {
            readParts();
        }
    }

    public String method() { return method; }

    /** The path without its leading slash, e.g. "api/v5/getImagelist". */
    public String path() { return path; }

    /** For a "prefix/*" route, the rest of the path after the prefix. */
    public String rest() { return rest; }

    /** The Host header without port, e.g. "erp.example". */
    public String host() { return host; }

    public String header(String name) { return exchange.getRequestHeaders().getFirst(name); }

    /** The session token the app sends in the ApiKey header (null if none). */
    public String apiKey() { return header("ApiKey"); }

    public Store store() { return store; }

    public byte[] body() { return body; }

    public String query(String name) { return first(query.get(name)); }

    /** A form field: url-encoded body or a multipart text part. */
    public String form(String name) { return first(form.get(name)); }

    public List<String> formAll(String name) { return form.getOrDefault(name, List.of()); }

    /** All form fields as a JSON object (repeated names keep their last value), e.g. to store as a row. */
    public JsonObject fields() {
        JsonObject o = new JsonObject();
        form.forEach((k, v) -> o.addProperty(k, v.get(v.size() - 1)));
        return o;
    }

    /** A form field, else a query parameter, else null. */
    public String param(String name) {
        String v = form(name);
        return v != null ? v : query(name);
    }

    /** A parameter that must be present, else 400. */
    public String require(String name) throws HttpError {
        String v = param(name);
        if (v == null) throw HttpError.badRequest("Missing " + name);
        return v;
    }

    public long longParam(String name, long otherwise) {
        String v = param(name);
        try {
            return v == null || v.isBlank() ? otherwise : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The body parsed as JSON (JsonNull if empty or not JSON). */
    public JsonElement json() {
        if (json == null) {
            try {
                json = body.length == 0 ? JsonNull.INSTANCE : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                json = JsonNull.INSTANCE;
            }
        }
        return json;
    }

    /** The body as a JSON object (empty if it is not one). */
    public JsonObject jsonObject() {
        return json().isJsonObject() ? json().getAsJsonObject() : new JsonObject();
    }

    public List<Part> parts() { return parts; }

    /** The first multipart part with this name, or null. */
    public Part part(String name) {
        return parts.stream().filter(p -> p.name().equals(name)).findFirst().orElse(null);
    }

    /** An absolute URL on one of the stand-in's hosts, e.g. url("cdn.example", "slides/a.png"). */
    public String url(String host, String path) {
        return "https://" + host + (port == 443 ? "" : ":" + port) + "/" + path;
    }

    private static String first(List<String> values) { return values == null || values.isEmpty() ? null : values.get(0); }

    private static String decodePart(String s) { return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8); }

    private static void decode(String s, Map<String, List<String>> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, key -> new ArrayList<>()).add(v);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Splits a multipart body into parts; text parts also become form fields. */
    private void readParts() {
        Matcher bm = BOUNDARY.matcher(contentType);
        if (!bm.find()) return;
        byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headStart = start + delimiter.length;
            if (headStart + 1 < body.length && body[headStart] == '-' && body[headStart + 1] == '-') break;
            headStart += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, delimiter, headStart);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] bytes = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = group(NAME, head), filename = group(FILENAME, head), type = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            }
            Part p = new Part(name == null ? "" : name, filename, type, bytes);
            parts.add(p);
            if (filename == null) form.computeIfAbsent(p.name(), k -> new ArrayList<>()).add(p.text());
            start = next;
        }
    }

    private static String group(Pattern p, String s) {
        Matcher m = p.matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) if (data[i + j] != target[j]) continue outer;
            return i;
        }
        return -1;
    }
}
