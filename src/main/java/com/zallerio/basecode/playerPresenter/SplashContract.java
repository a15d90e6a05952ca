package com.zallerio.basecode.playerPresenter;

import com.zallerio.basecode.model.AppProfile;

/**
 * Splash screen and its presenter: the presenter fetches the app profile and hands it to the view.
 */
public interface SplashContract {

    interface View {
        void onSuccess(AppProfile appProfile);

        void onFailure(String message);
    }

    interface Presenter {
        /**
         * The result comes back through View.onSuccess or View.onFailure.
         */
        void getProfileData(String profileId, String version, String platform);
    }
}
