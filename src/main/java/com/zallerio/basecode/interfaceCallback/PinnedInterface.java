package com.zallerio.basecode.interfaceCallback;

import android.view.View;
import android.widget.ImageView;

/**
 * A pinned-content video item was tapped.
 */
public interface PinnedInterface {
    /**
     * Gets the video area and the pin icon, so the listener can update those views directly.
     */
    void setOnItemPinned(View videoArea, int activeVideoItem, ImageView pinnedImg);
}
