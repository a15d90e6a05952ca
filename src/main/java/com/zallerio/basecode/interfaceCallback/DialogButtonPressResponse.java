package com.zallerio.basecode.interfaceCallback;

import android.app.Dialog;

/**
 * Buttons of the app's dialogs; requestCode tells which dialog was shown.
 */
public interface DialogButtonPressResponse {
    /**
     * The dialog is handed over, so the listener decides whether to dismiss it.
     */
    void dialogLeftButtonPressed(Dialog dialog, int requestCode);
    void dialogRightButtonPressed(Dialog dialog, int requestCode);
    void dialogOKButtonPressed(Dialog dialog, int requestCode);
}
