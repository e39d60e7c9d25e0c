// Part of the backend stand-in for the app's server: an answer with a status, content type and bytes.
package com.bs.erp.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

public final class Response {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public final int status;
    public final String contentType;
    public final byte[] body;

    public Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** Any value as JSON (Gson). */
    public static Response json(int status, Object value) {
        return new Response(status, "application/json; charset=utf-8",
                GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    /** Raw bytes, e.g. a stored image. */
    public static Response bytes(String contentType, byte[] body) {
        return new Response(200, contentType, body);
    }

    /** The JSON error body {"status":..., "message":...}. */
    public static Response error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return json(status, o);
    }

    /** A stored file (path relative to the store's files), with the content type of its name. */
    public static Response file(Store store, String path) throws HttpError {
        byte[] bytes = store.readFile(path);
        if (bytes == null) throw HttpError.notFound("No file " + path);
        String type = URLConnection.guessContentTypeFromName(path);
        if (type == null && path.endsWith(".webp")) type = "image/webp";
        if (type == null && path.endsWith(".pdf")) type = "application/pdf";
        return bytes(type != null ? type : "application/octet-stream", bytes);
    }
}
