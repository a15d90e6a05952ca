package com.zallerio.basecode.playerPresenter;

import com.zallerio.basecode.model.ProfileVersionResponse;

/**
 * Home screen and its presenter: the presenter fetches the profile versions shown in settings.
 */
public interface MainActivityContract {

    interface View {
        void onSuccess(ProfileVersionResponse profileVersionResponse);

        void onFailed(String message);
    }

    interface Presenter {
        /**
         * The answer arrives later through View.onSuccess or View.onFailed, not as a return value.
         */
        void getProfileVersion(String profileId);
    }
}
