package com.minozo.fastrack.views.async;

/**
 * Result of an {@link AsyncInteractor} request: the caller's request id and the response body or
 * the error text.
 */
public interface OnRequestListener {

    void onApiSuccess(int requestId, String response);

    void onApiError(int requestId, String error);
}
