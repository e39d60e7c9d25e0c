// Part of the backend stand-in for the app's server: subscription plans and payment requests (billing).
package com.bs.erp.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

/**
 * Plans are Catalog's "plans" table (data/plans.json): a plan on offer is a tier from 1 up with a
 * "monthly_price"; its id is its tier. Prices are in the currency of app_settings' "billing" (the
 * stand-in bills in one country's currency, whatever country asks), which also names the payment
 * accounts. Table "subscription_requests": {"user_id", "tier", "plan_name", "billing", "amount",
 * "transaction_id", "country_id", "status": "PENDING", "created_at"}; a request awaits manual
 * verification, and nothing here writes "subscriptions": a user stays unpaid until someone does.
 */
final class Billing {
    private Billing() {}

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Annual billing: this many months are charged for this many covered. */
    private static final int MONTHS_CHARGED = 10, MONTHS_COVERED = 12;
    /** The app's comparison columns, by tier. */
    private static final String[] COLUMNS = {null, "basic", "standard", "premium", "enterprise"};
    /** The plan limits compared: table name, label. */
    private static final String[][] LIMITS = {{"users", "Users"}, {"shops", "Shops"}, {"companies", "Companies"}, {"products", "Products"}};

    /**
     * POST api/v5/getSubscriptionPlans (country_id, email, version_code; public): {"success", "message",
     * "data": {"country", "billing_note", "current_subscription", "payment_intro", "payment_accounts",
     * "plans", "feature_matrix"}}. The current subscription and a pending request are those of the
     * account with that email (the app sends no ApiKey here), when there is one.
     */
    static Object subscriptionPlans(Request r) {
        JsonObject billing = billing(r.store());
        JsonObject user = Accounts.userByEmail(r.store(), r.param("email") == null ? "" : r.param("email").trim());

        JsonArray plans = new JsonArray(), matrix = new JsonArray();
        List<JsonObject> offered = offered(r.store());
        for (JsonObject p : offered) {
            double monthly = p.get("monthly_price").getAsDouble();
            JsonArray features = new JsonArray();
            for (String[] limit : LIMITS) features.add(limit[1] + ": " + limitText(p, limit[0]));
            JsonObject plan = new JsonObject();
            plan.addProperty("id", tier(p));
            plan.addProperty("plan_name", text(p, "name"));
            plan.addProperty("description", text(p, "description"));
            plan.addProperty("monthly_price", monthly);
            plan.addProperty("annual_price", annual(monthly));
            plan.addProperty("annual_months_charged", MONTHS_CHARGED);
            plan.addProperty("annual_months_covered", MONTHS_COVERED);
            plan.addProperty("annual_savings_percent", Math.round(1000.0 * (MONTHS_COVERED - MONTHS_CHARGED) / MONTHS_COVERED) / 10.0);
            plan.add("features", features);
            plans.add(plan);
        }
        for (String[] limit : LIMITS) {
            JsonObject row = new JsonObject();
            row.addProperty("category", limit[1]);
            for (JsonObject p : offered) if (tier(p) < COLUMNS.length) row.addProperty(COLUMNS[tier(p)], limitText(p, limit[0]));
            matrix.add(row);
        }

        JsonObject country = new JsonObject();
        for (String f : new String[] {"country_id", "name", "currency_code", "currency_symbol", "currency_name"}) {
            country.add(f, billing.has(f) ? billing.get(f) : JsonNull.INSTANCE);
        }
        JsonObject data = new JsonObject();
        data.add("country", country);
        JsonObject pending = user == null ? null : r.store().first("subscription_requests",
                Store.eq("user_id", id(user)).and(Store.eq("status", "PENDING")));
        data.addProperty("billing_note", pending == null ? null : "Your payment for " + text(pending, "plan_name") + " ("
                + text(pending, "billing") + ", transaction " + text(pending, "transaction_id") + ") is awaiting verification.");
        data.add("current_subscription", user == null ? JsonNull.INSTANCE : current(r.store(), user));
        data.addProperty("payment_intro", text(billing, "payment_intro"));
        data.add("payment_accounts", billing.has("payment_accounts") ? billing.get("payment_accounts") : new JsonArray());
        data.add("plans", plans);
        data.add("feature_matrix", matrix);
        JsonObject answer = result(true, plans.size() + " plans");
        answer.add("data", data);
        return answer;
    }

    /**
     * POST api/v5/submitSubscriptionPayment (country_id, email, plan: a plan id, billing: "monthly" or
     * "annual", transaction_id, version_code): records the user's payment as a PENDING request;
     * {"success", "message", "data": {"transaction_id", "plan_name", "billing", "amount"}}, a refusal
     * {"success": false, "message"}. A transaction id is accepted once.
     */
    static Object submitSubscriptionPayment(Request r) throws HttpError {
        JsonObject user = Accounts.userFor(r);
        String transactionId = r.param("transaction_id") == null ? "" : r.param("transaction_id").trim();
        String billing = r.param("billing") == null ? "" : r.param("billing").trim();
        long planId = r.longParam("plan", 0);
        JsonObject plan = offered(r.store()).stream().filter(p -> tier(p) == planId).findFirst().orElse(null);
        if (transactionId.isEmpty()) return result(false, "Enter your payment transaction ID");
        if (plan == null) return result(false, "No such plan: " + planId);
        if (!billing.equals("monthly") && !billing.equals("annual")) return result(false, "Billing must be monthly or annual");
        if (r.store().first("subscription_requests", Store.eq("transaction_id", transactionId)) != null) {
            return result(false, "Transaction ID " + transactionId + " has already been submitted");
        }

        double monthly = plan.get("monthly_price").getAsDouble();
        JsonObject request = new JsonObject();
        request.addProperty("user_id", id(user));
        request.addProperty("tier", tier(plan));
        request.addProperty("plan_name", text(plan, "name"));
        request.addProperty("billing", billing);
        request.addProperty("amount", String.format(Locale.ROOT, "%.2f", billing.equals("annual") ? annual(monthly) : monthly));
        request.addProperty("transaction_id", transactionId);
        request.addProperty("country_id", r.longParam("country_id", 0));
        request.addProperty("status", "PENDING");
        request.addProperty("created_at", LocalDateTime.now().format(TIME));
        r.store().insert("subscription_requests", request);

        JsonObject data = new JsonObject();
        for (String f : new String[] {"transaction_id", "plan_name", "billing", "amount"}) data.add(f, request.get(f));
        JsonObject answer = result(true, "Payment submitted for " + text(plan, "name") + " (" + billing + ", "
                + text(request, "amount") + "). Our team will verify it and then activate your plan.");
        answer.add("data", data);
        return answer;
    }

    /** The user's paid subscription as the app's CurrentSubscription. */
    private static JsonObject current(Store store, JsonObject user) {
        JsonObject paid = Catalog.activeSubscription(store, id(user));
        JsonObject plan = store.first("plans", Store.eq("tier", Catalog.tier(paid)));
        String packageName = paid == null ? "" : text(paid, "package_name");
        if (packageName.isEmpty() && paid != null && plan != null) packageName = text(plan, "name");
        JsonObject o = new JsonObject();
        o.addProperty("has_active", Catalog.tier(paid) >= 1);
        o.addProperty("package_name", packageName.isEmpty() ? null : packageName);
        o.addProperty("subscription_type", paid == null || text(paid, "subscription_type").isEmpty() ? null : text(paid, "subscription_type"));
        o.addProperty("covered_by_parent", false);
        return o;
    }

    /** The plans on offer (a tier from 1 with a monthly price), by tier. */
    private static List<JsonObject> offered(Store store) {
        List<JsonObject> plans = store.find("plans", p -> tier(p) >= 1 && p.has("monthly_price") && !p.get("monthly_price").isJsonNull());
        plans.sort((a, b) -> Integer.compare(tier(a), tier(b)));
        return plans;
    }

    private static JsonObject billing(Store store) {
        JsonObject settings = store.first("app_settings", row -> true);
        return settings != null && settings.has("billing") ? settings.getAsJsonObject("billing") : new JsonObject();
    }

    /** A plan's limit as text; a missing limit is unlimited. */
    private static String limitText(JsonObject plan, String limit) {
        return plan.has(limit) && !plan.get(limit).isJsonNull() ? plan.get(limit).getAsString() : "Unlimited";
    }

    private static double annual(double monthly) { return Math.round(monthly * MONTHS_CHARGED * 100) / 100.0; }

    private static JsonObject result(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    private static int tier(JsonObject plan) { return plan.has("tier") ? plan.get("tier").getAsInt() : 0; }

    private static long id(JsonObject row) { return row.get("id").getAsLong(); }

    private static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }
}
