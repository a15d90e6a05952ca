// Stand-in for the Cast framework (it needs Google Play services' cast module, absent here): only the members this project calls.
package com.google.android.gms.cast.framework;

import android.content.Context;

/**
 * No cast device can be found, so the state stays NO_DEVICES_AVAILABLE.
 */
public class CastContext {
    private static CastContext instance;

    public static synchronized CastContext getSharedInstance(Context context) {
        // Any thread may call this here; the Cast framework requires the main thread.
        if (instance == null) {
            instance = new CastContext();
        }
        return instance;
    }

    public int getCastState() {
        return CastState.NO_DEVICES_AVAILABLE;
    }
}
