package com.elviza.android.ads;

import java.util.Locale;

final class LVDOConstants {

    private LVDOConstants() {
    }

    /**
     * Ad events reported to the tracker; the value is the event name sent.
     */
    enum LVDOAdStatus {
        /**
         * The constructor argument is the event string that getValue returns.
         */
        VIEW_IMPRESSION("impression"),
        CLICK_IMPRESSION("click"),
        RECYCLED("recycled");

        private final String value;

        LVDOAdStatus(String value) {
            this.value = value;
        }

        String getValue() {
            return value;
        }
    }

    /**
     * In-house partners; the name is the lower-case constant, as in the config.
     */
    enum PARTNER {
        CHOCOLATE;

        @Override
        public String toString() {
            // Locale.US keeps the lower-casing the same on every device locale, so the name always
            // matches the config.
            return name().toLowerCase(Locale.US);
        }
    }
}
