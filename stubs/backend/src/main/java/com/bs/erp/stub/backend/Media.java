// Part of the backend stand-in for the app's server: images and files (login slides, stored uploads).
package com.bs.erp.stub.backend;

import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

final class Media {
    private Media() {}

    /** Table "slides" ({"file": name}), filled once from data/slides/; the bytes go to files slides/. */
    static void seedSlides(Store store) {
        if (store.has("slides")) return;
        store.create("slides");
        Path dir = store.seedDir().resolve("slides");
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> files = Files.list(dir)) {
            for (Path f : files.filter(Files::isRegularFile).sorted().toList()) {
                String name = f.getFileName().toString();
                store.writeFile("slides/" + name, Files.readAllBytes(f));
                JsonObject row = new JsonObject();
                row.addProperty("file", name);
                store.insert("slides", row);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** POST api/v5/getImagelist (email, country_id, version_code): a bare array of the slides' URLs. */
    static Object imageList(Request r) {
        List<JsonObject> slides = r.store().all("slides");
        return slides.stream().map(s -> r.url("cdn.example", "slides/" + s.get("file").getAsString())).toList();
    }

    /** GET slides/<file>: a slide's bytes. */
    static Object slide(Request r) throws HttpError {
        return Response.file(r.store(), "slides/" + r.rest());
    }

    /** GET image/<path> on cdn.example: the server's own images (data/cdn/image/...), e.g. the main menu's slider. */
    static Object cdnImage(Request r) throws HttpError {
        Path file = r.store().seedDir().resolve("cdn/image").resolve(r.rest()).normalize();
        if (!file.startsWith(r.store().seedDir().resolve("cdn/image")) || !Files.isRegularFile(file)) {
            throw HttpError.notFound("No image " + r.rest());
        }
        try {
            return Response.bytes("image/jpeg", Files.readAllBytes(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** GET files/<path>: a stored file's bytes. */
    static Object file(Request r) throws HttpError {
        return Response.file(r.store(), r.rest());
    }
}
