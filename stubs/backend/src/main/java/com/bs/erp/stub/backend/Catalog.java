// Part of the backend stand-in for the app's server: the start of a session (menu, catalogue, access, version check) and the catalogue uploads.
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
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Tables "products", "categories", "brands", "suppliers", "shops": the app's entities as uploaded, each
 * with "owner_id" (the uploading user) and "item_id" (the app's own id, sent back as "id"). Table
 * "companies": the uploaded fields with "owner_id"; the row's id is the company id the server assigns.
 * Seeded once from data/: "menus" (menus.json), "app_settings" (app_settings.json: min_version_code,
 * supported_country_ids, maintenance_message; Billing's "billing"), "plans" (plans.json: per tier its
 * name and limits, a missing limit being unlimited; Billing's price and description). Table
 * "subscriptions" ({"user_id", "tier", "expires_on"?, "package_name"?, "subscription_type"?}) holds paid
 * subscriptions; a user without an unexpired row has tier 0 (unpaid).
 */
final class Catalog {
    private Catalog() {}

    /** The quotas of the access bundle; each names the table its use is counted in. */
    private static final String[] QUOTAS = {"users", "shops", "companies", "products", "brands", "categories"};

    static void seed(Store store) {
        seedTable(store, "menus", "menus.json");
        seedTable(store, "app_settings", "app_settings.json");
        seedTable(store, "plans", "plans.json");
    }

    /** POST api/v5/getMemuListPos (emp_id, email, country_id, amng_id, role_id, version_code): {"menu_response": {"data": [menu]}}. */
    static Object menuList(Request r) throws HttpError {
        long userId = id(Accounts.userFor(r));
        JsonArray menus = new JsonArray();
        for (JsonObject menu : r.store().all("menus")) {
            menu.remove("id");
            menu.addProperty("emp_id", userId);
            menus.add(menu);
        }
        JsonObject data = new JsonObject();
        data.add("data", menus);
        JsonObject answer = new JsonObject();
        answer.add("menu_response", data);
        return answer;
    }

    /** POST api/v5/Get_ProductData, Get_categoryData, Get_brandData, Get_SupplierData, Get_ShopData (aemp_id, email, country_id, version_code): {"data": [entity]}. */
    static Object productData(Request r) throws HttpError { return dataOf(r, "products"); }

    static Object categoryData(Request r) throws HttpError { return dataOf(r, "categories"); }

    static Object brandData(Request r) throws HttpError { return dataOf(r, "brands"); }

    static Object supplierData(Request r) throws HttpError { return dataOf(r, "suppliers"); }

    static Object shopData(Request r) throws HttpError { return dataOf(r, "shops"); }

    /**
     * POST api/v5/product_sync (product_data), category_sync (categories_data), brand_sync (brands_data),
     * supplier_sync (suppliers_data), shop_sync (shop_data), each with aemp_id, country_id, email,
     * version_code: the field is a JSON array of the app's entities, stored by their id; {"success", "message"}.
     */
    static Object productSync(Request r) throws HttpError { return sync(r, "products", "product_data"); }

    static Object categorySync(Request r) throws HttpError { return sync(r, "categories", "categories_data"); }

    static Object brandSync(Request r) throws HttpError { return sync(r, "brands", "brands_data"); }

    static Object supplierSync(Request r) throws HttpError { return sync(r, "suppliers", "suppliers_data"); }

    static Object shopSync(Request r) throws HttpError { return sync(r, "shops", "shop_data"); }

    /**
     * POST api/v5/company_sync (aemp_id, country_id, email, companies_data: [{companyId, localId,
     * companyCode, ...}], version_code): a company is known by its server id, else by its code, else is
     * new; {"success", "message", "data": {"status", "mappings": [{local_id, server_id, company_code}]}}.
     */
    static Object companySync(Request r) throws HttpError {
        long owner = id(Accounts.userFor(r));
        JsonArray mappings = new JsonArray();
        for (JsonElement e : array(r, "companies_data")) {
            JsonObject company = object(e);
            long localId = number(company, "localId", number(company, "companyId", 0));
            String code = text(company, "companyCode");
            JsonObject known = r.store().first("companies", mine(owner).and(Store.eq("id", localId)));
            if (known == null && !code.isEmpty()) known = r.store().first("companies", mine(owner).and(Store.eq("companyCode", code)));
            company.remove("companyId");
            company.remove("localId");
            company.addProperty("owner_id", owner);
            long serverId = known != null ? id(r.store().update("companies", id(known), company)) : id(r.store().insert("companies", company));
            JsonObject mapping = new JsonObject();
            mapping.addProperty("local_id", localId);
            mapping.addProperty("server_id", serverId);
            mapping.addProperty("company_code", code);
            mappings.add(mapping);
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", "synced");
        data.add("mappings", mappings);
        JsonObject answer = result("Synced " + mappings.size() + " companies");
        answer.add("data", data);
        return answer;
    }

    /**
     * POST api/v5/category_delete (category_id), brand_delete (brand_id), supplier_delete (supplier_id),
     * each with name and shop_id?, and shop_delete (shop_id); all with aemp_id, country_id, email,
     * version_code. The row goes by its id, else by its name (in that shop, if given); deleting what is
     * already gone succeeds. {"success", "message"}.
     */
    static Object categoryDelete(Request r) throws HttpError { return delete(r, "categories", "category_id"); }

    static Object brandDelete(Request r) throws HttpError { return delete(r, "brands", "brand_id"); }

    static Object supplierDelete(Request r) throws HttpError { return delete(r, "suppliers", "supplier_id"); }

    static Object shopDelete(Request r) throws HttpError { return delete(r, "shops", "shop_id"); }

    /**
     * POST api/v5/getUserAccess (country_id, email, version_code): {"success", "message", "data": {user,
     * subscription, permissions, shops, companies}}. An account that signed up itself owns its org: it
     * manages it (can_manage) and is billed for it; is_super_admin (system-wide) is the account's own flag
     * (false unless set), the other system-wide flags stay false.
     */
    static Object userAccess(Request r) throws HttpError {
        JsonObject account = Accounts.userFor(r);
        long owner = id(account);
        Store store = r.store();
        JsonObject paid = activeSubscription(store, owner);
        int tier = tier(paid);
        JsonObject plan = store.first("plans", Store.eq("tier", tier));
        if (plan == null) plan = new JsonObject();
        String planName = paid != null && !text(paid, "package_name").isEmpty() ? text(paid, "package_name") : text(plan, "name");

        JsonObject user = new JsonObject();
        user.addProperty("user_id", owner);
        user.addProperty("username", text(account, "email"));
        user.addProperty("name", text(account, "full_name"));
        user.addProperty("owner_id", owner);
        user.addProperty("country_id", number(account, "country_id", 0));
        user.addProperty("pos_role_id", number(account, "pos_role_id", 1));
        user.addProperty("role_name", "Super Admin"); // the org's top role in the app's role model
        user.addProperty("role_level", 1);
        user.addProperty("is_super_admin", text(account, "is_super_admin").equals("true"));
        user.addProperty("is_sub_system_admin", false);
        user.addProperty("all_access", false);
        user.addProperty("can_manage", true);
        user.addProperty("subscription_tier", tier);

        JsonObject quotas = new JsonObject();
        for (String name : QUOTAS) {
            int used = (name.equals("users") ? 1 : 0) + (int) owned(store, name, owner).stream().filter(row -> number(row, "isDeleted", 0) != 1).count();
            JsonElement limit = plan.has(name) ? plan.get(name) : JsonNull.INSTANCE;
            JsonObject quota = new JsonObject();
            quota.addProperty("used", used);
            quota.add("quota", limit);
            quota.addProperty("allowed", limit.isJsonNull() || used < limit.getAsInt());
            quota.addProperty("plan", planName);
            quotas.add(name, quota);
        }
        JsonObject subscription = new JsonObject();
        subscription.addProperty("tier", tier);
        subscription.addProperty("has_active", tier >= 1);
        subscription.addProperty("exempt", false);
        subscription.addProperty("is_biller", true);
        subscription.addProperty("covered_by_parent", false);
        subscription.addProperty("billing_username", text(account, "email"));
        subscription.addProperty("billing_user_id", owner);
        subscription.addProperty("package_name", planName);
        subscription.addProperty("subscription_type", paid == null || text(paid, "subscription_type").isEmpty() ? null : text(paid, "subscription_type"));
        subscription.add("quotas", quotas);

        JsonArray companies = new JsonArray(), shops = new JsonArray();
        for (JsonObject c : owned(store, "companies", owner)) {
            JsonObject company = new JsonObject();
            company.addProperty("company_id", id(c));
            company.addProperty("company_name", text(c, "companyName"));
            companies.add(company);
        }
        for (JsonObject s : owned(store, "shops", owner)) {
            JsonObject company = store.first("companies", mine(owner).and(Store.eq("id", text(s, "companyId"))));
            JsonObject shop = new JsonObject();
            shop.addProperty("id", number(s, "item_id", 0));
            shop.addProperty("name", text(s, "name"));
            shop.add("company_id", s.has("companyId") ? s.get("companyId") : JsonNull.INSTANCE);
            shop.addProperty("company_name", company == null ? null : text(company, "companyName"));
            shops.add(shop);
        }

        JsonObject data = new JsonObject();
        data.add("user", user);
        data.add("subscription", subscription);
        data.add("permissions", new JsonArray());
        data.add("shops", shops);
        data.add("companies", companies);
        JsonObject answer = result("User access");
        answer.add("data", data);
        return answer;
    }

    /** The system roles every org has (the app's default role set), by their server ids. */
    private static final String[][] ROLES = {
        {"1", "Super Admin", "GLOBAL"}, {"2", "Company Admin", "COMPANY"}, {"3", "Shop Manager", "SHOP"}, {"4", "Executive", "SHOP"}
    };

    /**
     * POST api/v5/getOfflineData (country_id, email, version_code): {"success", "message", "data":
     * OfflineData} from the user's companies and shops, the system roles, and the org's users: the
     * account itself in the top role (as in userAccess) and its POS users (Setup's rows of "users").
     * The stand-in holds no permissions, assignments or customers of the org, so those lists are empty
     * and current_user_id is left out (0), which keeps the app's own current POS user.
     */
    static Object offlineData(Request r) throws HttpError {
        long owner = id(Accounts.userFor(r));
        JsonArray companies = new JsonArray(), shops = new JsonArray();
        for (JsonObject c : owned(r.store(), "companies", owner)) {
            JsonObject company = new JsonObject();
            company.addProperty("companyId", id(c));
            company.addProperty("companyName", text(c, "companyName"));
            company.addProperty("companyCode", text(c, "companyCode"));
            company.add("logoUrl", c.has("logoUrl") ? c.get("logoUrl") : JsonNull.INSTANCE);
            company.addProperty("isActive", !text(c, "isActive").equals("false"));
            companies.add(company);
        }
        owned(r.store(), "shops", owner).forEach(s -> shops.add(item(s)));
        JsonArray roles = new JsonArray(), users = new JsonArray();
        for (String[] r0 : ROLES) {
            JsonObject role = new JsonObject();
            role.addProperty("roleId", Long.parseLong(r0[0]));
            role.addProperty("roleName", r0[1]);
            role.addProperty("scope", r0[2]);
            role.addProperty("level", Integer.parseInt(r0[0]));
            role.addProperty("isSystemRole", true);
            roles.add(role);
        }
        JsonObject account = Accounts.userFor(r);
        users.add(offlineUser(owner, text(account, "email"), text(account, "full_name"), text(account, "phone"), 1));
        for (JsonObject u : owned(r.store(), "users", owner)) {
            users.add(offlineUser(id(u), text(u, "username"), text(u, "name"), text(u, "mobile"), number(u, "role_id", 0)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_super_admin", false);
        data.add("companies", companies);
        data.add("shops", shops);
        data.add("roles", roles);
        data.add("users", users);
        for (String empty : new String[] {"permissions", "role_permissions", "assignments", "customers"}) {
            data.add(empty, new JsonArray());
        }
        JsonObject answer = result("Offline data");
        answer.add("data", data);
        return answer;
    }

    /**
     * POST api/v5/check_version_subscription (country_id, countryidentity, email, version_code):
     * force_status 1 for a version below app_settings' min_version_code, 2 when the ApiKey's session is
     * unknown (log in again), 4 while app_settings has a maintenance_message, else 99 with countryAllow
     * 1 when countryidentity is a supported country. "subscription" is the user's tier (0 unpaid). An
     * unpaid user gets 99, not 3: the app lets it use the free parts and gates paid menus itself.
     */
    static Object versionSubscription(Request r) {
        JsonObject settings = r.store().first("app_settings", row -> true);
        if (settings == null) settings = new JsonObject();
        long version = r.longParam("version_code", 0);
        long country = r.longParam("countryidentity", 0);
        JsonObject user;
        try {
            user = Accounts.userFor(r);
        } catch (HttpError e) {
            user = null;
        }
        boolean allowed = false;
        if (settings.has("supported_country_ids")) {
            for (JsonElement id : settings.getAsJsonArray("supported_country_ids")) allowed |= id.getAsLong() == country;
        }
        String maintenance = text(settings, "maintenance_message");

        int status;
        String message;
        if (version < number(settings, "min_version_code", 0)) {
            status = 1;
            message = "This version of the app is no longer supported. Please sync your data, then update from the Google Play Store.";
        } else if (user == null) {
            status = 2;
            message = "Your session has ended. Please log in again.";
        } else if (!maintenance.isEmpty()) {
            status = 4;
            message = maintenance;
        } else {
            status = 99;
            message = allowed ? "OK" : "The app is not available in your country yet.";
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", status == 99 && allowed);
        answer.addProperty("force_status", status);
        answer.addProperty("subscription", user == null ? 0 : tier(activeSubscription(r.store(), id(user))));
        answer.addProperty("countryAllow", allowed ? 1 : 0);
        answer.addProperty("message", message);
        answer.addProperty("countryidentity", country);
        answer.addProperty("version_code", version);
        answer.addProperty("email", user == null ? "" : text(user, "email"));
        return answer;
    }

    private static JsonObject offlineUser(long userId, String username, String name, String mobile, long roleId) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("username", username);
        user.addProperty("name", name);
        user.addProperty("mobile", mobile);
        user.addProperty("posRoleId", roleId);
        return user;
    }

    static JsonObject dataOf(Request r, String table) throws HttpError {
        long owner = id(Accounts.userFor(r));
        JsonArray rows = new JsonArray();
        owned(r.store(), table, owner).forEach(row -> rows.add(item(row)));
        JsonObject answer = new JsonObject();
        answer.add("data", rows);
        return answer;
    }

    /** Adds or replaces the user's rows by the app's id; an absent field means nothing to store. */
    static Object sync(Request r, String table, String field) throws HttpError {
        long owner = id(Accounts.userFor(r));
        int n = 0;
        for (JsonElement e : array(r, field)) {
            JsonObject row = object(e);
            JsonElement itemId = row.remove("id");
            if (itemId == null || !itemId.isJsonPrimitive()) throw HttpError.badRequest(field + ": an item has no id");
            row.addProperty("owner_id", owner);
            row.add("item_id", itemId);
            int replaced = r.store().update(table, mine(owner).and(Store.eq("item_id", itemId.getAsString())), stored -> {
                for (String key : new ArrayList<>(stored.keySet())) if (!key.equals("id")) stored.remove(key);
                row.entrySet().forEach(f -> stored.add(f.getKey(), f.getValue().deepCopy()));
            });
            if (replaced == 0) r.store().insert(table, row);
            n++;
        }
        return result("Synced " + n + " " + table);
    }

    private static Object delete(Request r, String table, String idField) throws HttpError {
        long owner = id(Accounts.userFor(r));
        long itemId = r.longParam(idField, 0);
        String name = r.param("name") == null ? "" : r.param("name").trim();
        String shop = table.equals("shops") ? null : r.param("shop_id");
        int n = itemId > 0 ? r.store().delete(table, mine(owner).and(Store.eq("item_id", itemId))) : 0;
        if (n == 0 && !name.isEmpty()) {
            n = r.store().delete(table, mine(owner).and(row -> name.equalsIgnoreCase(text(row, "name"))
                    && (shop == null || shop.equals(text(row, "shopId")))));
        }
        return result(n == 0 ? "Already deleted" : "Deleted " + n);
    }

    /** The newest subscription row of the user that has not expired, or null. */
    static JsonObject activeSubscription(Store store, long userId) {
        String today = LocalDate.now().toString();
        JsonObject active = null;
        for (JsonObject s : store.find("subscriptions", Store.eq("user_id", userId))) {
            String until = text(s, "expires_on");
            if (until.isEmpty() || until.compareTo(today) >= 0) active = s;
        }
        return active;
    }

    static int tier(JsonObject subscription) {
        return subscription == null ? 0 : (int) Math.max(0, Math.min(4, number(subscription, "tier", 0)));
    }

    /** A stored catalogue row as the app's entity: its own id back in "id", marked synced. */
    private static JsonObject item(JsonObject row) {
        row.remove("id");
        row.remove("owner_id");
        row.add("id", row.remove("item_id"));
        row.addProperty("synced", 1);
        return row;
    }

    private static List<JsonObject> owned(Store store, String table, long owner) { return store.find(table, mine(owner)); }

    private static Predicate<JsonObject> mine(long owner) { return Store.eq("owner_id", owner); }

    /** A form field holding a JSON array; absent or blank is an empty one. */
    private static JsonArray array(Request r, String field) throws HttpError {
        String raw = r.param(field);
        if (raw == null || raw.isBlank()) return new JsonArray();
        try {
            JsonElement json = JsonParser.parseString(raw);
            if (json.isJsonArray()) return json.getAsJsonArray();
        } catch (RuntimeException ignored) {
            // refused below
        }
        throw HttpError.badRequest(field + " is not a JSON array");
    }

    private static JsonObject object(JsonElement e) throws HttpError {
        if (!e.isJsonObject()) throw HttpError.badRequest("An item is not a JSON object");
        return e.getAsJsonObject().deepCopy();
    }

    private static JsonObject result(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        return o;
    }

    /** Fills the table once from a seed file holding an array of rows (or one row). */
    static void seedTable(Store store, String table, String file) {
        if (store.has(table)) return;
        store.create(table);
        Path path = store.seedDir().resolve(file);
        if (!Files.isRegularFile(path)) return;
        try {
            JsonElement json = JsonParser.parseString(Files.readString(path));
            JsonArray rows = json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
            if (json.isJsonObject()) rows.add(json);
            rows.forEach(row -> store.insert(table, row.getAsJsonObject()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static long id(JsonObject row) { return row.get("id").getAsLong(); }

    private static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static long number(JsonObject row, String field, long otherwise) {
        try {
            String v = text(row, field).trim();
            return v.isEmpty() ? otherwise : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
