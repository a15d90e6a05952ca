/*
 * Callback invoked when a notification topic item at a position is clicked, passing along a
 * UtilityClass instance for the handler to use.
 */
package com.zallerio.basecode.interfaceCallback;

import com.zallerio.basecode.model.TopicModal;
import com.zallerio.basecode.utility.UtilityClass;

public interface NotificationCliclListener {
    void notificationClicked(UtilityClass utilityClass1, TopicModal item, int position);
}
