// Part of the backend stand-in for the app's server: the signed-in user's profile (name, email, photo) in table "users".
package com.bs.erp.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The user is the one of the ApiKey's session when the app sends one, else the one with the request's
 * "email". The photo is kept as the path or URL the app sends in "profile_image_url".
 */
final class Profile {
    private Profile() {}

    /**
     * POST api/v5/FetchProfile (JSON: version_code, email, country_id):
     * {"full_name", "email", "profile_image_url"}.
     */
    static Object fetchProfile(Request r) throws HttpError {
        JsonObject user = user(r, field(r, "email"));
        JsonObject answer = new JsonObject();
        answer.addProperty("full_name", text(user, "full_name"));
        answer.addProperty("email", text(user, "email"));
        String image = text(user, "profile_image_url");
        answer.addProperty("profile_image_url", image.isBlank() ? null : image);
        return answer;
    }

    /**
     * POST api/v5/UpdateProfile (JSON: compCode, email, id, full_name, profile_image_url): sets the
     * fields sent non-blank; an email of another account is refused (409). {"success": 1, "message"}.
     */
    static Object updateProfile(Request r) throws HttpError {
        String email = field(r, "email");
        JsonObject user = user(r, email);
        long id = user.get("id").getAsLong();
        if (!email.isEmpty() && !email.equalsIgnoreCase(text(user, "email"))) {
            JsonObject other = byEmail(r.store(), email);
            if (other != null && other.get("id").getAsLong() != id) throw new HttpError(409, "Email already registered");
        }
        JsonObject change = new JsonObject();
        for (String key : new String[] {"full_name", "email", "profile_image_url"}) {
            String value = field(r, key);
            if (!value.isEmpty()) change.addProperty(key, value);
        }
        r.store().update("users", id, change);

        JsonObject ok = new JsonObject();
        ok.addProperty("success", 1);
        ok.addProperty("message", "Profile updated");
        return ok;
    }

    private static JsonObject user(Request r, String email) throws HttpError {
        String key = r.apiKey();
        if (key != null && !key.isBlank()) return Accounts.userFor(r);
        if (email.isEmpty()) throw HttpError.unauthorized("Invalid or missing ApiKey");
        JsonObject user = byEmail(r.store(), email);
        if (user == null) throw HttpError.notFound("No user " + email);
        return user;
    }

    private static JsonObject byEmail(Store store, String email) {
        return store.first("users", row -> text(row, "email").equalsIgnoreCase(email));
    }

    /** A field of the JSON body (else a form field), trimmed; "" if absent. */
    private static String field(Request r, String name) {
        JsonElement e = r.jsonObject().get(name);
        String v = e != null && !e.isJsonNull() ? e.getAsString() : r.param(name);
        return v == null ? "" : v.trim();
    }

    private static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
