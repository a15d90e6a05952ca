package com.zallerio.basecode.interfaceCallback;

import android.app.Dialog;
import android.widget.Button;

/**
 * The user asked to sign out from the dialog opened from page 'from'.
 */
public interface SignoutResponse {
    /**
     * The dialog and button are handed over, so the listener updates and dismisses them.
     */
    void signOut(Dialog dialog, String from, Button logout);
}
