// Stand-in for Google Mobile Ads (not served here): only the members this project calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Test switch of this stand-in: while true, every ad load reports no fill (code 3); otherwise
     * every load succeeds.
     */
    public static boolean noFill;

    public static void initialize(Context context) {
    }
}
