// Part of the backend stand-in for the app's server: the Local Market (shops open to nearby customers, their products, customers' orders), answering from what it holds.
package com.bs.erp.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * The shops open to the Local Market are the shops stored by shop_sync (Catalog's "shops") whose
 * "onlinePoEnabled" is true ("customers can send purchase orders to this shop online") and whose
 * owner is in the customer's country; a shop's Local Market id is its row id on the server, its
 * products are the owner's stored products with that shop's "shopId". Table "online_orders": one row
 * per order, {"order_number" ("LMO-<id>"), "is_local_market", "buyer_id", "buyer_name",
 * "buyer_phone", "buyer_email", "seller_id", "seller_shop_id" (the seller's own shop id, as its app
 * knows it), "market_shop_id", "seller_shop_name", "seller_shop_mobile", "seller_shop_address",
 * "status" (PENDING, then the seller's PAID / DELIVERED / CANCELLED), "payment_status" (UNPAID),
 * "total_amount", "amount_paid", "notes" (the customer's name, phone and email, then the customer's
 * note), "lines" [{"id", "seller_product_id", "buyer_product_id", "product_code", "product_name",
 * "quantity", "unit_price", "line_total"}], "created_at", "delivered_at", "paid_at", "received_at"
 * (set when the customer confirms receipt of a delivered order), "pos_order_id", "pos_order_number"}.
 * Refusals the customer's screens read as {"success": false, "message"} (HTTP 200).
 */
final class LocalMarket {
    private LocalMarket() {}

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * POST api/v5/getLocalMarketShops (country_id, email, search?, shop_type?, shop_category?,
     * version_code): {"success", "message", "data": [shop], "shop_types", "shop_categories"}; a
     * search matches name, address, type, category or company; type and category match whatever their case.
     */
    static Object shops(Request r) throws HttpError {
        Accounts.userFor(r);
        String search = lower(r.param("search")), type = lower(r.param("shop_type")), category = lower(r.param("shop_category"));
        TreeSet<String> types = new TreeSet<>(String.CASE_INSENSITIVE_ORDER), categories = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        JsonArray data = new JsonArray();
        for (JsonObject row : openShops(r)) {
            JsonObject shop = shopDto(r.store(), row);
            if (!text(shop, "type").isEmpty()) types.add(text(shop, "type"));
            if (!text(shop, "category").isEmpty()) categories.add(text(shop, "category"));
            if (!type.isEmpty() && !lower(text(shop, "type")).equals(type)) continue;
            if (!category.isEmpty() && !lower(text(shop, "category")).equals(category)) continue;
            if (!search.isEmpty() && !contains(search, shop, "name", "address", "type", "category", "company")) continue;
            data.add(shop);
        }
        JsonObject answer = ok(data.size() + " shop(s)");
        answer.add("data", data);
        answer.add("shop_types", Response.GSON.toJsonTree(types));
        answer.add("shop_categories", Response.GSON.toJsonTree(categories));
        return answer;
    }

    /**
     * POST api/v5/getLocalMarketShopProducts (country_id, email, seller_shop_id, search?,
     * version_code): {"success", "message", "data": {"shop", "products": [{"id", "name", "code",
     * "category_name", "price", "image_url"}]}}.
     */
    static Object shopProducts(Request r) throws HttpError {
        Accounts.userFor(r);
        JsonObject shop = openShop(r, r.longParam("seller_shop_id", 0));
        if (shop == null) return refusal("This shop is not open to the Local Market");
        String search = lower(r.param("search"));
        JsonArray products = new JsonArray();
        for (JsonObject p : shopProducts(r.store(), shop)) {
            JsonObject product = new JsonObject();
            product.add("id", p.get("item_id"));
            product.addProperty("name", text(p, "name"));
            product.addProperty("code", text(p, "code"));
            product.addProperty("category_name", text(p, "categoryName"));
            product.addProperty("price", decimal(p, "price"));
            product.add("image_url", p.has("imageUrl") ? p.get("imageUrl") : JsonNull.INSTANCE);
            if (search.isEmpty() || contains(search, product, "name", "code", "category_name")) products.add(product);
        }
        JsonObject data = new JsonObject();
        data.add("shop", shopDto(r.store(), shop));
        data.add("products", products);
        JsonObject answer = ok(products.size() + " product(s)");
        answer.add("data", data);
        return answer;
    }

    /**
     * POST api/v5/createLocalMarketOrder (country_id, email, seller_shop_id, items: JSON [{product_id,
     * quantity, unit_price}], notes?, version_code): stores the order for the shop's incoming online
     * orders at the shop's current prices; {"success", "message", "data": order}. Refused: no items, a
     * quantity below 1, a product the shop does not sell, a shop not open to the Local Market.
     */
    static Object createOrder(Request r) throws HttpError {
        JsonObject buyer = Accounts.userFor(r);
        JsonObject shop = openShop(r, r.longParam("seller_shop_id", 0));
        if (shop == null) return refusal("This shop is not open to the Local Market");
        JsonArray items;
        try {
            JsonElement parsed = JsonParser.parseString(r.param("items") == null ? "" : r.param("items"));
            items = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            items = new JsonArray();
        }
        if (items.isEmpty()) return refusal("Add products before ordering");

        List<JsonObject> sold = shopProducts(r.store(), shop);
        JsonArray lines = new JsonArray();
        double total = 0;
        for (JsonElement e : items) {
            JsonObject item = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            long quantity = (long) decimal(item, "quantity");
            JsonObject product = sold.stream().filter(Store.eq("item_id", text(item, "product_id"))).findFirst().orElse(null);
            if (product == null) return refusal("A product in the cart is no longer sold by this shop");
            if (quantity < 1) return refusal("Each quantity must be at least 1");
            double price = decimal(product, "price");
            JsonObject line = new JsonObject();
            line.addProperty("id", lines.size() + 1);
            line.add("seller_product_id", product.get("item_id"));
            line.add("buyer_product_id", JsonNull.INSTANCE);
            line.addProperty("product_code", text(product, "code"));
            line.addProperty("product_name", text(product, "name"));
            line.addProperty("quantity", quantity);
            line.addProperty("unit_price", price);
            line.addProperty("line_total", price * quantity);
            lines.add(line);
            total += price * quantity;
        }

        String note = r.param("notes") == null ? "" : r.param("notes").trim();
        String phone = text(buyer, "phone_number").isEmpty() ? text(buyer, "phone") : text(buyer, "phone_number");
        JsonObject order = new JsonObject();
        order.addProperty("is_local_market", true);
        order.add("buyer_id", buyer.get("id"));
        order.addProperty("buyer_name", text(buyer, "full_name"));
        order.addProperty("buyer_phone", phone);
        order.addProperty("buyer_email", text(buyer, "email"));
        order.add("seller_id", shop.get("owner_id"));
        order.add("seller_shop_id", shop.get("item_id"));
        order.add("market_shop_id", shop.get("id"));
        order.addProperty("seller_shop_name", text(shop, "name"));
        order.addProperty("seller_shop_mobile", text(shop, "mobile"));
        order.addProperty("seller_shop_address", text(shop, "address"));
        order.addProperty("status", "PENDING");
        order.addProperty("payment_status", "UNPAID");
        order.addProperty("total_amount", total);
        order.addProperty("amount_paid", 0.0);
        order.addProperty("notes", "Customer: " + text(buyer, "full_name") + " | Phone: " + phone
                + " | Email: " + text(buyer, "email") + (note.isEmpty() ? "" : "\n" + note));
        order.add("lines", lines);
        order.addProperty("created_at", LocalDateTime.now().format(TIME));
        for (String key : new String[] {"delivered_at", "paid_at", "received_at", "pos_order_id", "pos_order_number"}) order.add(key, JsonNull.INSTANCE);
        long id = r.store().insert("online_orders", order).get("id").getAsLong();
        JsonObject number = new JsonObject();
        number.addProperty("order_number", "LMO-" + id);
        JsonObject stored = r.store().update("online_orders", id, number);

        JsonObject answer = ok("Order " + text(stored, "order_number") + " sent to " + text(shop, "name"));
        answer.add("data", stored);
        return answer;
    }

    /**
     * POST api/v5/getMyLocalMarketOrders (country_id, email, status?, date_from?, date_to?,
     * version_code): the customer's orders, newest first, with a summary of them all in the date
     * range; status AWAITING_RECEIVE and RECEIVED match the receive status, others the order's status.
     * {"success", "message", "data": {"orders": [order], "summary"}}.
     */
    static Object myOrders(Request r) throws HttpError {
        long buyer = Accounts.userFor(r).get("id").getAsLong();
        String status = r.param("status") == null ? "" : r.param("status").trim().toUpperCase(Locale.ROOT);
        String from = r.param("date_from") == null ? "" : r.param("date_from").trim();
        String to = r.param("date_to") == null ? "" : r.param("date_to").trim();
        List<JsonObject> inRange = new ArrayList<>();
        for (JsonObject o : r.store().find("online_orders", Store.eq("buyer_id", buyer))) {
            String day = text(o, "created_at").length() >= 10 ? text(o, "created_at").substring(0, 10) : "";
            if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) inRange.add(customerView(o));
        }
        inRange.sort(Comparator.comparingLong((JsonObject o) -> o.get("id").getAsLong()).reversed());

        JsonArray orders = new JsonArray();
        int pending = 0, delivered = 0, received = 0, awaiting = 0;
        double purchase = 0, paid = 0, due = 0;
        for (JsonObject o : inRange) {
            String receive = text(o, "receive_status");
            boolean receiveFilter = status.equals("AWAITING_RECEIVE") || status.equals("RECEIVED");
            if (status.isEmpty() || status.equals(receiveFilter ? receive : text(o, "status"))) orders.add(o);
            if (text(o, "status").equals("CANCELLED")) continue;
            if (text(o, "status").equals("PENDING")) pending++;
            if (text(o, "status").equals("DELIVERED")) delivered++;
            if (receive.equals("RECEIVED")) received++;
            if (receive.equals("AWAITING_RECEIVE")) awaiting++;
            purchase += decimal(o, "total_amount");
            paid += decimal(o, "amount_paid");
            due += decimal(o, "due_amount");
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("order_count", inRange.size());
        summary.addProperty("total_purchase", purchase);
        summary.addProperty("total_paid", paid);
        summary.addProperty("total_due", due);
        summary.addProperty("total_expense", paid);
        summary.addProperty("awaiting_receive", awaiting);
        summary.addProperty("pending_count", pending);
        summary.addProperty("delivered_count", delivered);
        summary.addProperty("received_count", received);
        JsonObject data = new JsonObject();
        data.add("orders", orders);
        data.add("summary", summary);
        JsonObject answer = ok(orders.size() + " order(s)");
        answer.add("data", data);
        return answer;
    }

    /** POST api/v5/getMyLocalMarketOrderDetail (country_id, email, order_id, version_code): {"success", "message", "data": {"order"}}. */
    static Object myOrderDetail(Request r) throws HttpError {
        JsonObject order = myOrder(r);
        return order == null ? refusal("Order not found") : withOrder(ok("Order " + text(order, "order_number")), order);
    }

    /**
     * POST api/v5/confirmLocalMarketReceived (country_id, email, order_id, version_code): the customer
     * confirms receipt of an order the shop has delivered; {"success", "message", "data": {"order"}}.
     */
    static Object confirmReceived(Request r) throws HttpError {
        JsonObject order = myOrder(r);
        if (order == null) return refusal("Order not found");
        if (text(order, "receive_status").equals("RECEIVED")) return refusal("Receipt of " + text(order, "order_number") + " is already confirmed");
        if (!order.get("can_confirm_receive").getAsBoolean()) return refusal("The shop has not delivered " + text(order, "order_number") + " yet");
        JsonObject change = new JsonObject();
        change.addProperty("received_at", LocalDateTime.now().format(TIME));
        JsonObject stored = r.store().update("online_orders", order.get("id").getAsLong(), change);
        return withOrder(ok("Receipt of " + text(stored, "order_number") + " confirmed"), customerView(stored));
    }

    /** The customer's own order named by order_id, as the customer sees it, or null. */
    private static JsonObject myOrder(Request r) throws HttpError {
        long buyer = Accounts.userFor(r).get("id").getAsLong();
        JsonObject order = r.store().first("online_orders", Store.eq("id", r.longParam("order_id", 0)).and(Store.eq("buyer_id", buyer)));
        return order == null ? null : customerView(order);
    }

    /** An order as the customer's screens read it: the receive status, what is due, the lines. */
    private static JsonObject customerView(JsonObject o) {
        String status = text(o, "status");
        String receive = !text(o, "received_at").isEmpty() ? "RECEIVED"
                : status.equals("DELIVERED") ? "AWAITING_RECEIVE" : status.equals("CANCELLED") ? "CANCELLED" : "NOT_DELIVERED";
        String label = switch (receive) {
            case "RECEIVED" -> "Received";
            case "AWAITING_RECEIVE" -> "Awaiting receipt";
            case "CANCELLED" -> "Cancelled";
            default -> "Not delivered yet";
        };
        JsonObject view = new JsonObject();
        for (String key : new String[] {"id", "order_number", "status", "payment_status", "total_amount", "amount_paid",
                "seller_shop_name", "seller_shop_mobile", "seller_shop_address", "notes", "created_at", "delivered_at",
                "received_at", "paid_at"}) {
            view.add(key, o.has(key) ? o.get(key) : JsonNull.INSTANCE);
        }
        view.add("seller_shop_id", o.get("market_shop_id"));
        view.addProperty("receive_status", receive);
        view.addProperty("receive_status_label", label);
        view.addProperty("can_confirm_receive", receive.equals("AWAITING_RECEIVE"));
        view.addProperty("due_amount", Math.max(0, decimal(o, "total_amount") - decimal(o, "amount_paid")));
        JsonArray lines = o.has("lines") && o.get("lines").isJsonArray() ? o.getAsJsonArray("lines") : new JsonArray();
        view.addProperty("line_count", lines.size());
        view.add("lines", lines);
        return view;
    }

    private static JsonObject withOrder(JsonObject answer, JsonObject order) {
        JsonObject data = new JsonObject();
        data.add("order", order);
        answer.add("data", data);
        return answer;
    }

    /** Shops open to the Local Market whose owner is in the request's country (country_id). */
    private static List<JsonObject> openShops(Request r) {
        long country = r.longParam("country_id", 0);
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject shop : r.store().find("shops", row -> text(row, "onlinePoEnabled").equals("true"))) {
            JsonObject owner = r.store().byId("users", shop.get("owner_id").getAsLong());
            if (owner != null && (long) decimal(owner, "country_id") == country) open.add(shop);
        }
        return open;
    }

    private static JsonObject openShop(Request r, long marketId) {
        return openShops(r).stream().filter(Store.eq("id", marketId)).findFirst().orElse(null);
    }

    private static List<JsonObject> shopProducts(Store store, JsonObject shop) {
        return store.find("products", Store.eq("owner_id", text(shop, "owner_id")).and(Store.eq("shopId", text(shop, "item_id"))));
    }

    /** A stored shop as the app's OnlinePoShopDto: chat goes to the owner's Firebase chat id. */
    private static JsonObject shopDto(Store store, JsonObject row) {
        JsonObject owner = store.byId("users", row.get("owner_id").getAsLong());
        JsonObject company = store.first("companies", Store.eq("owner_id", text(row, "owner_id")).and(Store.eq("id", text(row, "companyId"))));
        JsonObject shop = new JsonObject();
        shop.add("id", row.get("id"));
        shop.addProperty("name", text(row, "name"));
        for (String key : new String[] {"type", "category", "address", "mobile"}) shop.add(key, row.has(key) ? row.get(key) : JsonNull.INSTANCE);
        shop.addProperty("fcm_receiver_id", owner == null ? "" : text(owner, "fb_user_id"));
        shop.addProperty("company", company == null ? null : text(company, "companyName"));
        shop.add("image_url", row.has("imageUrl") ? row.get("imageUrl") : JsonNull.INSTANCE);
        return shop;
    }

    private static boolean contains(String search, JsonObject row, String... fields) {
        for (String field : fields) if (lower(text(row, field)).contains(search)) return true;
        return false;
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject refusal(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    private static String lower(String s) { return s == null ? "" : s.trim().toLowerCase(Locale.ROOT); }

    private static String text(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static double decimal(JsonObject row, String field) {
        try {
            String v = text(row, field).trim();
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
