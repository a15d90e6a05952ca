// Stand-in for the Criteo publisher SDK (not served here): only the members this project calls.
package com.criteo.publisher;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.criteo.publisher.model.AdUnit;

import java.util.List;

public class Criteo {

    /**
     * Test switch of this stand-in: while true every bid request answers no bid; otherwise every
     * request gets a bid.
     */
    public static boolean noFill;
    private static Criteo instance;

    /**
     * Null before init() in this stub; Criteo itself throws when not initialized.
     */
    public static Criteo getInstance() {
        return instance;
    }

    /**
     * Answers on the main thread with a bid, or with null (no bid) while noFill is set.
     */
    public void loadBid(AdUnit adUnit, final BidResponseListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(noFill ? null : new Bid());
            }
        });
    }

    public static class Builder {

        public Builder(Application application, String criteoPublisherId) {
        }

        public Builder adUnits(List<AdUnit> adUnits) {
            return this;
        }

        public Builder debugLogsEnabled(boolean enabled) {
            return this;
        }

        public Criteo init() {
            if (instance == null) {
                instance = new Criteo();
            }
            return instance;
        }
    }
}
