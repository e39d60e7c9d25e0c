// Part of the backend stand-in for the app's server: an error answer (status + message, sent as JSON).
package com.bs.erp.stub.backend;

public class HttpError extends Exception {
    public final int status;

    public HttpError(int status, String message) {
        super(message);
        this.status = status;
    }

    public static HttpError badRequest(String message) { return new HttpError(400, message); }

    public static HttpError unauthorized(String message) { return new HttpError(401, message); }

    public static HttpError notFound(String message) { return new HttpError(404, message); }
}
