// Stand-in for the Facebook SDK's GraphUser (com.facebook.model): the signed-in account as the
// Session stand-in's me-request gives it.
package com.facebook.model;

/**
 * This is a class here, while the SDK's GraphUser is an interface.
 */
public final class GraphUser {

    private final String id;
    private final String username;

    public GraphUser(String id, String username) {
        this.id = id;
        this.username = username;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }
}
