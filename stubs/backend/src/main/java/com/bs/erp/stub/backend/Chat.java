// Part of the backend stand-in for the app's server: chat's server side (the user's Firebase chat id, FCM pushes and the OAuth tokens they need).
package com.bs.erp.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Base64;
import java.util.HexFormat;

/**
 * Stands in for Google too, under its names: oauth2.googleapis.com's token endpoint and FCM HTTP v1's
 * send (fcm.googleapis.com). Table "oauth_tokens": {"access_token", "client_email", "scope",
 * "expires_at" (epoch seconds)}. Table "pushes": each message sent, {"project", "token", "title",
 * "body", "data" (object), "sender" (client_email), "sent_at"}. The JWT's signature is not checked:
 * the stand-in holds no service account's public key.
 */
final class Chat {
    private Chat() {}

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String FCM_SCOPE = "https://www.googleapis.com/auth/firebase.messaging";

    /**
     * POST api/v5/UpdateFirebaseChatId (form: email, country_id, fb_user_id, fb_token, version_code;
     * ApiKey): keeps the session user's Firebase chat uid and FCM token; {"success": 1, "message"}.
     */
    static Object updateFirebaseChatId(Request r) throws HttpError {
        JsonObject user = Accounts.userFor(r);
        String uid = r.param("fb_user_id");
        if (uid == null || uid.isBlank()) throw HttpError.badRequest("Missing fb_user_id");
        JsonObject change = new JsonObject();
        change.addProperty("fb_user_id", uid.trim());
        change.addProperty("fb_token", r.param("fb_token") == null ? "" : r.param("fb_token"));
        r.store().update("users", user.get("id").getAsLong(), change);
        JsonObject ok = new JsonObject();
        ok.addProperty("success", 1);
        ok.addProperty("message", "Firebase chat id updated");
        return ok;
    }

    /**
     * POST token (oauth2.googleapis.com; form: grant_type=urn:ietf:params:oauth:grant-type:jwt-bearer,
     * assertion=JWT with iss, scope, aud, exp): {"access_token", "expires_in", "token_type": "Bearer"}.
     */
    static Object oauthToken(Request r) throws HttpError {
        if (!"urn:ietf:params:oauth:grant-type:jwt-bearer".equals(r.param("grant_type"))) {
            return oauthError("unsupported_grant_type", "Only the JWT bearer grant is served");
        }
        JsonObject claims = jwtClaims(r.param("assertion"));
        long now = Instant.now().getEpochSecond();
        String iss = text(claims, "iss");
        if (claims == null || iss.isEmpty() || text(claims, "scope").isEmpty()) {
            return oauthError("invalid_grant", "Invalid JWT: iss and scope are required");
        }
        if (!text(claims, "aud").equals("https://" + r.host() + "/" + r.path())) {
            return oauthError("invalid_grant", "Invalid JWT: aud must be the token endpoint");
        }
        if (!claims.has("exp") || claims.get("exp").getAsLong() <= now) {
            return oauthError("invalid_grant", "Invalid JWT: expired");
        }
        byte[] secret = new byte[32];
        RANDOM.nextBytes(secret);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", "ya29." + HexFormat.of().formatHex(secret));
        token.addProperty("client_email", iss);
        token.addProperty("scope", text(claims, "scope"));
        token.addProperty("expires_at", now + 3600);
        r.store().insert("oauth_tokens", token);

        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token.get("access_token").getAsString());
        answer.addProperty("expires_in", 3599);
        answer.addProperty("token_type", "Bearer");
        return answer;
    }

    /**
     * POST v1/projects/{project}/messages:send (fcm.googleapis.com; Authorization: Bearer access token
     * with the firebase.messaging scope; JSON {"message": {"token", "notification"?: {"title", "body"},
     * "data"?}}): records the push; {"name": "projects/{project}/messages/{n}"}. Errors as FCM's
     * {"error": {"code", "message", "status"}}.
     */
    static Object sendMessage(Request r) {
        String[] rest = r.rest().split("/");
        if (rest.length != 2 || !rest[1].equals("messages:send")) return fcmError(404, "NOT_FOUND", "No such method");
        String project = rest[0];
        String auth = r.header("Authorization");
        String bearer = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        long now = Instant.now().getEpochSecond();
        JsonObject token = r.store().first("oauth_tokens", Store.eq("access_token", bearer));
        if (token == null || token.get("expires_at").getAsLong() <= now) {
            return fcmError(401, "UNAUTHENTICATED", "Request had invalid authentication credentials.");
        }
        if (!text(token, "scope").contains(FCM_SCOPE)) {
            return fcmError(403, "PERMISSION_DENIED", "Request had insufficient authentication scopes.");
        }
        JsonElement m = r.jsonObject().get("message");
        JsonObject message = m != null && m.isJsonObject() ? m.getAsJsonObject() : null;
        if (message == null || text(message, "token").isEmpty()) {
            return fcmError(400, "INVALID_ARGUMENT", "The message must have a target token.");
        }
        JsonElement n = message.get("notification");
        JsonObject notification = n != null && n.isJsonObject() ? n.getAsJsonObject() : new JsonObject();
        JsonObject push = new JsonObject();
        push.addProperty("project", project);
        push.addProperty("token", text(message, "token"));
        push.addProperty("title", text(notification, "title"));
        push.addProperty("body", text(notification, "body"));
        JsonElement data = message.get("data");
        push.add("data", data != null && data.isJsonObject() ? data : new JsonObject());
        push.addProperty("sender", text(token, "client_email"));
        push.addProperty("sent_at", Instant.now().toString());
        JsonObject stored = r.store().insert("pushes", push);

        JsonObject answer = new JsonObject();
        answer.addProperty("name", "projects/" + project + "/messages/" + stored.get("id").getAsLong());
        return answer;
    }

    /** The JWT's payload, or null if it is not a JWT. */
    private static JsonObject jwtClaims(String jwt) {
        String[] parts = jwt == null ? new String[0] : jwt.split("\\.");
        if (parts.length != 3) return null;
        try {
            JsonElement claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            return claims.isJsonObject() ? claims.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Response oauthError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return Response.json(400, o);
    }

    private static Response fcmError(int code, String status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.addProperty("status", status);
        JsonObject o = new JsonObject();
        o.add("error", error);
        return Response.json(code, o);
    }

    private static String text(JsonObject row, String field) {
        JsonElement v = row == null ? null : row.get(field);
        return v == null || v.isJsonNull() || !v.isJsonPrimitive() ? "" : v.getAsString();
    }
}
