package com.zallerio.basecode.interfaceCallback;

/**
 * The weather zip code was changed in settings or a weather card.
 */
public interface SettingZipcodeListener {
    /**
     * Carries no zip code, so the listener must fetch the new value itself.
     */
    void settingZipcode();
}
