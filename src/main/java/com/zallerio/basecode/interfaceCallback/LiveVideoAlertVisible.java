/*
 * Callback reporting whether a live video alert is visible at a given list position.
 */
package com.zallerio.basecode.interfaceCallback;

public interface LiveVideoAlertVisible {
    void AlertVideoVisible(boolean b, int position);
}
