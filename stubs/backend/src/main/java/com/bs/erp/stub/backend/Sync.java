// Part of the backend stand-in for the app's server: order uploads, image files and GPS fixes sent by devices.
package com.bs.erp.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Tables "orders" (each uploaded order with "owner_id", its "items" and "payments" as sent), "images"
 * ({"owner_id", "folder", "name", "file"}: the stored bytes under files/), "gps_tracks" (one row per fix).
 */
final class Sync {
    private Sync() {}

    /**
     * POST api/v5/order_sync (aemp_id, country_id, email, orders_data: [{clientOrderId, items, payments:
     * [{clientPaymentId, ...}], ...}], version_code): an order is stored or replaced by its client id (keeping its earlier payments);
     * {"success", "message", "data": {"applied": [clientOrderId], "applied_payments": [clientPaymentId]}}.
     */
    static Object orderSync(Request r) throws HttpError {
        long owner = Accounts.userFor(r).get("id").getAsLong();
        JsonArray applied = new JsonArray();
        JsonArray appliedPayments = new JsonArray();
        for (JsonElement e : ordersData(r)) {
            if (!e.isJsonObject() || !e.getAsJsonObject().has("clientOrderId")) throw HttpError.badRequest("An order has no clientOrderId");
            JsonObject order = e.getAsJsonObject();
            String clientId = order.get("clientOrderId").getAsString();
            order.remove("id");
            order.addProperty("owner_id", owner);
            keepEarlierPayments(r.store().first("orders", Store.eq("owner_id", owner).and(Store.eq("clientOrderId", clientId))), order);
            r.store().delete("orders", Store.eq("owner_id", owner).and(Store.eq("clientOrderId", clientId)));
            r.store().insert("orders", order);
            applied.add(clientId);
            if (order.has("payments") && order.get("payments").isJsonArray()) {
                for (JsonElement p : order.getAsJsonArray("payments")) {
                    if (p.isJsonObject() && p.getAsJsonObject().has("clientPaymentId")) appliedPayments.add(p.getAsJsonObject().get("clientPaymentId"));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("applied", applied);
        data.add("applied_payments", appliedPayments);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", "Synced " + applied.size() + " orders");
        answer.add("data", data);
        return answer;
    }

    /** POST api/v5/uploadImage (multipart: folder_name, image_name, image): stores the file; {"success", "url"}. */
    static Object uploadImage(Request r) throws HttpError {
        long owner = Accounts.userFor(r).get("id").getAsLong();
        Request.Part image = r.part("image");
        if (image == null || image.bytes().length == 0) throw HttpError.badRequest("No image");
        String folder = r.require("folder_name");
        String name = r.require("image_name");
        String file = r.store().saveFile("images/" + owner, name, image.bytes());
        JsonObject row = new JsonObject();
        row.addProperty("owner_id", owner);
        row.addProperty("folder", folder);
        row.addProperty("name", name);
        row.addProperty("file", file);
        r.store().insert("images", row);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("url", r.url("cdn.example", "files/" + file));
        return answer;
    }

    /** POST api/v1/trackGPS (emp_id, country_id, date, latitude, longitude, date_time, address): one fix kept; {"success"}. */
    static Object trackGps(Request r) throws HttpError {
        JsonObject fix = r.fields();
        fix.addProperty("owner_id", Accounts.userFor(r).get("id").getAsLong());
        r.store().insert("gps_tracks", fix);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    /** A re-sent order carries only its new payments: the ones stored before stay with it. */
    private static void keepEarlierPayments(JsonObject stored, JsonObject order) {
        if (stored == null || !stored.has("payments") || !stored.get("payments").isJsonArray()) return;
        if (!order.has("payments") || !order.get("payments").isJsonArray()) order.add("payments", new JsonArray());
        JsonArray payments = order.getAsJsonArray("payments");
        java.util.Set<String> sent = new java.util.HashSet<>();
        payments.forEach(p -> sent.add(String.valueOf(p.getAsJsonObject().get("clientPaymentId"))));
        stored.getAsJsonArray("payments").forEach(p -> { if (!sent.contains(String.valueOf(p.getAsJsonObject().get("clientPaymentId")))) payments.add(p); });
    }

    private static JsonArray ordersData(Request r) throws HttpError {
        String raw = r.param("orders_data");
        if (raw == null || raw.isBlank()) return new JsonArray();
        try {
            return JsonParser.parseString(raw).getAsJsonArray();
        } catch (RuntimeException e) {
            throw HttpError.badRequest("orders_data is not a JSON array");
        }
    }
}
