// Part of the backend stand-in for the app's server: what the ERP/POS module asks for when it opens (the notice board).
package com.bs.erp.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Comparator;
import java.util.List;

/**
 * Table "notices": the app's NoticeDto fields (title, message, audience, attachment_url, attachment_name,
 * force_show, needs_acknowledgement, published_at, created_at, updated_at) with "country_id" (0 or absent:
 * every country). Table "notice_acknowledgements": {"notice_id", "user_id"}, one row per user who
 * acknowledged a notice.
 */
final class Pos {
    private Pos() {}

    /**
     * POST api/v5/getNoticeBoard (country_id, email, version_code): {"success", "message", "data":
     * {"board_revision", "notices", "pending_force_notices"}}, newest first; pending are the forced or
     * to-be-acknowledged notices the logged-in user has not acknowledged.
     */
    static Object noticeBoard(Request r) throws HttpError {
        long userId = Accounts.userFor(r).get("id").getAsLong();
        long countryId = r.longParam("country_id", 0);
        Store store = r.store();
        List<JsonObject> notices = store.find("notices", n -> {
            long country = number(n, "country_id");
            return country == 0 || country == countryId;
        });
        notices.sort(Comparator.comparing(Pos::publishedOrCreated).reversed());

        JsonArray all = new JsonArray();
        JsonArray pending = new JsonArray();
        String latest = "";
        for (JsonObject n : notices) {
            all.add(n);
            String changed = text(n, "updated_at").isEmpty() ? publishedOrCreated(n) : text(n, "updated_at");
            if (changed.compareTo(latest) > 0) latest = changed;
            boolean required = flag(n, "force_show") || flag(n, "needs_acknowledgement");
            if (required && store.first("notice_acknowledgements",
                    Store.eq("notice_id", n.get("id").getAsLong()).and(Store.eq("user_id", userId))) == null) {
                pending.add(n);
            }
        }

        JsonObject data = new JsonObject();
        data.addProperty("board_revision", notices.size() + "@" + latest);
        data.add("notices", all);
        data.add("pending_force_notices", pending);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", notices.isEmpty() ? "No notices" : notices.size() + " notices");
        answer.add("data", data);
        return answer;
    }

    private static String publishedOrCreated(JsonObject n) {
        String published = text(n, "published_at");
        return published.isEmpty() ? text(n, "created_at") : published;
    }

    private static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long number(JsonObject row, String field) {
        try {
            String v = text(row, field).trim();
            return v.isEmpty() ? 0 : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean flag(JsonObject row, String field) {
        String v = text(row, field).trim();
        return v.equalsIgnoreCase("true") || v.equals("1");
    }
}
