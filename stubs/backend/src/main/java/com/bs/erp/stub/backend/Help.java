// Part of the backend stand-in for the app's server: help for its users (notice acknowledgements, training videos, support tickets).
package com.bs.erp.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Table "training": one row per video, in catalogue order: {"module", "module_label", "menu",
 * "menu_label", "title", "description", "video_id" (YouTube), "country_id"? (0 or absent: every
 * country), "updated_at"}; seeded once from data/training.json. Table "support_tickets": per user
 * ("user_id") the app's SupportTicketDto fields (category, priority and status as keys; labels come
 * from the lists below) with "country_id", "name", "contact_email", "mobile", "updated_at",
 * "closed_at". Acknowledgements go into Pos's "notice_acknowledgements".
 */
final class Help {
    private Help() {}

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Map<String, String> CATEGORIES = labels("GENERAL", "General question", "TECHNICAL", "Technical problem",
            "BILLING", "Billing & subscription", "DATA_SYNC", "Data & sync", "FEATURE_REQUEST", "Feature request");
    private static final Map<String, String> PRIORITIES = labels("LOW", "Low", "NORMAL", "Normal", "HIGH", "High", "URGENT", "Urgent");
    private static final Map<String, String> STATUSES = labels("OPEN", "Open", "IN_PROGRESS", "In progress",
            "ANSWERED", "Answered", "CLOSED", "Closed");

    /**
     * POST api/v5/acknowledgeNotice (country_id, email, notice_id, version_code): records that the user
     * acknowledged the notice; {"success", "message", "data": {"notice_id", "pending_force_notices"}},
     * the pending ones being what getNoticeBoard now lists.
     */
    static Object acknowledgeNotice(Request r) throws HttpError {
        long userId = id(Accounts.userFor(r));
        long noticeId = r.longParam("notice_id", 0);
        if (r.store().byId("notices", noticeId) == null) throw HttpError.notFound("No notice " + noticeId);
        if (r.store().first("notice_acknowledgements", Store.eq("notice_id", noticeId).and(Store.eq("user_id", userId))) == null) {
            JsonObject ack = new JsonObject();
            ack.addProperty("notice_id", noticeId);
            ack.addProperty("user_id", userId);
            ack.addProperty("acknowledged_at", now());
            r.store().insert("notice_acknowledgements", ack);
        }
        JsonObject board = ((JsonObject) Pos.noticeBoard(r)).getAsJsonObject("data");
        JsonObject data = new JsonObject();
        data.addProperty("notice_id", noticeId);
        data.add("pending_force_notices", board.get("pending_force_notices"));
        return answer("Acknowledged", data);
    }

    /** Table "training", filled once from data/training.json: [{key, label, menus: [{key, label, videos: [{title, description, video_id}]}]}]. */
    static void seedTraining(Store store) {
        if (store.has("training")) return;
        store.create("training");
        Path path = store.seedDir().resolve("training.json");
        if (!Files.isRegularFile(path)) return;
        String now = now();
        try {
            for (JsonElement m : JsonParser.parseString(Files.readString(path)).getAsJsonArray()) {
                JsonObject module = m.getAsJsonObject();
                for (JsonElement n : module.getAsJsonArray("menus")) {
                    JsonObject menu = n.getAsJsonObject();
                    for (JsonElement v : menu.getAsJsonArray("videos")) {
                        JsonObject video = v.getAsJsonObject().deepCopy();
                        video.addProperty("module", text(module, "key"));
                        video.addProperty("module_label", text(module, "label"));
                        video.addProperty("menu", text(menu, "key"));
                        video.addProperty("menu_label", text(menu, "label"));
                        video.addProperty("updated_at", now);
                        store.insert("training", video);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * POST api/v5/getTrainingCatalog (country_id, email, module: a module key, blank for all,
     * version_code): {"success", "message", "data": {"modules", "menus", "topics", "catalog_revision"}}
     * in catalogue order; a topic's video_url is its video's embed page, watch_url its watch page.
     */
    static Object trainingCatalog(Request r) throws HttpError {
        Accounts.userFor(r);
        long countryId = r.longParam("country_id", 0);
        String module = r.param("module") == null ? "" : r.param("module").trim();
        List<JsonObject> videos = r.store().find("training", v -> {
            long country = number(v, "country_id");
            return (country == 0 || country == countryId) && (module.isEmpty() || module.equals(text(v, "module")));
        });

        Map<String, JsonObject> modules = new LinkedHashMap<>(), menus = new LinkedHashMap<>();
        JsonArray topics = new JsonArray();
        String latest = "";
        for (JsonObject v : videos) {
            String moduleKey = text(v, "module"), menuKey = text(v, "menu"), videoId = text(v, "video_id");
            modules.computeIfAbsent(moduleKey, k -> object("key", k, "label", text(v, "module_label")));
            menus.computeIfAbsent(moduleKey + "/" + menuKey, k -> object("module", moduleKey, "key", menuKey, "label", text(v, "menu_label")));
            JsonObject topic = new JsonObject();
            topic.addProperty("id", id(v));
            for (String f : new String[] {"module", "module_label", "menu", "menu_label", "title", "description", "updated_at"}) {
                topic.addProperty(f, text(v, f));
            }
            topic.addProperty("video_url", "https://www.youtube.com/embed/" + videoId);
            topic.addProperty("watch_url", "https://www.youtube.com/watch?v=" + videoId);
            topics.add(topic);
            if (text(v, "updated_at").compareTo(latest) > 0) latest = text(v, "updated_at");
        }
        JsonObject data = new JsonObject();
        data.add("modules", Response.GSON.toJsonTree(modules.values()));
        data.add("menus", Response.GSON.toJsonTree(menus.values()));
        data.add("topics", topics);
        data.addProperty("catalog_revision", topics.size() + "@" + latest);
        return answer(topics.isEmpty() ? "No training videos" : topics.size() + " training videos", data);
    }

    /**
     * POST api/v5/getSupportHome (country_id, email, ticket_id: 0, or one of the user's tickets to send
     * in "ticket", version_code): {"success", "message", "data": SupportHomeData}, tickets newest first.
     */
    static Object supportHome(Request r) throws HttpError {
        JsonObject user = Accounts.userFor(r);
        long ticketId = r.longParam("ticket_id", 0);
        return answer("Support", home(r.store(), user, ticketId > 0 ? ownTicket(r.store(), user, ticketId) : null));
    }

    /**
     * POST api/v5/createSupportTicket (country_id, email, name, contact_email, mobile, category,
     * priority, subject, message, version_code): a new OPEN ticket of the user, who needs an active
     * subscription. Answers like getSupportHome with the new ticket in "ticket"; a refusal is
     * {"success": false, "message"}.
     */
    static Object createSupportTicket(Request r) throws HttpError {
        JsonObject user = Accounts.userFor(r);
        if (Catalog.tier(Catalog.activeSubscription(r.store(), id(user))) < 1) {
            return refusal("Submitting a Help & Support ticket requires an active subscription.");
        }
        String category = trimmed(r.param("category")), priority = trimmed(r.param("priority"));
        String subject = trimmed(r.param("subject")), message = trimmed(r.param("message"));
        if (subject.isEmpty() || message.isEmpty()) return refusal("Subject and message are required");
        if (!CATEGORIES.containsKey(category)) return refusal("Unknown category: " + category);
        if (priority.isEmpty()) priority = "NORMAL";
        if (!PRIORITIES.containsKey(priority)) return refusal("Unknown priority: " + priority);

        JsonObject row = new JsonObject();
        row.addProperty("user_id", id(user));
        row.addProperty("country_id", r.longParam("country_id", 0));
        row.addProperty("name", trimmed(r.param("name")));
        row.addProperty("contact_email", trimmed(r.param("contact_email")));
        row.addProperty("mobile", trimmed(r.param("mobile")));
        row.addProperty("category", category);
        row.addProperty("priority", priority);
        row.addProperty("status", "OPEN");
        row.addProperty("subject", subject);
        row.addProperty("message", message);
        row.addProperty("created_at", now());
        row.addProperty("updated_at", now());
        JsonObject ticket = r.store().insert("support_tickets", row);
        JsonObject number = new JsonObject();
        number.addProperty("ticket_number", String.format("TKT-%06d", id(ticket)));
        ticket = r.store().update("support_tickets", id(ticket), number);
        return answer("Ticket " + text(ticket, "ticket_number") + " submitted. Replies appear in your ticket list.",
                home(r.store(), user, ticket));
    }

    /** POST api/v5/closeSupportTicket (country_id, email, ticket_id, version_code): closes one of the user's tickets; {"success", "message"}. */
    static Object closeSupportTicket(Request r) throws HttpError {
        JsonObject ticket = ownTicket(r.store(), Accounts.userFor(r), r.longParam("ticket_id", 0));
        if (text(ticket, "status").equals("CLOSED")) return answer(text(ticket, "ticket_number") + " is already closed", null);
        JsonObject change = new JsonObject();
        change.addProperty("status", "CLOSED");
        change.addProperty("closed_at", now());
        change.addProperty("updated_at", now());
        r.store().update("support_tickets", id(ticket), change);
        return answer(text(ticket, "ticket_number") + " closed", null);
    }

    private static JsonObject home(Store store, JsonObject user, JsonObject ticket) {
        long userId = id(user);
        List<JsonObject> tickets = store.find("support_tickets", Store.eq("user_id", userId));
        Collections.reverse(tickets);
        JsonArray list = new JsonArray();
        tickets.forEach(t -> list.add(dto(t)));
        JsonArray companies = new JsonArray(), shops = new JsonArray();
        for (JsonObject c : store.find("companies", Store.eq("owner_id", userId))) {
            companies.add(object("id", id(c), "name", text(c, "companyName"), "code", text(c, "companyCode")));
        }
        for (JsonObject s : store.find("shops", Store.eq("owner_id", userId))) {
            shops.add(object("id", number(s, "item_id"), "name", text(s, "name"), "code", ""));
        }
        JsonObject data = new JsonObject();
        data.add("categories", Response.GSON.toJsonTree(CATEGORIES));
        data.add("priorities", Response.GSON.toJsonTree(PRIORITIES));
        data.add("statuses", Response.GSON.toJsonTree(STATUSES));
        data.add("tickets", list);
        data.add("ticket", ticket == null ? JsonNull.INSTANCE : dto(ticket));
        data.add("shops", shops);
        data.add("companies", companies);
        data.add("user", object("name", text(user, "full_name"), "email", text(user, "email"), "mobile", text(user, "phone_number")));
        return data;
    }

    /** A stored ticket as the app's SupportTicketDto. */
    private static JsonObject dto(JsonObject t) {
        JsonObject o = object("id", id(t), "ticket_number", text(t, "ticket_number"),
                "category", text(t, "category"), "category_label", CATEGORIES.getOrDefault(text(t, "category"), text(t, "category")),
                "priority", text(t, "priority"), "priority_label", PRIORITIES.getOrDefault(text(t, "priority"), text(t, "priority")),
                "status", text(t, "status"), "status_label", STATUSES.getOrDefault(text(t, "status"), text(t, "status")),
                "subject", text(t, "subject"), "message", text(t, "message"), "created_at", text(t, "created_at"));
        for (String f : new String[] {"admin_notes", "admin_notes_at"}) o.add(f, t.has(f) ? t.get(f) : JsonNull.INSTANCE);
        return o;
    }

    /** The user's ticket with this id; else 404. */
    private static JsonObject ownTicket(Store store, JsonObject user, long ticketId) throws HttpError {
        JsonObject ticket = store.first("support_tickets", Store.eq("id", ticketId).and(Store.eq("user_id", id(user))));
        if (ticket == null) throw HttpError.notFound("No ticket " + ticketId);
        return ticket;
    }

    private static JsonObject answer(String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject refusal(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    /** A JSON object from name, value pairs. */
    private static JsonObject object(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], Response.GSON.toJsonTree(pairs[i + 1]));
        return o;
    }

    private static Map<String, String> labels(String... pairs) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
        return Collections.unmodifiableMap(m);
    }

    private static String now() { return LocalDateTime.now().format(TIME); }

    private static String trimmed(String s) { return s == null ? "" : s.trim(); }

    private static long id(JsonObject row) { return row.get("id").getAsLong(); }

    private static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static long number(JsonObject row, String field) {
        try {
            String v = text(row, field).trim();
            return v.isEmpty() ? 0 : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
