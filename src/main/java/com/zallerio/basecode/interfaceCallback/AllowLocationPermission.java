package com.zallerio.basecode.interfaceCallback;

/**
 * The user agreed to give the location permission.
 */
public interface AllowLocationPermission {
    /**
     * Takes no arguments, so the grant itself is the whole message.
     */
    void allowPermission();
}
