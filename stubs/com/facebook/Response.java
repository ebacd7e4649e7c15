// Stand-in for the Facebook SDK's Response (com.facebook): a request's answer, with its error or
// null when it succeeded.
package com.facebook;

public final class Response {

    private final FacebookRequestError error;

    Response(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
