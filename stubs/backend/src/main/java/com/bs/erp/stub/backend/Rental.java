// Part of the backend stand-in for the app's server: house rent posts (api.rental.example), answering from what it holds.
package com.bs.erp.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Table "rental_choices": the ad form's choices, seeded once from data/rental_choices.json. Table
 * "rental_posts": each ad as the app sent it (RentalAdRequest's fields) with "owner_id" (the ApiKey's
 * account), "posted_date", "updated_date" and "expires_on" (posted + add_life_time days). A post is
 * shown while ad_status is 1 and it has not expired, to users of its country; its chat goes to its
 * owner's Firebase chat id (fcm_receiver_id) and FCM token (remember_token). Searches from 0,0 (no
 * location fix) are not limited by distance.
 */
final class Rental {
    private Rental() {}

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] REQUIRED = {"house_title", "address", "house_type", "contact_name", "contact_number", "rent_form_month"};

    static void seed(Store store) {
        if (store.has("rental_choices")) return;
        store.create("rental_choices");
        Path file = store.seedDir().resolve("rental_choices.json");
        if (!Files.isRegularFile(file)) return;
        try {
            store.insert("rental_choices", JsonParser.parseString(Files.readString(file)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** POST api/v5/DropDownData (JSON: version_code, email, country_id): {"success": 1, "message", "types", "furnishings", "facings", "family_types"}. */
    static Object dropDownData(Request r) throws HttpError {
        Accounts.userFor(r);
        JsonObject choices = r.store().first("rental_choices", row -> true);
        JsonObject answer = choices == null ? new JsonObject() : choices;
        answer.remove("id");
        answer.addProperty("success", 1);
        answer.addProperty("message", "OK");
        return answer;
    }

    /** POST api/v5/rentalCreatePostSave (JSON: RentalAdRequest): stores the ad; {"success": 1, "message"}, refusals {"success": 0, "message"}. */
    static Object createPost(Request r) throws HttpError {
        JsonObject owner = Accounts.userFor(r);
        JsonObject post = r.jsonObject();
        for (String field : REQUIRED) if (text(post, field).isBlank()) return answer(0, "Missing " + field);
        if (number(post, "rent_amount") <= 0) return answer(0, "The rent must be more than 0");
        if (number(post, "bedrooms") < 1 || number(post, "bathrooms") < 1) return answer(0, "Bedrooms and bathrooms must be at least 1");
        post.remove("id");
        post.add("owner_id", owner.get("id"));
        String now = LocalDateTime.now().format(TIME);
        post.addProperty("posted_date", now);
        post.addProperty("updated_date", now);
        long days = (long) number(post, "add_life_time");
        if (days > 0) post.addProperty("expires_on", LocalDate.now().plusDays(days).toString());
        r.store().insert("rental_posts", post);
        return answer(1, "Rental post saved");
    }

    /**
     * POST api/v5/RentalDataDisplay (JSON: RentalRequest: version_code, email, geo_lat, geo_lon,
     * country_id, search_key, house_type?, family_type?, furnished_status?, min_rent?, max_rent?,
     * min_bedrooms?, min_bathrooms?, radius_km?, sort_by?): {"success": 1, "message", "data": [RentalPost],
     * "meta": {"total", "radius_km", "sort_by"}}. A family type "Any" on either side matches every
     * family type; sort_by is distance (the default), newest, rent_asc or rent_desc.
     */
    static Object display(Request r) throws HttpError {
        Accounts.userFor(r);
        JsonObject q = r.jsonObject();
        double lat = number(q, "geo_lat"), lon = number(q, "geo_lon");
        boolean located = lat != 0 || lon != 0;
        double radius = q.has("radius_km") && number(q, "radius_km") > 0 ? number(q, "radius_km") : 10;
        String sort = text(q, "sort_by").isBlank() ? "distance" : text(q, "sort_by");
        String search = lower(text(q, "search_key")), family = lower(text(q, "family_type"));
        String today = LocalDate.now().toString();

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : r.store().find("rental_posts", Store.eq("country_id", text(q, "country_id")))) {
            if (number(p, "ad_status") != 1 || (!text(p, "expires_on").isEmpty() && text(p, "expires_on").compareTo(today) < 0)) continue;
            if (!search.isEmpty() && !(lower(text(p, "house_title")) + " " + lower(text(p, "description")) + " " + lower(text(p, "address"))
                    + " " + lower(text(p, "city")) + " " + lower(text(p, "state")) + " " + lower(text(p, "house_type"))).contains(search)) continue;
            if (!same(q, p, "house_type") || !same(q, p, "furnished_status")) continue;
            if (!family.isEmpty() && !family.equals("any") && !lower(text(p, "family_type")).equals(family) && !lower(text(p, "family_type")).equals("any")) continue;
            if (q.has("min_rent") && number(p, "rent_amount") < number(q, "min_rent")) continue;
            if (q.has("max_rent") && number(p, "rent_amount") > number(q, "max_rent")) continue;
            if (number(p, "bedrooms") < number(q, "min_bedrooms") || number(p, "bathrooms") < number(q, "min_bathrooms")) continue;
            double km = distanceKm(lat, lon, number(p, "geo_lat"), number(p, "geo_lon"));
            if (located && km > radius) continue;
            p.addProperty("distance_km", km);
            found.add(p);
        }
        Comparator<JsonObject> order = switch (sort) {
            case "newest" -> Comparator.comparingLong((JsonObject p) -> p.get("id").getAsLong()).reversed();
            case "rent_asc" -> Comparator.comparingDouble(p -> number(p, "rent_amount"));
            case "rent_desc" -> Comparator.comparingDouble((JsonObject p) -> number(p, "rent_amount")).reversed();
            default -> located ? Comparator.comparingDouble(p -> number(p, "distance_km"))
                    : Comparator.comparingLong((JsonObject p) -> p.get("id").getAsLong()).reversed();
        };
        found.sort(order);

        JsonObject answer = answer(1, found.size() + " post(s)");
        answer.add("data", Response.GSON.toJsonTree(found.stream().map(p -> postDto(r.store(), p)).toList()));
        JsonObject meta = new JsonObject();
        meta.addProperty("total", found.size());
        meta.addProperty("radius_km", radius);
        meta.addProperty("sort_by", sort);
        answer.add("meta", meta);
        return answer;
    }

    /** A stored ad as the app's RentalPost (every field it requires present; amounts as text). */
    private static JsonObject postDto(Store store, JsonObject p) {
        JsonObject owner = store.byId("users", p.get("owner_id").getAsLong());
        JsonObject dto = new JsonObject();
        dto.add("id", p.get("id"));
        dto.addProperty("geo_lat", number(p, "geo_lat"));
        dto.addProperty("geo_lon", number(p, "geo_lon"));
        for (String key : new String[] {"bedrooms", "bathrooms", "bellcony", "notice_month", "ad_status", "aemp_iusr"}) dto.addProperty(key, (long) number(p, key));
        for (String key : new String[] {"country_name", "city", "state", "zip_code", "address", "house_title", "description",
                "rent_form_month", "house_type", "furnished_status", "contact_name", "contact_number", "email", "image_url",
                "availability_status", "family_type", "posted_date", "updated_date"}) {
            dto.addProperty(key, text(p, key));
        }
        for (String key : new String[] {"rent_amount", "deposit_amount", "area_sqft"}) dto.addProperty(key, plain(number(p, key)));
        if (p.has("add_life_time") && !p.get("add_life_time").isJsonNull()) dto.addProperty("add_life_time", (long) number(p, "add_life_time"));
        dto.addProperty("profile_image_url", owner == null ? "" : text(owner, "profile_image_url"));
        dto.addProperty("remember_token", owner == null ? "" : text(owner, "fb_token"));
        dto.addProperty("fcm_receiver_id", owner == null ? "" : text(owner, "fb_user_id"));
        return dto;
    }

    /** A filter on a text field: absent or blank matches all, else equal whatever the case. */
    private static boolean same(JsonObject q, JsonObject p, String field) {
        return text(q, field).isBlank() || lower(text(q, field)).equals(lower(text(p, field)));
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** 12000.0 as "12000", 2.5 as "2.5". */
    private static String plain(double v) { return v % 1 == 0 ? String.valueOf((long) v) : String.valueOf(v); }

    private static JsonObject answer(int success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    private static String lower(String s) { return s.trim().toLowerCase(Locale.ROOT); }

    private static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static double number(JsonObject row, String field) {
        try {
            String v = text(row, field).trim();
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
