package com.zallerio.basecode.interfaceCallback;

import android.widget.ToggleButton;

/**
 * The temperature unit toggle was tapped.
 */
public interface ToggleClickListener {
    /**
     * The new unit must be read from the toggle's checked state.
     */
    void toggleButtonClicked(ToggleButton toggleButton);
}
