package com.bs.erp.pos.data.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a shop, brand, category or supplier delete. Kotlin callers read isOk both as a
 * property and as a call, which a Java boolean getter allows.
 */
public class ShopMutationResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;

    public boolean isOk() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
