// Part of the backend stand-in for the app's server: the online reports, computed from what it holds.
package com.bs.erp.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Every report reads the caller's own rows: Sync's "orders" (the app's OrderMasterEntity fields with
 * "items" and the customer "payments" as sent), rows of "payments", "expenses" and "purchases" (the
 * app's PaymentEntity, ExpenseEntity and PurchaseOrderEntity fields, camelCase, with "owner_id"),
 * the online POs it placed ("online_orders"), and Catalog's "products" and "shops". Dates compare by
 * their first ten characters (yyyy-MM-dd); a blank bound is open. Periods are the months that hold
 * any sale, payment or expense (id yyyyMM).
 */
final class Reports {
    private Reports() {}

    /** POST api/v5/getOnlineTransactionHistory (…, date_from, date_to, shop_id, company_id, salesman_id, due_only): the invoices, newest first. */
    static Object transactionHistory(Request r) throws HttpError {
        Scope s = new Scope(r);
        long salesman = r.longParam("salesman_id", 0);
        boolean dueOnly = r.longParam("due_only", 0) == 1;
        JsonArray items = new JsonArray();
        double total = 0;
        List<JsonObject> orders = s.orders(s.from, s.to);
        orders.sort(Comparator.comparingLong((JsonObject o) -> (long) num(o, "timestamp")).reversed());
        for (JsonObject o : orders) {
            double payable = payable(o), paid = paid(o), due = Math.max(0, payable - paid);
            if (salesman > 0 && num(o, "salesmanId") != salesman || dueOnly && due < 0.01) continue;
            JsonObject i = new JsonObject();
            i.add("id", o.get("id"));
            for (String f : new String[] {"orderNumber", "customerName", "customerPhone", "orderDate", "status", "salesmanName", "clientOrderId"}) i.addProperty(snake(f), text(o, f));
            for (String f : new String[] {"customerId", "subtotal", "lineDiscountPercent", "lineDiscountAmount", "lineDiscountTotal", "memoDiscountPercent",
                    "memoDiscountAmount", "totalDiscount", "totalAmount", "netPayableAmount", "vatPercentage", "totalVatAmount", "totalWithVat", "timestamp", "shopId", "salesmanId"}) {
                if (o.has(f)) i.add(snake(f), o.get(f));
            }
            i.addProperty("paid_amount", paid);
            i.addProperty("due_amount", due);
            i.addProperty("payment_status", due < 0.01 ? "PAID" : paid > 0 ? "PARTIAL" : "DUE");
            i.addProperty("item_count", lines(o).size());
            items.add(i);
            total += payable;
        }
        JsonObject data = s.data();
        data.addProperty("count", items.size());
        data.addProperty("total_amount", total);
        data.add("items", items);
        return ok(data);
    }

    /** POST api/v5/getOnlineOrderDetails (…, order_id): the lines of one of the caller's orders. */
    static Object orderDetails(Request r) throws HttpError {
        Scope s = new Scope(r);
        long id = r.longParam("order_id", 0);
        JsonObject o = s.all("orders").stream().filter(Store.eq("id", id)).findFirst().orElse(null);
        if (o == null) return fail("Order not found");
        JsonArray items = new JsonArray();
        for (JsonObject line : lines(o)) {
            JsonObject i = new JsonObject();
            for (Map.Entry<String, JsonElement> e : line.entrySet()) i.add(snake(e.getKey()), e.getValue());
            i.addProperty("order_master_id", id);
            items.add(i);
        }
        JsonObject data = new JsonObject();
        data.addProperty("order_id", id);
        data.addProperty("order_number", text(o, "orderNumber"));
        data.addProperty("item_count", items.size());
        data.add("items", items);
        return ok(data);
    }

    /** POST api/v5/getOnlinePayments (…, date_from, date_to, party_type?, payment_type?): payments made and received in the range. */
    static Object payments(Request r) throws HttpError {
        Scope s = new Scope(r);
        String party = trimmed(r.param("party_type")), type = trimmed(r.param("payment_type"));
        JsonArray items = new JsonArray();
        double total = 0;
        for (JsonObject p : s.payments(s.from, s.to)) {
            if (!party.isEmpty() && !party.equalsIgnoreCase(text(p, "partyType")) || !type.isEmpty() && !type.equalsIgnoreCase(text(p, "paymentType"))) continue;
            items.add(snakeCopy(p));
            total += num(p, "amount");
        }
        JsonObject data = s.data();
        data.addProperty("count", items.size());
        data.addProperty("total_amount", total);
        data.add("items", items);
        return ok(data);
    }

    /** POST api/v5/getOnlineExpenses (…, date_from, date_to, shop_id): the expenses in the range. */
    static Object expenses(Request r) throws HttpError {
        Scope s = new Scope(r);
        JsonArray items = new JsonArray();
        for (JsonObject e : s.expenses(s.from, s.to)) items.add(snakeCopy(e));
        JsonObject data = new JsonObject();
        data.add("items", items);
        return ok(data);
    }

    /** POST api/v5/getOnlinePurchaseHistory (…, date_from, date_to, shop_id, company_id): purchase orders and the online POs the caller placed. */
    static Object purchaseHistory(Request r) throws HttpError {
        Scope s = new Scope(r);
        JsonArray items = new JsonArray();
        for (JsonObject p : s.all("purchases")) {
            if (!within(text(p, "date"), s.from, s.to)) continue;
            items.add(purchase("PO", num(p, "poId"), text(p, "supplier"), text(p, "date"), sum(arr(p, "lines"), l -> num(l, "quantity")), num(p, "pOTotalAmount"), text(p, "status")));
        }
        for (JsonObject o : r.store().find("online_orders", Store.eq("buyer_id", s.owner).and(Store.eq("is_local_market", false)))) {
            if (!within(text(o, "created_at"), s.from, s.to) || s.shopOut(num(o, "buyer_shop_id"))) continue;
            items.add(purchase("ONLINE_PO", num(o, "id"), text(o, "seller_shop_name"), text(o, "created_at"), sum(arr(o, "lines"), l -> num(l, "quantity")), num(o, "total_amount"), text(o, "status")));
        }
        JsonObject data = s.data();
        data.addProperty("count", items.size());
        data.add("items", items);
        return ok(data);
    }

    /** POST api/v5/getOnlineComprehensiveReport (…, date_from, date_to, shop_id, company_id): sales, profit, expenses, payments, stock, collections. */
    static Object comprehensive(Request r) throws HttpError {
        Scope s = new Scope(r);
        List<JsonObject> orders = s.orders(s.from, s.to);
        List<JsonObject> lines = orders.stream().flatMap(o -> lines(o).stream()).toList();
        double sales = sum(orders, Reports::payable), discount = sum(orders, o -> num(o, "totalDiscount"));
        double cost = sum(lines, Reports::cost), paid = sum(orders, Reports::paid);
        List<JsonObject> expenses = s.expenses(s.from, s.to), payments = s.payments(s.from, s.to);
        double opEx = sum(expenses, e -> num(e, "amount")), paidOut = sum(payments, p -> num(p, "amount"));
        JsonObject data = s.data();
        JsonObject block = new JsonObject();
        block.addProperty("total_sales", sales + discount);
        block.addProperty("total_orders", orders.size());
        block.addProperty("average_order_value", ratio(sales, orders.size()));
        block.addProperty("total_discount", discount);
        block.addProperty("net_sales", sales);
        data.add("sales", block);
        JsonArray byCategory = new JsonArray(), profitByCategory = new JsonArray(), byProduct = new JsonArray();
        double lineSales = sum(lines, l -> num(l, "lineNetAmount"));
        group(lines, l -> text(l, "categoryName")).forEach((category, ls) -> {
            double v = sum(ls, l -> num(l, "lineNetAmount")), c = sum(ls, Reports::cost);
            long count = orders.stream().filter(o -> lines(o).stream().anyMatch(l -> text(l, "categoryName").equals(category))).count();
            byCategory.add(row("category_name", category, "total_sales", v, "order_count", count, "average_order_value", ratio(v, count), "percentage", 100 * ratio(v, lineSales)));
            profitByCategory.add(row("category_name", category, "revenue", v, "cost", c, "profit", v - c, "profit_margin", 100 * ratio(v - c, v), "percentage", 100 * ratio(v, lineSales)));
        });
        group(lines, l -> text(l, "productCode")).forEach((code, ls) -> {
            double v = sum(ls, l -> num(l, "lineNetAmount")), q = sum(ls, l -> num(l, "quantity"));
            byProduct.add(row("product_id", num(ls.get(0), "productId"), "product_name", text(ls.get(0), "productName"), "product_code", code,
                    "category_name", text(ls.get(0), "categoryName"), "total_sales", v, "quantity_sold", q, "average_price", ratio(v, q), "profit", v - sum(ls, Reports::cost)));
        });
        data.add("sales_by_category", byCategory);
        data.add("sales_by_product", byProduct);
        data.add("profit_by_category", profitByCategory);
        data.add("profit_loss", row("total_revenue", sales, "total_cost", cost, "gross_profit", sales - cost, "gross_profit_margin", 100 * ratio(sales - cost, sales),
                "operating_expenses", opEx, "net_profit", sales - cost - opEx, "net_profit_margin", 100 * ratio(sales - cost - opEx, sales)));
        data.add("expenses", row("total_expenses", opEx, "expense_count", expenses.size(), "average_expense", ratio(opEx, expenses.size())));
        data.add("expenses_by_type", shares(expenses, "expenseType", "expense_type"));
        data.add("expenses_by_category", shares(expenses, "category", "category"));
        data.add("payments", row("total_payments", paidOut, "payment_count", payments.size(), "average_payment", ratio(paidOut, payments.size())));
        data.add("payments_by_type", shares(payments, "paymentType", "payment_type"));
        data.add("payments_by_party_type", shares(payments, "partyType", "party_type"));
        List<JsonObject> products = s.all("products").stream().filter(p -> !s.shopOut(num(p, "shopId"))).toList();
        double stock = sum(products, p -> num(p, "costPrice") * num(p, "stockQuantity"));
        data.add("inventory", row("total_products", products.size(), "stock_value", stock, "low_stock_products", products.stream().filter(p -> num(p, "stockQuantity") < 10).count(),
                "out_of_stock_products", products.stream().filter(p -> num(p, "stockQuantity") <= 0).count(), "average_stock_value", ratio(stock, products.size())));
        data.add("collections", row("total_sales", sales, "total_collection", paid, "total_due", Math.max(0, sales - paid), "collection_rate", 100 * ratio(paid, sales)));
        return ok(data);
    }

    /** POST api/v5/getOnlineFinancialStatement (…, statement_type, date_from, date_to, shop_id, company_id): {"generated_at", "statement"}. */
    static Object financialStatement(Request r) throws HttpError {
        Scope s = new Scope(r);
        JsonObject data = new JsonObject();
        data.addProperty("generated_at", LocalDate.now().toString());
        data.add("statement", new Books(s, s.from, s.to).statement(trimmed(r.param("statement_type")).toLowerCase()));
        return ok(data);
    }

    /** POST api/v5/getOnlinePartyStatement (…, statement_for, party_id, date_from, date_to): a customer's sales and payments, or another party's payments, with running balance. */
    static Object partyStatement(Request r) throws HttpError {
        Scope s = new Scope(r);
        String party = trimmed(r.param("statement_for")).toUpperCase();
        long id = r.longParam("party_id", 0);
        List<JsonObject> entries = new ArrayList<>();
        if (party.equals("CUSTOMER")) {
            for (JsonObject o : s.orders("", "")) {
                if (num(o, "customerId") == id) entries.add(row("date", text(o, "orderDate"), "type", "SALE", "reference", text(o, "orderNumber"), "debit", payable(o), "credit", 0));
            }
        }
        for (JsonObject p : s.payments("", "")) {
            if (num(p, "partyId") != id || !party.equalsIgnoreCase(text(p, "partyType"))) continue;
            double a = num(p, "amount");
            boolean received = party.equals("CUSTOMER");
            entries.add(row("date", text(p, "paymentDate"), "type", text(p, "paymentType"), "reference", text(p, "referenceNumber"), "description", text(p, "description"), "debit", received ? 0 : a, "credit", received ? a : 0));
        }
        entries.sort(Comparator.comparing(e -> text(e, "date")));
        double balance = 0;
        JsonArray lines = new JsonArray();
        for (JsonObject e : entries) {
            if (!s.from.isEmpty() && day(text(e, "date")).compareTo(s.from) < 0) { balance += num(e, "debit") - num(e, "credit"); continue; }
            if (!within(text(e, "date"), "", s.to)) continue;
            lines.add(e);
        }
        JsonObject data = new JsonObject();
        data.addProperty("date_from", s.from);
        data.addProperty("opening_balance", balance);
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            balance += num(line, "debit") - num(line, "credit");
            line.addProperty("balance", balance);
        }
        data.add("lines", lines);
        return ok(data);
    }

    /** POST api/v5/getOnlineAccountingPeriods (country_id, email, version_code): the months with any activity, newest first. */
    static Object accountingPeriods(Request r) throws HttpError {
        Scope s = new Scope(r);
        Set<String> months = new TreeSet<>(Comparator.reverseOrder());
        s.orders("", "").forEach(o -> months.add(day(text(o, "orderDate")).substring(0, 7)));
        s.payments("", "").forEach(p -> months.add(day(text(p, "paymentDate")).substring(0, 7)));
        s.expenses("", "").forEach(e -> months.add(day(text(e, "expenseDate")).substring(0, 7)));
        JsonArray periods = new JsonArray();
        months.stream().filter(m -> m.matches("\\d{4}-\\d{2}")).forEach(m -> periods.add(period(m)));
        JsonObject data = new JsonObject();
        data.add("periods", periods);
        return ok(data);
    }

    /** POST api/v5/getOnlinePeriodStatements (…, period_id yyyyMM): the month's four statements with their totals. */
    static Object periodStatements(Request r) throws HttpError {
        Scope s = new Scope(r);
        long id = r.longParam("period_id", 0);
        String month = String.format("%04d-%02d", id / 100, id % 100);
        JsonObject period = period(month);
        Books books = new Books(s, text(period, "start_date"), text(period, "end_date"));
        JsonArray statements = new JsonArray();
        String[] types = {"INCOME_STATEMENT", "BALANCE_SHEET", "CASH_FLOW_STATEMENT", "TRIAL_BALANCE"};
        for (int i = 0; i < types.length; i++) {
            JsonObject st = books.statement(types[i].toLowerCase());
            statements.add(row("id", id * 10 + i + 1, "statement_type", types[i], "statement_name", types[i].replace('_', ' ') + " " + month, "generated_date", LocalDate.now().toString(),
                    "status", text(period, "status"), "total_revenue", num(st, "totalRevenue"), "total_expenses", num(st, "totalExpense"), "net_income", num(st, "netIncome"),
                    "total_assets", num(st, "totalAssets"), "total_liabilities", num(st, "totalLiabilities"), "total_equity", num(st, "totalEquity")));
            statements.get(i).getAsJsonObject().add("statement_data", st);
        }
        JsonObject data = new JsonObject();
        data.add("period", period);
        data.add("statements", statements);
        return ok(data);
    }

    /** The caller, its date range and shop scope (shop_id, else the shops of company_id, else all). */
    private static final class Scope {
        final Request r;
        final long owner;
        final String from, to;
        final Set<Long> shops;

        Scope(Request r) throws HttpError {
            this.r = r;
            owner = Accounts.userFor(r).get("id").getAsLong();
            from = day(trimmed(r.param("date_from")));
            to = day(trimmed(r.param("date_to")));
            long shop = r.longParam("shop_id", 0), company = r.longParam("company_id", 0);
            shops = shop > 0 ? Set.of(shop) : company > 0 ? all("shops").stream().filter(Store.eq("companyId", company))
                    .map(x -> (long) num(x, "item_id")).collect(Collectors.toSet()) : null;
        }

        List<JsonObject> all(String table) { return r.store().find(table, Store.eq("owner_id", owner)); }

        boolean shopOut(double shopId) { return shops != null && !shops.contains((long) shopId); }

        List<JsonObject> orders(String from, String to) {
            return all("orders").stream().filter(o -> within(text(o, "orderDate"), from, to) && !shopOut(num(o, "shopId"))).collect(Collectors.toList());
        }

        /** Customer payments carried by the orders, then the stored payments. */
        List<JsonObject> payments(String from, String to) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : all("orders")) for (JsonObject p : arr(o, "payments")) {
                if (!p.has("shopId") || p.get("shopId").isJsonNull()) p.add("shopId", o.get("shopId"));
                out.add(p);
            }
            out.addAll(all("payments"));
            out.removeIf(p -> !within(text(p, "paymentDate"), from, to) || p.has("shopId") && !p.get("shopId").isJsonNull() && shopOut(num(p, "shopId")));
            return out;
        }

        List<JsonObject> expenses(String from, String to) {
            return all("expenses").stream().filter(e -> within(text(e, "expenseDate"), from, to)
                    && !(e.has("shopId") && !e.get("shopId").isJsonNull() && shopOut(num(e, "shopId")))).collect(Collectors.toList());
        }

        JsonObject data() { return row("source", "server", "date_from", from, "date_to", to); }
    }

    /**
     * The books for a range: sales (less VAT) and VAT collected, cost of goods sold, expenses by category
     * and cash (collections less expenses). Stock is valued at cost; owner's capital is what the
     * assets hold beyond liabilities and retained earnings.
     */
    private static final class Books {
        final double revenue, vat, cogs, opEx, cashIn, cashOut, openingCash, cash, receivable, stock, totalVat, retained;
        final Map<String, Double> expenses = new LinkedHashMap<>();

        Books(Scope s, String from, String to) {
            List<JsonObject> orders = s.orders(from, to), toDate = s.orders("", to);
            revenue = sum(orders, Reports::payable);
            vat = sum(orders, o -> num(o, "totalVatAmount"));
            cogs = sum(orders.stream().flatMap(o -> lines(o).stream()).toList(), Reports::cost);
            s.expenses(from, to).forEach(e -> expenses.merge(text(e, "category").isEmpty() ? "Expenses" : text(e, "category"), num(e, "amount"), Double::sum));
            opEx = expenses.values().stream().mapToDouble(Double::doubleValue).sum();
            cashIn = sum(s.payments(from, to), Reports::signed);
            cashOut = opEx;
            openingCash = from.isEmpty() ? 0 : sum(s.payments("", before(from)), Reports::signed) - sum(s.expenses("", before(from)), e -> num(e, "amount"));
            cash = sum(s.payments("", to), Reports::signed) - sum(s.expenses("", to), e -> num(e, "amount"));
            receivable = sum(toDate, o -> Math.max(0, payable(o) - paid(o)));
            stock = sum(s.all("products").stream().filter(p -> !s.shopOut(num(p, "shopId"))).toList(), p -> num(p, "costPrice") * num(p, "stockQuantity"));
            totalVat = sum(toDate, o -> num(o, "totalVatAmount"));
            retained = sum(toDate, Reports::payable) - totalVat - sum(toDate.stream().flatMap(o -> lines(o).stream()).toList(), Reports::cost)
                    - sum(s.expenses("", to), e -> num(e, "amount"));
        }

        JsonObject statement(String type) {
            JsonObject st = new JsonObject();
            switch (type) {
                case "income_statement" -> {
                    JsonArray revenues = new JsonArray(), costs = new JsonArray();
                    revenues.add(row("name", "Sales", "amount", revenue - vat));
                    if (vat != 0) revenues.add(row("name", "VAT", "amount", vat));
                    costs.add(row("name", "Cost of Goods Sold", "amount", cogs));
                    expenses.forEach((k, v) -> costs.add(row("name", k, "amount", v)));
                    st = row("totalRevenue", revenue, "vatRevenue", vat, "cogs", cogs, "grossProfit", revenue - cogs, "operatingExpenses", opEx,
                            "operatingIncome", revenue - cogs - opEx, "totalExpense", cogs + opEx, "netIncome", revenue - cogs - opEx);
                    st.add("revenues", revenues);
                    st.add("expenses", costs);
                }
                case "balance_sheet" -> {
                    double assets = cash + receivable + stock, capital = assets - totalVat - retained;
                    st = row("totalCurrentAssets", assets, "totalAssets", assets, "totalLiabilities", totalVat, "totalEquity", capital + retained,
                            "totalLiabilitiesAndEquity", assets, "isBalanced", true);
                    st.add("currentAssets", named("Cash", cash, "Accounts Receivable", receivable, "Inventory", stock));
                    st.add("liabilities", named("VAT Payable", totalVat));
                    st.add("equity", named("Owner's Capital", capital, "Retained Earnings", retained));
                }
                case "cash_flow_statement" -> st = row("openingCash", openingCash, "inflows", cashIn, "outflows", cashOut, "salesRevenue", cashIn, "operatingExpense", cashOut,
                        "operatingActivities", cashIn - cashOut, "netCashFromOperatingActivities", cashIn - cashOut, "netCashFlow", cashIn - cashOut, "closingCash", openingCash + cashIn - cashOut);
                case "trial_balance" -> {
                    double capital = cash + receivable + stock - totalVat - retained;
                    JsonArray rows = new JsonArray();
                    rows.add(trial("1000", "Cash", "ASSET", cash));
                    rows.add(trial("1100", "Accounts Receivable", "ASSET", receivable));
                    rows.add(trial("1200", "Inventory", "ASSET", stock));
                    rows.add(trial("2100", "VAT Payable", "LIABILITY", -totalVat));
                    rows.add(trial("3000", "Owner's Capital", "EQUITY", -capital));
                    rows.add(trial("3100", "Retained Earnings", "EQUITY", -retained));
                    double debit = 0, credit = 0;
                    for (JsonElement e : rows) { debit += num(e.getAsJsonObject(), "debit"); credit += num(e.getAsJsonObject(), "credit"); }
                    st = row("totalDebit", debit, "totalCredit", credit);
                    st.add("rows", rows);
                }
                default -> { }
            }
            return st;
        }
    }

    private static JsonObject trial(String code, String name, String type, double balance) {
        return row("account_code", code, "account_name", name, "account_type", type, "debit", Math.max(0, balance), "credit", Math.max(0, -balance));
    }

    private static JsonArray named(Object... pairs) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < pairs.length; i += 2) out.add(row("name", pairs[i], "amount", pairs[i + 1]));
        return out;
    }

    private static JsonObject period(String month) {
        LocalDate start = LocalDate.parse(month + "-01");
        boolean current = month.equals(LocalDate.now().toString().substring(0, 7));
        return row("id", start.getYear() * 100L + start.getMonthValue(), "period_name", start.getMonth() + " " + start.getYear(), "start_date", start.toString(),
                "end_date", start.plusMonths(1).minusDays(1).toString(), "year", start.getYear(), "month", start.getMonthValue(), "quarter", (start.getMonthValue() + 2) / 3,
                "period_type", "MONTHLY", "status", current ? "OPEN" : "CLOSED", "is_current_period", current);
    }

    private static JsonObject purchase(String type, double id, String supplier, String date, double quantity, double total, String status) {
        return row("type", type, "po_id", (long) id, "supplier_name", supplier, "date", date, "total_quantity", (long) quantity, "total_amount", total, "status", status);
    }

    private static JsonArray shares(List<JsonObject> rows, String field, String name) {
        double total = sum(rows, x -> num(x, "amount"));
        JsonArray out = new JsonArray();
        group(rows, x -> text(x, field)).forEach((k, v) -> {
            double amount = sum(v, x -> num(x, "amount"));
            out.add(row(name, k, "total_amount", amount, "count", v.size(), "percentage", 100 * ratio(amount, total)));
        });
        return out;
    }

    /** What the customer owes for an order, as the app's transaction history works it out. */
    static double payable(JsonObject o) {
        double net = num(o, "subtotal") - num(o, "totalDiscount") + num(o, "totalVatAmount");
        if (net > 0) return net;
        for (String f : new String[] {"totalWithVat", "netPayableAmount"}) if (num(o, f) > 0) return num(o, f);
        return num(o, "totalAmount");
    }

    static double paid(JsonObject o) { return sum(arr(o, "payments"), p -> num(p, "amount")); }

    private static double cost(JsonObject line) { return num(line, "quantity") * num(line, "unitCostPrice"); }

    /** Money in (a customer's payment) counts up, money paid out counts down. */
    private static double signed(JsonObject p) {
        return ("CUSTOMER".equalsIgnoreCase(text(p, "partyType")) ? 1 : -1) * num(p, "amount");
    }

    private static List<JsonObject> lines(JsonObject o) { return arr(o, "items"); }

    private static List<JsonObject> arr(JsonObject o, String field) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has(field) && o.get(field).isJsonArray()) for (JsonElement e : o.getAsJsonArray(field)) if (e.isJsonObject()) out.add(e.getAsJsonObject().deepCopy());
        return out;
    }

    private static <T> Map<String, List<T>> group(List<T> rows, Function<T, String> key) {
        return rows.stream().collect(Collectors.groupingBy(key, LinkedHashMap::new, Collectors.toList()));
    }

    private static <T> double sum(List<T> rows, java.util.function.ToDoubleFunction<T> f) { return rows.stream().mapToDouble(f).sum(); }

    private static double ratio(double a, double b) { return b == 0 ? 0 : a / b; }

    private static String day(String date) { return date.length() > 10 ? date.substring(0, 10) : date; }

    private static String before(String ymd) { return LocalDate.parse(ymd).minusDays(1).toString(); }

    private static boolean within(String date, String from, String to) {
        String d = day(date);
        return (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0);
    }

    private static JsonObject snakeCopy(JsonObject o) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) out.add(snake(e.getKey()), e.getValue());
        return out;
    }

    private static String snake(String camel) { return camel.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(); }

    private static JsonObject row(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof Number n) o.addProperty((String) pairs[i], n);
            else if (v instanceof Boolean b) o.addProperty((String) pairs[i], b);
            else o.addProperty((String) pairs[i], String.valueOf(v));
        }
        return o;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject o = row("success", true, "message", "OK");
        o.add("data", data);
        return o;
    }

    private static JsonObject fail(String message) { return row("success", false, "message", message, "error", message); }

    private static double num(JsonObject o, String field) {
        JsonElement v = o.get(field);
        try { return v == null || v.isJsonNull() ? 0 : v.getAsDouble(); } catch (RuntimeException e) { return 0; }
    }

    private static String text(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() || !v.isJsonPrimitive() ? "" : v.getAsString();
    }

    private static String trimmed(String s) { return s == null ? "" : s.trim(); }
}
