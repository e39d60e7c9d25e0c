// Part of the backend stand-in for the app's server: one endpoint, registered by path in Routes.
package com.bs.erp.stub.backend;

/**
 * Answers one request. The result is sent as JSON via Gson (JsonObject, JsonArray, List, Map, ...),
 * unless it is a {@link Response} (raw bytes or another status). Throw {@link HttpError} for an error
 * status with a JSON body {"status":..., "message":...}.
 */
@FunctionalInterface
public interface Endpoint {
    Object handle(Request r) throws Exception;
}
