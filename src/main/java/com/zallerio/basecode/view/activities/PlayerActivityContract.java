package com.zallerio.basecode.view.activities;

/**
 * Article screen and its presenter: the presenter sends the DMP behaviour ping and reports the
 * result through PlayerSetDMP.
 */
public interface PlayerActivityContract {

    interface PlayerActivityView {
    }

    interface PlayerSetDMP {
        void onResponOnDMP(String response);

        void onFailureOnDMP(String message);
    }

    interface PlayerActivityPresenter {
        /**
         * Sends the behaviour ping; the outcome comes back through PlayerSetDMP callbacks, not a
         * return value.
         */
        void setBehavioural(String appId, String category, String userId, String deviceID);
    }
}
