/*
 * Contract for asking the server to log out the account with this email.
 */
package com.zallerio.basecode.playerPresenter;

public interface LogoutPresenter {
    void logoutData(String email);
}
