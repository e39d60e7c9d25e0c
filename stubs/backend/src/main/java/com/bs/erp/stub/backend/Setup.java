// Part of the backend stand-in for the app's server: the org set-up the POS screens send (companies, shops, POS users, permissions, settings).
package com.bs.erp.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.function.Predicate;

/**
 * Every row carries "owner_id", the account of the ApiKey's session, and is only seen by it. Table
 * "users" (Accounts' table, so one id space): the org's POS users (username, name, mobile, role_id, shop_id, company_id, password kept
 * only as "password_hash" with "password_salt"); their row id is the user id the app is sent back.
 * Tables "role_permissions" {role_id, permission_ids} and "user_permissions" {user_id, permission_ids}
 * (a user's override of its role's grants), "company_settings" {currency, vat_percent, profit_margin}.
 * Companies and shops are Catalog's tables ("companies" by server id, "shops" by the app's "item_id").
 */
final class Setup {
    private Setup() {}

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * POST api/v5/createUser (country_id, email, new_username, password, name, mobile?, role_id, shop_id,
     * permission_ids?, version_code): {"success", "message", "data": CreateUserData}. A username the org
     * already has is updated and answered with "reused": true; a new one needs room in the plan's users
     * quota (the account itself counts as one), else 403.
     */
    static Object createUser(Request r) throws HttpError {
        JsonObject account = Accounts.userFor(r);
        long owner = id(account);
        String username = r.require("new_username").trim();
        String password = r.param("password");
        if (username.isEmpty()) throw HttpError.badRequest("Missing new_username");
        JsonObject known = r.store().first("users", mine(owner).and(sameName(username)));
        if (known == null) {
            if (password == null || password.isEmpty()) throw HttpError.badRequest("Missing password");
            int used = 1 + r.store().find("users", mine(owner).and(sameName(text(account, "email")).negate())).size();
            JsonObject plan = r.store().first("plans", Store.eq("tier", Catalog.tier(Catalog.activeSubscription(r.store(), owner))));
            if (plan != null && plan.has("users") && used >= plan.get("users").getAsInt()) {
                throw new HttpError(403, "Your " + text(plan, "name") + " plan allows only " + plan.get("users").getAsInt()
                        + " users. Please upgrade your subscription to add more.");
            }
        }
        JsonObject user = userFields(r, known);
        user.addProperty("owner_id", owner);
        if (known == null) user.addProperty("username", username);
        JsonObject stored = known == null ? r.store().insert("users", user) : r.store().update("users", id(known), user);
        String permissions = r.param("permission_ids");
        if (permissions != null && !permissions.isBlank()) setOverride(r, owner, id(stored), permissions);
        return userAnswer(r, stored, known != null, known == null ? "User created" : "User already existed; updated");
    }

    /**
     * POST api/v5/updateUser (country_id, email, user_id, target_username, password?, name, mobile?,
     * role_id, shop_id, company_id, version_code): the org's user with that id and username, else with that
     * username; sets the fields (a blank password keeps the old one). Unknown: 404.
     */
    static Object updateUser(Request r) throws HttpError {
        long owner = id(Accounts.userFor(r));
        JsonObject known = orgUser(r, owner);
        if (known == null) throw HttpError.notFound("User not found");
        JsonObject stored = r.store().update("users", id(known), userFields(r, known));
        return userAnswer(r, stored, false, "User updated");
    }

    /**
     * POST api/v5/deleteUser (country_id, email, user_id, target_username, version_code): removes the
     * org's user (found as in updateUser) and its permission override; one already gone succeeds.
     */
    static Object deleteUser(Request r) throws HttpError {
        long owner = id(Accounts.userFor(r));
        JsonObject known = orgUser(r, owner);
        if (known == null) return result("Already deleted");
        r.store().delete("users", id(known));
        r.store().delete("user_permissions", mine(owner).and(Store.eq("user_id", id(known))));
        return result("User deleted");
    }

    /**
     * POST api/v5/setRolePermissions (country_id, email, role_id, permission_ids, version_code): a role's
     * grants reach every user of the role, so only a super admin may set them (403 otherwise; the
     * stand-in's accounts are not, see Catalog.userAccess). {"success", "message"}.
     */
    static Object setRolePermissions(Request r) throws HttpError {
        JsonObject account = Accounts.userFor(r);
        if (!flag(account, "is_super_admin")) throw new HttpError(403, "Only a super admin can change role permissions");
        long owner = id(account);
        long roleId = r.longParam("role_id", 0);
        if (roleId <= 0) throw HttpError.badRequest("Missing role_id");
        JsonObject row = new JsonObject();
        row.addProperty("owner_id", owner);
        row.addProperty("role_id", roleId);
        row.add("permission_ids", ids(r.param("permission_ids")));
        r.store().delete("role_permissions", mine(owner).and(Store.eq("role_id", roleId)));
        r.store().insert("role_permissions", row);
        return result("Role permissions saved");
    }

    /**
     * POST api/v5/getUserPermissions (country_id, email, user_id, version_code): {"success", "message",
     * "data": {user_id, pos_role_id, has_override, granted_permission_ids}}: the user's override, else its
     * role's grants. A user the org does not have: 404.
     */
    static Object userPermissions(Request r) throws HttpError {
        long owner = id(Accounts.userFor(r));
        JsonObject user = r.store().first("users", mine(owner).and(Store.eq("id", r.longParam("user_id", 0))));
        if (user == null) throw HttpError.notFound("User not found");
        long roleId = number(user, "role_id");
        JsonObject override = r.store().first("user_permissions", mine(owner).and(Store.eq("user_id", id(user))));
        JsonObject role = r.store().first("role_permissions", mine(owner).and(Store.eq("role_id", roleId)));
        JsonObject data = new JsonObject();
        data.addProperty("user_id", id(user));
        data.addProperty("pos_role_id", roleId);
        data.addProperty("has_override", override != null);
        JsonObject granted = override != null ? override : role;
        data.add("granted_permission_ids", granted == null ? new JsonArray() : granted.getAsJsonArray("permission_ids"));
        JsonObject answer = result("User permissions");
        answer.add("data", data);
        return answer;
    }

    /**
     * POST api/v5/setUserPermissions (country_id, email, user_id, permission_ids?, version_code): the
     * user's override of its role's grants; without permission_ids the override is removed. An unknown
     * user: 404. {"success", "message"}.
     */
    static Object setUserPermissions(Request r) throws HttpError {
        long owner = id(Accounts.userFor(r));
        JsonObject user = r.store().first("users", mine(owner).and(Store.eq("id", r.longParam("user_id", 0))));
        if (user == null) throw HttpError.notFound("User not found");
        String permissions = r.param("permission_ids");
        if (permissions == null) {
            r.store().delete("user_permissions", mine(owner).and(Store.eq("user_id", id(user))));
            return result("User permissions reset to the role's");
        }
        setOverride(r, owner, id(user), permissions);
        return result("User permissions saved");
    }

    /**
     * POST api/v5/company_logo_upload (country_id, email, company_id, logo_url?, version_code): sets the
     * company's "logoUrl" (cleared without logo_url); {"success", "message", "logoUrl", "data":
     * {company_id, logo_url}}. A company the account does not have: 404.
     */
    static Object companyLogoUpload(Request r) throws HttpError {
        long owner = id(Accounts.userFor(r));
        JsonObject company = r.store().first("companies", mine(owner).and(Store.eq("id", r.longParam("company_id", 0))));
        if (company == null) throw HttpError.notFound("Company not found");
        String logo = r.param("logo_url");
        JsonObject change = new JsonObject();
        change.addProperty("logoUrl", logo == null || logo.isBlank() ? null : logo.trim());
        r.store().update("companies", id(company), change);
        JsonObject data = new JsonObject();
        data.addProperty("company_id", id(company));
        data.add("logo_url", change.get("logoUrl"));
        JsonObject answer = result("Company logo saved");
        answer.add("logoUrl", change.get("logoUrl"));
        answer.add("data", data);
        return answer;
    }

    /**
     * POST api/v5/saveCompanySettings (country_id, email, currency?, vat_percent, profit_margin): the
     * account's settings (an absent currency keeps the stored one, USD at first); {"success", "message",
     * "data": {company_id (the first company, else 0), currency, vat_percent, profit_margin}}.
     */
    static Object saveCompanySettings(Request r) throws HttpError {
        long owner = id(Accounts.userFor(r));
        JsonObject known = r.store().first("company_settings", mine(owner));
        String currency = r.param("currency");
        if (currency == null || currency.isBlank()) currency = known == null ? "USD" : text(known, "currency");
        JsonObject settings = new JsonObject();
        settings.addProperty("owner_id", owner);
        settings.addProperty("currency", currency.trim());
        settings.addProperty("vat_percent", r.longParam("vat_percent", 0));
        settings.addProperty("profit_margin", r.longParam("profit_margin", 0));
        if (known == null) r.store().insert("company_settings", settings);
        else r.store().update("company_settings", id(known), settings);
        JsonObject company = r.store().first("companies", mine(owner));
        JsonObject data = settings.deepCopy();
        data.remove("owner_id");
        data.addProperty("company_id", company == null ? 0 : id(company));
        JsonObject answer = result("Settings saved");
        answer.add("data", data);
        return answer;
    }

    /**
     * POST shop_create, shop_update/{id} (erp.pos-backend.example; JSON: the app's ShopEntity): stored in
     * Catalog's "shops" by the app's id (the path's for an update); {"success": 1, "message"}.
     */
    static Object shopSave(Request r) throws HttpError {
        long owner = id(Accounts.userFor(r));
        JsonObject shop = r.jsonObject().deepCopy();
        JsonElement itemId = shop.get("id");
        if (r.rest() != null && !r.rest().isBlank()) {
            try {
                itemId = new JsonPrimitive(Long.parseLong(r.rest().trim()));
            } catch (NumberFormatException e) {
                throw HttpError.badRequest("Bad shop id " + r.rest());
            }
        }
        if (itemId == null || !itemId.isJsonPrimitive()) throw HttpError.badRequest("The shop has no id");
        shop.remove("id");
        shop.addProperty("owner_id", owner);
        shop.add("item_id", itemId);
        Predicate<JsonObject> same = mine(owner).and(Store.eq("item_id", itemId.getAsString()));
        JsonObject known = r.store().first("shops", same);
        if (known == null) r.store().insert("shops", shop);
        else r.store().update("shops", id(known), shop);
        return ktorResult(known == null ? "Shop created" : "Shop updated");
    }

    /**
     * api.example: POST company_create, PUT company_update (JSON: the app's CompanyEntity), known by its
     * companyId, else by its companyCode, else new; DELETE company_delete (JSON {"companyId"}): {"success":
     * 1, "message"}. GET company_list: [CompanyEntity]; GET company_get/{id}: CompanyEntity, else 404.
     */
    static Object companySave(Request r) throws HttpError {
        long owner = id(Accounts.userFor(r));
        JsonObject company = r.jsonObject().deepCopy();
        JsonObject known = r.store().first("companies", mine(owner).and(Store.eq("id", number(company, "companyId"))));
        String code = text(company, "companyCode");
        if (known == null && !code.isEmpty()) known = r.store().first("companies", mine(owner).and(Store.eq("companyCode", code)));
        company.remove("companyId");
        company.addProperty("owner_id", owner);
        if (known == null) r.store().insert("companies", company);
        else r.store().update("companies", id(known), company);
        return ktorResult(known == null ? "Company created" : "Company updated");
    }

    static Object companyDelete(Request r) throws HttpError {
        long owner = id(Accounts.userFor(r));
        int n = r.store().delete("companies", mine(owner).and(Store.eq("id", number(r.jsonObject(), "companyId"))));
        return ktorResult(n == 0 ? "Already deleted" : "Company deleted");
    }

    static Object companyList(Request r) throws HttpError {
        long owner = id(Accounts.userFor(r));
        JsonArray list = new JsonArray();
        r.store().find("companies", mine(owner)).forEach(c -> list.add(asCompany(c)));
        return list;
    }

    static Object companyGet(Request r) throws HttpError {
        long owner = id(Accounts.userFor(r));
        JsonObject company = r.store().first("companies", mine(owner).and(Store.eq("id", r.rest())));
        if (company == null) throw HttpError.notFound("Company not found");
        return asCompany(company);
    }

    /** The org's user by user_id when its username is target_username, else by target_username. */
    private static JsonObject orgUser(Request r, long owner) {
        String username = r.param("target_username") == null ? "" : r.param("target_username").trim();
        JsonObject user = r.store().first("users", mine(owner).and(Store.eq("id", r.longParam("user_id", 0))).and(sameName(username)));
        if (user == null && !username.isEmpty()) user = r.store().first("users", mine(owner).and(sameName(username)));
        return user;
    }

    /** The user fields the request sends, over the known row's; a new password is stored as a salted hash. */
    private static JsonObject userFields(Request r, JsonObject known) {
        JsonObject user = new JsonObject();
        for (String field : new String[] {"name", "mobile"}) {
            String v = r.param(field);
            if (v != null) user.addProperty(field, v.trim());
        }
        for (String field : new String[] {"role_id", "shop_id", "company_id"}) {
            if (r.param(field) != null) user.addProperty(field, r.longParam(field, 0));
        }
        String password = r.param("password");
        if (password != null && !password.isEmpty()) {
            byte[] salt = new byte[16];
            RANDOM.nextBytes(salt);
            user.addProperty("password_salt", HexFormat.of().formatHex(salt));
            user.addProperty("password_hash", hash(salt, password));
        }
        if (known == null && !user.has("company_id")) user.addProperty("company_id", 0);
        return user;
    }

    private static Object userAnswer(Request r, JsonObject user, boolean reused, String message) {
        JsonObject override = r.store().first("user_permissions", mine(number(user, "owner_id")).and(Store.eq("user_id", id(user))));
        JsonObject data = new JsonObject();
        data.addProperty("user_id", id(user));
        data.addProperty("username", text(user, "username"));
        data.addProperty("role_id", number(user, "role_id"));
        data.addProperty("shop_id", number(user, "shop_id"));
        data.addProperty("company_id", number(user, "company_id"));
        data.add("granted_permission_ids", override == null ? new JsonArray() : override.getAsJsonArray("permission_ids"));
        data.addProperty("reused", reused);
        JsonObject answer = result(message);
        answer.add("data", data);
        return answer;
    }

    private static void setOverride(Request r, long owner, long userId, String permissionIds) throws HttpError {
        JsonObject row = new JsonObject();
        row.addProperty("owner_id", owner);
        row.addProperty("user_id", userId);
        row.add("permission_ids", ids(permissionIds));
        r.store().delete("user_permissions", mine(owner).and(Store.eq("user_id", userId)));
        r.store().insert("user_permissions", row);
    }

    /** "3,5,8" (blank: none) as [3, 5, 8]; anything else is a 400. */
    private static JsonArray ids(String csv) throws HttpError {
        JsonArray out = new JsonArray();
        if (csv == null || csv.isBlank()) return out;
        for (String part : csv.split(",")) {
            try {
                out.add(Long.parseLong(part.trim()));
            } catch (NumberFormatException e) {
                throw HttpError.badRequest("permission_ids must be numbers separated by commas");
            }
        }
        return out;
    }

    /** A stored company as the app's CompanyEntity: the server id as companyId. */
    private static JsonObject asCompany(JsonObject row) {
        JsonElement id = row.remove("id");
        row.remove("owner_id");
        row.add("companyId", id);
        return row;
    }

    private static Predicate<JsonObject> mine(long owner) { return Store.eq("owner_id", owner); }

    private static Predicate<JsonObject> sameName(String username) {
        return row -> text(row, "username").equalsIgnoreCase(username);
    }

    private static JsonObject result(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        return o;
    }

    /** The answer the Ktor calls decode (DeleteShopResponse: success 1). */
    private static JsonObject ktorResult(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", 1);
        o.addProperty("message", message);
        return o;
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

    private static long id(JsonObject row) { return row.get("id").getAsLong(); }

    private static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static long number(JsonObject row, String field) {
        try {
            String v = text(row, field).trim();
            return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean flag(JsonObject row, String field) {
        String v = text(row, field).trim();
        return v.equalsIgnoreCase("true") || v.equals("1");
    }
}
