/*
 * Stand-in for Realm (io.realm.log.RealmLog, Realm Java 2.x): Realm's own log, written to
 * Android's log under the tag "REALM".
 */
package io.realm.log;

import android.util.Log;

public final class RealmLog {
    public static void debug(String message, Object... args) {
        // Always writes at debug level, with no level check, unlike Realm's RealmLog.
        Log.d("REALM", String.format(message, args));
    }
}
