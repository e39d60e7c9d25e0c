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
        data.add("order", order);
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
