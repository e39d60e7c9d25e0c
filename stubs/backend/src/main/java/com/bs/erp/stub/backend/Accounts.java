// Part of the backend stand-in for the app's server: accounts (sign-up, login) and the sessions their tokens open.
package com.bs.erp.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HexFormat;

/**
 * Table "users": the sign-up form's fields, with the password kept only as "password_hash" (SHA-256 of
 * "password_salt" + password). Table "sessions": {"token", "user_id"}, one row per login.
 */
final class Accounts {
    private Accounts() {}

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** LoginResponse's keys by type, sent with their defaults unless the user row gives a value. */
    private static final String[] NUMBER_KEYS = {"aemp_aldt", "aemp_crdt", "aemp_eusr", "aemp_issl", "aemp_iusr",
            "aemp_lcin", "aemp_lmid", "aemp_lofx", "aemp_lonl", "aemp_lued", "aemp_mngr", "aemp_otml", "aemp_type",
            "amng_id", "attr3", "attr4", "attr5", "attr6", "cheque_day", "cheque_xday", "cont_id", "credit_xday",
            "edsg_id", "grv_rate_change", "id", "issite_rename", "lfcl_id", "min_order_amt", "module_type", "role_id",
            "pos_role_id", "round_number", "route_openblock", "site_id", "slgp_id", "spmp_sdpr", "spmp_sdpr_line",
            "success", "var", "vat_exc", "zone_id"};
    private static final String[] TEXT_KEYS = {"aemp_asyn", "aemp_dtsm", "aemp_emal", "aemp_emcc", "aemp_logt",
            "aemp_mob1", "aemp_name", "aemp_onme", "aemp_picn", "aemp_pimg", "aemp_stnm", "aemp_usnm", "aemp_utkn",
            "attn_end", "attn_start", "attr1", "attr2", "bucket_name", "cont_ogdt", "cont_tzon", "country_name",
            "fcmToken", "fcm_user_id", "created_at", "currency", "currency_symb", "image_folder", "memo_sub_title",
            "memo_title", "message", "region_id", "round_digit", "updated_at", "youtube_api_key"};

    /**
     * POST api/v5/CreateUserData (form: full_name, country_id, email, password, fb_user_id, fb_token,
     * phone_number, user_type, address, country_name, city, state, zip_code, profile_image_url, geo_lat,
     * geo_lon, reference_email?): {"success": 1, "message"}; refusals as {"success": 0, "status", "message"}.
     */
    static Object createUserData(Request r) {
        String email = trimmed(r.param("email"));
        String password = r.param("password");
        if (email.isEmpty()) return refusal(400, "Missing email");
        if (password == null || password.isEmpty()) return refusal(400, "Missing password");
        if (userByEmail(r.store(), email) != null) return refusal(409, "Email already registered. Please login.");

        JsonObject user = r.fields();
        user.remove("password");
        user.addProperty("email", email);
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        user.addProperty("password_salt", HexFormat.of().formatHex(salt));
        user.addProperty("password_hash", hash(salt, password));
        user.addProperty("created_at", LocalDateTime.now().format(TIME));
        r.store().insert("users", user);

        JsonObject ok = new JsonObject();
        ok.addProperty("success", 1);
        ok.addProperty("message", "Registration successful. Please login.");
        return ok;
    }

    /**
     * POST api/v5/needs_login (form: email, password, device_imei, country_id, device_name, hris_status,
     * version_code, ck_imei): the user as LoginResponse with a new session token in "aemp_utkn".
     */
    static Object needsLogin(Request r) throws HttpError {
        JsonObject user = userByEmail(r.store(), trimmed(r.param("email")));
        String password = r.param("password");
        if (user == null || password == null || !passwordMatches(user, password)) {
            throw HttpError.unauthorized("Invalid email or password");
        }

        byte[] secret = new byte[32];
        RANDOM.nextBytes(secret);
        String token = HexFormat.of().formatHex(secret);
        JsonObject session = new JsonObject();
        session.addProperty("token", token);
        session.addProperty("user_id", user.get("id").getAsLong());
        session.addProperty("device_imei", r.param("device_imei"));
        session.addProperty("device_name", r.param("device_name"));
        session.addProperty("created_at", LocalDateTime.now().format(TIME));
        r.store().insert("sessions", session);

        JsonObject answer = new JsonObject();
        for (String key : NUMBER_KEYS) answer.addProperty(key, 0);
        for (String key : TEXT_KEYS) answer.addProperty(key, "");
        answer.add("attan_lofix", new JsonArray());
        answer.addProperty("success", 1);
        answer.addProperty("message", "Login successful");
        answer.addProperty("id", user.get("id").getAsLong());
        answer.addProperty("aemp_name", text(user, "full_name"));
        answer.addProperty("aemp_emal", text(user, "email"));
        answer.addProperty("aemp_usnm", text(user, "email"));
        answer.addProperty("aemp_mob1", text(user, "phone_number"));
        answer.addProperty("aemp_utkn", token);
        answer.addProperty("cont_id", number(user, "country_id", r.longParam("country_id", 0)));
        answer.addProperty("aemp_type", number(user, "user_type", 0));
        answer.addProperty("pos_role_id", number(user, "pos_role_id", 1)); // the account holder: its org's top role, as in offlineData
        answer.addProperty("role_id", number(user, "role_id", 0));
        answer.addProperty("country_name", text(user, "country_name"));
        answer.addProperty("fcmToken", text(user, "fb_token"));
        answer.addProperty("fcm_user_id", text(user, "fb_user_id"));
        answer.addProperty("created_at", text(user, "created_at"));
        return answer;
    }

    /** The user row of the session whose token is in the request's ApiKey header; else 401. */
    static JsonObject userFor(Request r) throws HttpError {
        String token = trimmed(r.apiKey());
        JsonObject session = token.isEmpty() ? null : r.store().first("sessions", Store.eq("token", token));
        JsonObject user = session == null ? null : r.store().byId("users", session.get("user_id").getAsLong());
        if (user == null) throw HttpError.unauthorized("Invalid or missing ApiKey");
        return user;
    }

    /** The user with this email, whatever its case, or null. */
    static JsonObject userByEmail(Store store, String email) {
        if (email.isEmpty()) return null;
        return store.first("users", row -> text(row, "email").equalsIgnoreCase(email));
    }

    private static boolean passwordMatches(JsonObject user, String password) {
        byte[] salt = HexFormat.of().parseHex(text(user, "password_salt"));
        return MessageDigest.isEqual(hash(salt, password).getBytes(StandardCharsets.US_ASCII),
                text(user, "password_hash").getBytes(StandardCharsets.US_ASCII));
    }

    private static String hash(byte[] salt, String password) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(salt);
            return HexFormat.of().formatHex(sha.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The sign-up refusal the app decodes (SignupResponse: success, message), with its HTTP status. */
    private static Response refusal(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", 0);
        o.addProperty("status", status);
        o.addProperty("message", message);
        return Response.json(status, o);
    }

    private static String trimmed(String s) { return s == null ? "" : s.trim(); }

    private static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long number(JsonObject row, String field, long otherwise) {
        try {
            String v = text(row, field).trim();
            return v.isEmpty() ? otherwise : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
