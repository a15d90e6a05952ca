/*
 * A static holder whose clearCache empties ChocolateAdCache, dropping every cached winner and VAST
 * task.
 */
package com.elviza.android.ads;

final class InternalPreRollVideoAd {

    private InternalPreRollVideoAd() {
    }

    static void clearCache() {
        ChocolateAdCache.clear();
    }
}
