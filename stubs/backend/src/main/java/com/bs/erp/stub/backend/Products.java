// Part of the backend stand-in for the app's server: the product list's delete (erp.example, Ktor JSON).
package com.bs.erp.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.function.Predicate;

/** Products are Catalog's "products" rows (the app's id kept as "item_id", the owner as "owner_id"). */
final class Products {
    private Products() {}

    /**
     * POST api/v5/product_delete (JSON DeleteProductRequest: product_id, code, shop_id, ...): the owner's
     * product with that id, else with that code in that shop, is removed; {"success": 1, "message"}.
     */
    static Object productDelete(Request r) throws HttpError {
        long owner = Accounts.userFor(r).get("id").getAsLong();
        JsonObject body = r.jsonObject();
        Predicate<JsonObject> mine = Store.eq("owner_id", owner);
        int n = r.store().delete("products", mine.and(Store.eq("item_id", text(body, "product_id"))));
        String code = text(body, "code");
        if (n == 0 && !code.isEmpty()) {
            n = r.store().delete("products", mine.and(row -> code.equals(text(row, "code"))
                    && text(body, "shop_id").equals(text(row, "shopId"))));
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", 1);
        o.addProperty("message", n == 0 ? "Already deleted" : "Product deleted");
        return o;
    }

    private static String text(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
