package com.zallerio.basecode.interfaceCallback;

/**
 * The sign-up / login prompt was tapped.
 */
public interface SignUpListener {
    /**
     * Takes no arguments, so one tap covers both sign-up and login.
     */
    void OnSignUp();
}
