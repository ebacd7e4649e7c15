// Stand-in for the Facebook SDK's SessionState (com.facebook): the states a Session stand-in
// passes through.
package com.facebook;

public enum SessionState {
    /**
     * There are fewer states than in the SDK, which also has OPENING, CREATED_TOKEN_LOADED and
     * OPENED_TOKEN_UPDATED.
     */
    CREATED, OPENED, CLOSED_LOGIN_FAILED, CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }
}
