// Stand-in for Audience Network (its ad code is a dex file the JVM cannot load): only the members this project calls.
package com.facebook.ads;

import java.util.Collection;

public class AdSettings {

    /**
     * Test switch of this stand-in: while true every load fails with no fill (1001); otherwise
     * every load succeeds.
     */
    public static boolean noFill;

    public static void addTestDevices(Collection<String> deviceIdHashes) {
    }

    public static void setTestMode(boolean testMode) {
    }
}
