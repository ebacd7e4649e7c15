// Stand-in for Google Cloud Messaging's client (push registration), which can't be had here: a
// plain stand-in that issues a new registration id for the sender id it is given. No messages are
// delivered.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public final class GoogleCloudMessaging {

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    /** Registers the device for the first sender id and returns its registration id. */
    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0 || senderIds[0] == null || senderIds[0].length() == 0) {
            throw new IOException("INVALID_SENDER");
        }
        // Any later sender ids are ignored, while GCM registers for all of them.
        return senderIds[0] + ":" + UUID.randomUUID();
    }
}
