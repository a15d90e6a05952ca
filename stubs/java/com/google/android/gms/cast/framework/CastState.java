// Stand-in for the Cast framework (it needs Google Play services' cast module, absent here): only the members this project calls.
package com.google.android.gms.cast.framework;

public final class CastState {
    public static final int NO_DEVICES_AVAILABLE = 1;
    public static final int CONNECTED = 4;
}
