// Part of the backend stand-in for the app's server: an agent's earnings, computed from what the stand-in holds, and the agent and permanent-job requests.
package com.bs.erp.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An agent's referred users are the users who gave the agent's email as "reference_email" at sign-up.
 * A referred user counts as paid in a month its subscription (table "subscriptions") covers: from the
 * row's "created_at" (else the month the user opened) to its "expires_on", never past this month. For a
 * paid month the agent earns the schedule's rate for that month of the user's life (1 = the month it
 * opened) on the Basic plan's monthly price. Table "earning_schedule" (seeded from data/earnings.json):
 * enabled, basic_plan_name, basic_monthly, rates {"1": %...}, permanent_min_subscribed,
 * permanent_monthly_new, currency_code, currency_symbol. Tables "agent_requests" and
 * "permanent_job_requests": {"user_id", "status" (pending, approved, rejected), "message", "admin_notes"?,
 * "created_at"}; an approved agent request makes the user an agent, an approved permanent-job request
 * makes it permanent. Table "agent_payouts": {"user_id", "month" (yyyyMM), "amount", "paid_at"?, "note"?},
 * what the agent has been paid for a month.
 */
final class Earnings {
    private Earnings() {}

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter LABEL = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US);

    static void seed(Store store) { Catalog.seedTable(store, "earning_schedule", "earnings.json"); }

    /**
     * POST api/v5/getSubAdminEarnings (country_id, email, month yyyyMM, user_view all|opened|paid,
     * version_code): {"success", "message", "data": SubAdminEarningsData}.
     */
    static Object subAdminEarnings(Request r) throws HttpError {
        JsonObject agent = Accounts.userFor(r);
        Store store = r.store();
        JsonObject schedule = schedule(store);
        YearMonth now = YearMonth.now();
        YearMonth month = month(r.param("month"), now);
        String view = r.param("user_view") == null ? "all" : r.param("user_view").trim();
        if (!List.of("all", "opened", "paid").contains(view)) view = "all";
        boolean isAgent = isAgent(store, agent);
        List<JsonObject> referred = referred(store, agent);

        // month by month, from the first referred user's opening to now
        JsonArray ledger = new JsonArray(), history = new JsonArray();
        double total = 0, totalPaid = 0, thisMonth = 0;
        JsonObject detail = null;
        YearMonth first = referred.stream().map(Earnings::opened).min(YearMonth::compareTo).orElse(now);
        for (YearMonth m = now; !m.isBefore(first); m = m.minusMonths(1)) {
            int opened = 0, paid = 0;
            double amount = 0;
            for (JsonObject u : referred) {
                if (opened(u).equals(m)) opened++;
                if (paidIn(store, u, m, now)) { paid++; amount += commission(schedule, u, m); }
            }
            double paidOut = paidOut(store, agent, m);
            total += amount;
            totalPaid += paidOut;
            if (m.equals(now)) thisMonth = amount;
            JsonObject row = new JsonObject();
            row.addProperty("earning_month", ym(m));
            row.addProperty("label", m.format(LABEL));
            row.addProperty("referred_users_opened", opened);
            row.addProperty("subscribed_users", paid);
            row.addProperty("amount", amount);
            row.addProperty("paid_amount", paidOut);
            row.addProperty("due_amount", Math.max(0, amount - paidOut));
            row.addProperty("status", status(amount, paidOut));
            if (m.equals(month)) detail = row;
            if (opened == 0 && paid == 0 && paidOut == 0) continue;
            ledger.add(row);
            JsonObject h = row.deepCopy();
            h.add("payment_month", h.remove("earning_month"));
            h.add("earning", h.remove("amount"));
            history.add(h);
        }

        JsonArray lines = new JsonArray();
        double filtered = 0;
        int opened = 0, paid = 0, subscribed = 0, paidNow = 0;
        for (JsonObject u : referred) {
            boolean openedIn = opened(u).equals(month), paidIn = paidIn(store, u, month, now);
            if (openedIn) opened++;
            if (paidIn) paid++;
            if (!store.find("subscriptions", Store.eq("user_id", id(u))).isEmpty()) subscribed++;
            if (paidIn(store, u, now, now)) paidNow++;
            if (view.equals("opened") && !openedIn || view.equals("paid") && !paidIn) continue;
            double amount = paidIn ? commission(schedule, u, month) : 0;
            filtered += amount;
            JsonObject line = new JsonObject();
            line.addProperty("user_id", id(u));
            line.addProperty("username", text(u, "email"));
            line.addProperty("name", text(u, "full_name"));
            line.addProperty("billing_email", text(u, "email"));
            line.addProperty("opened_at", text(u, "created_at"));
            line.addProperty("opened_in_month", openedIn);
            line.addProperty("benefit_month", lifeMonth(u, month));
            line.addProperty("paid_this_month", paidIn);
            line.addProperty("rate_percent", paidIn ? rate(schedule, lifeMonth(u, month)) : 0);
            line.addProperty("amount", amount);
            lines.add(line);
        }
        JsonObject benefit = new JsonObject();
        benefit.addProperty("referred_users", referred.size());
        benefit.addProperty("subscribed_users", subscribed);
        benefit.addProperty("paid_users_this_month", paidNow);
        benefit.addProperty("benefit_this_month", thisMonth);
        benefit.addProperty("total_earnings", total);
        benefit.addProperty("total_paid", totalPaid);
        benefit.addProperty("total_due", Math.max(0, total - totalPaid));
        benefit.addProperty("detail_month", ym(month));
        benefit.addProperty("detail_month_label", month.format(LABEL));
        benefit.addProperty("detail_opened", opened);
        benefit.addProperty("detail_paid", paid);
        benefit.addProperty("detail_earning", detail == null ? 0 : detail.get("amount").getAsDouble());
        benefit.addProperty("detail_month_status", detail == null ? "none" : text(detail, "status"));
        benefit.addProperty("detail_month_due", detail == null ? 0 : detail.get("due_amount").getAsDouble());
        benefit.addProperty("filtered_earning", filtered);
        benefit.add("monthly_history", history);
        benefit.add("lines", lines);

        JsonObject data = new JsonObject();
        data.add("schedule", schedule);
        data.add("benefit", benefit);
        data.add("permanent_job", permanentJob(store, agent, schedule, isAgent, referred, now));
        data.add("ledger", ledger);
        data.addProperty("month", ym(month));
        data.addProperty("user_view", view);
        data.add("currency_code", schedule.get("currency_code"));
        data.add("currency_symbol", schedule.get("currency_symbol"));
        data.addProperty("rules_locale", "en");
        data.addProperty("rules_text", rulesText(schedule));
        data.addProperty("permanent_job_rules_text", "Permanent job: keep at least " + number(schedule, "permanent_min_subscribed")
                + " subscribed users and add " + number(schedule, "permanent_monthly_new") + " new subscribed users every month.");
        data.addProperty("is_agent", isAgent);
        data.addProperty("can_view_earnings", isAgent);
        JsonObject request = latest(store, "agent_requests", agent);
        if (request != null) {
            request.addProperty("has_pending", "pending".equals(status(request)));
            request.addProperty("already_submitted", true);
        }
        data.add("agent_request", request);

        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", "OK");
        answer.add("data", data);
        return answer;
    }

    /** POST api/v5/submitAgentRequest (country_id, email, message, version_code): one request per user; a second is 422. */
    static Object submitAgentRequest(Request r) throws HttpError {
        JsonObject user = Accounts.userFor(r);
        if (latest(r.store(), "agent_requests", user) != null) throw new HttpError(422, "You already submitted an agent request");
        return submit(r, "agent_requests", user, "Agent request submitted. An admin will review it.");
    }

    /**
     * POST api/v5/submitPermanentJobRequest (country_id, email, message, version_code): for an agent with
     * enough subscribed users (else 403); 422 while a request is pending or once permanent.
     */
    static Object submitPermanentJobRequest(Request r) throws HttpError {
        JsonObject user = Accounts.userFor(r);
        Store store = r.store();
        String last = status(latest(store, "permanent_job_requests", user));
        if (last.equals("pending") || last.equals("approved")) throw new HttpError(422, "You already submitted a permanent job request");
        JsonObject eligibility = permanentJob(store, user, schedule(store), isAgent(store, user), referred(store, user), YearMonth.now())
                .getAsJsonObject("eligibility");
        if (!eligibility.get("can_apply").getAsBoolean()) {
            StringBuilder why = new StringBuilder();
            eligibility.getAsJsonArray("reasons").forEach(reason -> why.append(reason.getAsString()).append(' '));
            throw new HttpError(403, why.toString().trim());
        }
        return submit(r, "permanent_job_requests", user, "Permanent job request submitted. An admin will review it.");
    }

    private static Object submit(Request r, String table, JsonObject user, String message) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", id(user));
        row.addProperty("status", "pending");
        row.addProperty("message", r.param("message") == null ? "" : r.param("message"));
        row.addProperty("created_at", LocalDateTime.now().format(TIME));
        r.store().insert(table, row);
        JsonObject ok = new JsonObject();
        ok.addProperty("success", true);
        ok.addProperty("message", message);
        return ok;
    }

    /** PermanentJobPayload: eligibility, compliance (once permanent) and the latest request. */
    private static JsonObject permanentJob(Store store, JsonObject agent, JsonObject schedule, boolean isAgent,
                                           List<JsonObject> referred, YearMonth now) {
        JsonObject request = latest(store, "permanent_job_requests", agent);
        String status = request == null ? "none" : status(request);
        boolean permanent = status.equals("approved"), pending = status.equals("pending");
        long min = number(schedule, "permanent_min_subscribed"), monthlyNew = number(schedule, "permanent_monthly_new");
        int subscribed = 0, newThisMonth = 0;
        for (JsonObject u : referred) {
            if (!paidIn(store, u, now, now)) continue;
            subscribed++;
            if (!paidIn(store, u, now.minusMonths(1), now)) newThisMonth++;
        }
        JsonArray reasons = new JsonArray();
        if (!isAgent) reasons.add("Only agents can apply.");
        if (subscribed < min) reasons.add("You need " + min + " subscribed users; you have " + subscribed + ".");
        if (pending) reasons.add("Your request is waiting for review.");
        JsonObject eligibility = new JsonObject();
        eligibility.addProperty("can_apply", reasons.isEmpty() && !permanent);
        eligibility.addProperty("is_agent", isAgent);
        eligibility.addProperty("is_permanent", permanent);
        eligibility.addProperty("status", status);
        eligibility.addProperty("subscribed_users", subscribed);
        eligibility.addProperty("min_subscribed", min);
        eligibility.addProperty("monthly_new_required", monthlyNew);
        eligibility.addProperty("pending_request", pending);
        eligibility.add("reasons", reasons);
        JsonObject job = new JsonObject();
        job.add("eligibility", eligibility);
        if (permanent) {
            JsonObject compliance = new JsonObject();
            compliance.addProperty("is_permanent", true);
            compliance.addProperty("status", status);
            compliance.addProperty("subscribed_users", subscribed);
            compliance.addProperty("min_subscribed", min);
            compliance.addProperty("keep_100_ok", subscribed >= min);
            compliance.addProperty("month", ym(now));
            compliance.addProperty("new_subscribed_this_month", newThisMonth);
            compliance.addProperty("monthly_new_required", monthlyNew);
            compliance.addProperty("growth_ok", newThisMonth >= monthlyNew);
            compliance.addProperty("compliant", subscribed >= min && newThisMonth >= monthlyNew);
            job.add("compliance", compliance);
        }
        job.add("request", request);
        return job;
    }

    private static String rulesText(JsonObject schedule) {
        StringBuilder s = new StringBuilder("For each user who signed up with your email as reference, you earn a share of the ")
                .append(text(schedule, "basic_plan_name")).append(" plan (").append(text(schedule, "currency_symbol")).append(' ')
                .append(text(schedule, "basic_monthly")).append(" a month) for every month the user pays:");
        schedule.getAsJsonObject("rates").entrySet().forEach(e -> s.append("\n• Month ").append(e.getKey()).append(": ").append(e.getValue().getAsDouble()).append('%'));
        return s.append("\nLater months earn nothing.").toString();
    }

    /** The users who gave the agent's email as reference at sign-up. */
    private static List<JsonObject> referred(Store store, JsonObject agent) {
        return store.find("users", row -> text(row, "reference_email").equalsIgnoreCase(text(agent, "email")));
    }

    private static boolean isAgent(Store store, JsonObject user) {
        return "approved".equals(status(latest(store, "agent_requests", user)));
    }

    /** Whether a subscription of the user covers month m (not after now, not before the user opened). */
    private static boolean paidIn(Store store, JsonObject user, YearMonth m, YearMonth now) {
        if (m.isAfter(now) || m.isBefore(opened(user))) return false;
        for (JsonObject s : store.find("subscriptions", Store.eq("user_id", id(user)))) {
            if (Catalog.tier(s) < 1) continue;
            YearMonth from = text(s, "created_at").length() >= 7 ? YearMonth.parse(text(s, "created_at").substring(0, 7)) : opened(user);
            YearMonth until = text(s, "expires_on").length() >= 7 ? YearMonth.parse(text(s, "expires_on").substring(0, 7)) : now;
            if (!m.isBefore(from) && !m.isAfter(until)) return true;
        }
        return false;
    }

    private static double commission(JsonObject schedule, JsonObject user, YearMonth m) {
        if (!schedule.get("enabled").getAsBoolean()) return 0;
        return Math.round(schedule.get("basic_monthly").getAsDouble() * rate(schedule, lifeMonth(user, m))) / 100.0;
    }

    private static double rate(JsonObject schedule, int lifeMonth) {
        JsonElement rate = schedule.getAsJsonObject("rates").get(String.valueOf(lifeMonth));
        return rate == null ? 0 : rate.getAsDouble();
    }

    /** 1 for the month the user opened, 2 for the next...; 0 before it opened. */
    private static int lifeMonth(JsonObject user, YearMonth m) {
        YearMonth opened = opened(user);
        return m.isBefore(opened) ? 0 : (int) (opened.until(m, java.time.temporal.ChronoUnit.MONTHS) + 1);
    }

    private static YearMonth opened(JsonObject user) {
        String at = text(user, "created_at");
        return at.length() >= 7 ? YearMonth.parse(at.substring(0, 7)) : YearMonth.now();
    }

    private static double paidOut(Store store, JsonObject agent, YearMonth m) {
        return store.find("agent_payouts", Store.eq("user_id", id(agent)).and(Store.eq("month", ym(m))))
                .stream().mapToDouble(p -> p.get("amount").getAsDouble()).sum();
    }

    private static String status(double amount, double paid) {
        if (amount <= 0) return "none";
        return paid >= amount ? "paid" : paid > 0 ? "partial" : "due";
    }

    private static JsonObject schedule(Store store) {
        JsonObject schedule = store.first("earning_schedule", row -> true);
        if (schedule == null) throw new IllegalStateException("No earning schedule (data/earnings.json)");
        schedule.remove("id");
        return schedule;
    }

    /** The user's newest row of the table, or null. */
    private static JsonObject latest(Store store, String table, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>(store.find(table, Store.eq("user_id", id(user))));
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    private static String status(JsonObject request) { return request == null ? "none" : text(request, "status"); }

    /** "202501" (or blank: this month). */
    private static YearMonth month(String yyyymm, YearMonth otherwise) throws HttpError {
        if (yyyymm == null || yyyymm.isBlank()) return otherwise;
        try {
            return YearMonth.parse(yyyymm.trim(), DateTimeFormatter.ofPattern("uuuuMM"));
        } catch (RuntimeException e) {
            throw HttpError.badRequest("month must be yyyyMM");
        }
    }

    private static int ym(YearMonth m) { return m.getYear() * 100 + m.getMonthValue(); }

    private static long id(JsonObject row) { return row.get("id").getAsLong(); }

    private static long number(JsonObject row, String field) { return row.get(field).getAsLong(); }

    private static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }
}
