package com.elviza.android.ads;

import android.content.Context;

/**
 * Whether the device is in a GDPR country, by the geo lookup (device locale as fall-back). Call
 * off the UI thread; the country is looked up once per process.
 */
final class GDPRCountryHelper {

    static String countryCode;

    private GDPRCountryHelper() {
    }

    static boolean isGdprCountry(Context context) {
        // A found country is reused for the process. A null result is looked up again on the next
        // call.
        if (countryCode == null) {
            countryCode = GDPRUtil.fetchCountryCode(context);
        }
        return GDPRUtil.GDPR_COUNTRIES.contains(countryCode);
    }
}
