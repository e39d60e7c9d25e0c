// Part of the backend stand-in for the app's server: online purchase orders between shops, answering from what it holds.
package com.bs.erp.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;

/**
 * Orders one shop places with another are kept in LocalMarket's table "online_orders" (with
 * "is_local_market" false, "buyer_shop_id" the buyer's own shop id), so the seller's incoming list
 * holds them beside its Local Market orders. Shops offered to buyers are the Local Market's open
 * shops (ids are their server row ids); a caller's own shops go by the id its app knows ("item_id").
 */
final class OnlinePo {
    private OnlinePo() {}

    /** POST api/v5/getOnlinePoMeta (country_id, email, version_code): {"success", "message", "my_shops"}. */
    static Object meta(Request r) throws HttpError {
        JsonObject user = Accounts.userFor(r);
        JsonArray mine = new JsonArray();
        for (JsonObject row : r.store().find("shops", Store.eq("owner_id", user.get("id").getAsString()))) {
            JsonObject shop = new JsonObject();
            shop.add("id", row.get("item_id"));
            shop.addProperty("name", text(row, "name"));
            mine.add(shop);
        }
        JsonObject answer = answer(true, mine.size() + " shop(s)");
        answer.add("my_shops", mine);
        return answer;
    }

    /** POST api/v5/getOnlinePoShops (…, buyer_shop_id, search?): the open shops, as getLocalMarketShops. */
    static Object shops(Request r) throws HttpError { return LocalMarket.shops(r); }

    /** POST api/v5/getOnlinePoShopProducts: the seller's products; the wholesale price is the shop price. */
    static Object shopProducts(Request r) throws HttpError {
        JsonObject answer = (JsonObject) LocalMarket.shopProducts(r);
        if (answer.has("data")) {
            for (JsonElement p : answer.getAsJsonObject("data").getAsJsonArray("products")) {
                p.getAsJsonObject().add("wholesale_price", p.getAsJsonObject().get("price"));
            }
        }
        return answer;
    }

    /** POST api/v5/createOnlinePo (…, buyer_shop_id, seller_shop_id, items, notes?): as a Local Market order, marked as a shop's PO. */
    static Object create(Request r) throws HttpError {
        JsonObject user = Accounts.userFor(r);
        long buyerShop = r.longParam("buyer_shop_id", 0);
        if (r.store().first("shops", Store.eq("owner_id", user.get("id").getAsString()).and(Store.eq("item_id", buyerShop))) == null) {
            return answer(false, "Choose one of your shops to buy for");
        }
        JsonObject created = (JsonObject) LocalMarket.createOrder(r);
        if (!created.get("success").getAsBoolean()) return created;
        JsonObject change = new JsonObject();
        long id = created.getAsJsonObject("data").get("id").getAsLong();
        change.addProperty("is_local_market", false);
        change.addProperty("buyer_shop_id", buyerShop);
        change.addProperty("order_number", "OPO-" + id);
        JsonObject stored = r.store().update("online_orders", id, change);
        JsonObject answer = answer(true, "Order " + text(stored, "order_number") + " placed");
        answer.add("data", stored);
        return answer;
    }

    /** POST api/v5/getMyOnlineOrders (…, shop_id, status?): the POs the caller's shop placed, newest first. */
    static Object mine(Request r) throws HttpError {
        JsonObject user = Accounts.userFor(r);
        return list(r, r.store().find("online_orders", Store.eq("buyer_id", user.get("id").getAsString())
                .and(Store.eq("is_local_market", false)).and(Store.eq("buyer_shop_id", r.longParam("shop_id", 0)))));
    }

    /** POST api/v5/getIncomingOnlineOrders (…, shop_id, status?): orders placed with the caller's shop, newest first. */
    static Object incoming(Request r) throws HttpError {
        JsonObject user = Accounts.userFor(r);
        return list(r, r.store().find("online_orders", Store.eq("seller_id", user.get("id").getAsString())
                .and(Store.eq("seller_shop_id", r.longParam("shop_id", 0)))));
    }

    /** POST api/v5/getOnlinePoDetail (…, order_id): {"data": {"order", "is_buyer", "is_seller", "buyer_products"}}. */
    static Object detail(Request r) throws HttpError {
        JsonObject user = Accounts.userFor(r);
        JsonObject order = r.store().byId("online_orders", r.longParam("order_id", 0));
        String me = user.get("id").getAsString();
        boolean buyer = order != null && text(order, "buyer_id").equals(me), seller = order != null && text(order, "seller_id").equals(me);
        if (!buyer && !seller) return answer(false, "Order not found");
        JsonArray products = new JsonArray();
        if (buyer) {
            for (JsonObject p : r.store().find("products", Store.eq("owner_id", me).and(Store.eq("shopId", text(order, "buyer_shop_id"))))) {
                JsonObject dto = new JsonObject();
                dto.add("id", p.get("item_id"));
                dto.addProperty("name", text(p, "name"));
                dto.addProperty("code", text(p, "code"));
                products.add(dto);
            }
        }
        JsonObject data = new JsonObject();
        data.add("order", withMapped(order));
        data.addProperty("is_buyer", buyer);
        data.addProperty("is_seller", seller);
        data.add("buyer_products", products);
        JsonObject answer = answer(true, "Order " + text(order, "order_number"));
        answer.add("data", data);
        return answer;
    }

    /** POST api/v5/deliverOnlinePo (…, order_id): the seller marks a PENDING or PAID order DELIVERED. */
    static Object deliver(Request r) throws HttpError {
        JsonObject user = Accounts.userFor(r);
        JsonObject order = r.store().byId("online_orders", r.longParam("order_id", 0));
        if (order == null || !text(order, "seller_id").equals(user.get("id").getAsString())) return answer(false, "Order not found");
        if (!List.of("PENDING", "PAID").contains(text(order, "status"))) return answer(false, "Order " + text(order, "order_number") + " is " + text(order, "status"));
        JsonObject change = new JsonObject();
        change.addProperty("status", "DELIVERED");
        JsonObject stored = r.store().update("online_orders", order.get("id").getAsLong(), change);
        JsonObject answer = answer(true, "Order " + text(stored, "order_number") + " delivered");
        answer.add("data", stored);
        return answer;
    }

    /** POST api/v5/agreeOnlinePoOffline (…, order_id): the buyer agrees to pay an UNPAID order offline. */
    static Object agree(Request r) throws HttpError {
        JsonObject order = party(r, "buyer_id");
        if (order == null) return answer(false, "Order not found");
        if (!text(order, "payment_status").equals("UNPAID")) return answer(false, "Order " + text(order, "order_number") + " is " + text(order, "payment_status"));
        JsonObject change = new JsonObject();
        change.addProperty("payment_status", "AGREED_OFFLINE");
        return acted(r, order, change, "payment agreed offline");
    }

    /**
     * POST api/v5/payOnlinePo (…, order_id, amount, payment_method, …): the buyer pays (or a Local
     * Market seller collects) up to what is due; paid in full, the payment status is PAID and a
     * PENDING order PAID.
     */
    static Object pay(Request r) throws HttpError {
        JsonObject order = party(r, "buyer_id");
        if (order == null) order = party(r, "seller_id");
        if (order == null) return answer(false, "Order not found");
        double total = decimal(order, "total_amount"), paid = decimal(order, "amount_paid"), amount;
        try {
            amount = Double.parseDouble(r.param("amount") == null ? "" : r.param("amount").trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) return answer(false, "Enter an amount above 0");
        if (text(order, "status").equals("CANCELLED")) return answer(false, "Order " + text(order, "order_number") + " is CANCELLED");
        if (paid + amount > total + 0.009) return answer(false, "Only " + String.format("%.2f", total - paid) + " is due");
        JsonObject change = new JsonObject();
        change.addProperty("amount_paid", paid + amount);
        boolean full = paid + amount >= total - 0.009;
        change.addProperty("payment_status", full ? "PAID" : "PARTIAL");
        if (full && text(order, "status").equals("PENDING")) change.addProperty("status", "PAID");
        change.addProperty("paid_at", java.time.LocalDateTime.now().toString());
        return acted(r, order, change, "payment recorded");
    }

    /** POST api/v5/mapOnlinePoLines (…, order_id, mapping: {"line id": "buyer product id"}): the buyer's product for each line. */
    static Object map(Request r) throws HttpError {
        JsonObject order = party(r, "buyer_id");
        if (order == null) return answer(false, "Order not found");
        JsonObject mapping;
        try {
            mapping = JsonParser.parseString(r.param("mapping") == null ? "" : r.param("mapping")).getAsJsonObject();
        } catch (RuntimeException e) {
            return answer(false, "Mapping is not readable");
        }
        JsonArray lines = order.getAsJsonArray("lines");
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            String product = mapping.has(text(line, "id")) ? mapping.get(text(line, "id")).getAsString() : "";
            if (product.isEmpty()) continue;
            if (buyerProduct(r, order, product) == null) return answer(false, "Not one of your products: " + product);
            line.addProperty("buyer_product_id", Long.parseLong(product));
        }
        JsonObject change = new JsonObject();
        change.add("lines", lines);
        return acted(r, order, change, "lines mapped");
    }

    /**
     * POST api/v5/receiveOnlinePo (…, order_id, auto_create_unmapped): the buyer receives a DELIVERED
     * order whose lines are all mapped; each line's quantity is added to the mapped product's stock.
     */
    static Object receive(Request r) throws HttpError {
        JsonObject order = party(r, "buyer_id");
        if (order == null) return answer(false, "Order not found");
        if (!text(order, "status").equals("DELIVERED")) return answer(false, "Order " + text(order, "order_number") + " is " + text(order, "status"));
        if (!withMapped(order).get("all_lines_mapped").getAsBoolean()) return answer(false, "Map every line to one of your products first");
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject(), product = buyerProduct(r, order, text(line, "buyer_product_id"));
            JsonObject stock = new JsonObject();
            stock.addProperty("stockQuantity", (long) decimal(product, "stockQuantity") + (long) decimal(line, "quantity"));
            r.store().update("products", product.get("id").getAsLong(), stock);
        }
        JsonObject change = new JsonObject();
        change.addProperty("status", "RECEIVED");
        change.addProperty("received_at", java.time.LocalDateTime.now().toString());
        return acted(r, order, change, "received");
    }

    /** The order named by order_id if the caller is its [side] ("buyer_id" or "seller_id"), else null. */
    private static JsonObject party(Request r, String side) throws HttpError {
        JsonObject order = r.store().byId("online_orders", r.longParam("order_id", 0));
        return order != null && text(order, side).equals(Accounts.userFor(r).get("id").getAsString()) ? order : null;
    }

    private static JsonObject buyerProduct(Request r, JsonObject order, String itemId) {
        return r.store().first("products", Store.eq("owner_id", text(order, "buyer_id"))
                .and(Store.eq("shopId", text(order, "buyer_shop_id"))).and(Store.eq("item_id", itemId)));
    }

    private static JsonObject withMapped(JsonObject order) {
        if (order == null) return null;
        boolean mapped = order.has("lines") && order.get("lines").isJsonArray();
        if (mapped) for (JsonElement e : order.getAsJsonArray("lines")) mapped &= !text(e.getAsJsonObject(), "buyer_product_id").isEmpty();
        order.addProperty("all_lines_mapped", mapped);
        return order;
    }

    private static Object acted(Request r, JsonObject order, JsonObject change, String what) {
        JsonObject stored = r.store().update("online_orders", order.get("id").getAsLong(), change);
        JsonObject answer = answer(true, "Order " + text(stored, "order_number") + " " + what);
        answer.add("data", withMapped(stored));
        return answer;
    }

    private static double decimal(JsonObject row, String field) {
        try {
            return text(row, field).isEmpty() ? 0 : Double.parseDouble(text(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Object list(Request r, List<JsonObject> orders) {
        String status = r.param("status") == null ? "" : r.param("status").trim();
        JsonArray data = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (status.isEmpty() || status.equalsIgnoreCase(text(orders.get(i), "status"))) data.add(orders.get(i));
        }
        JsonObject answer = answer(true, data.size() + " order(s)");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject answer(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    private static String text(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }
}
