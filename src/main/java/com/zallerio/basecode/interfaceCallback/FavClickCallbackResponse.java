package com.zallerio.basecode.interfaceCallback;

import com.zallerio.basecode.model.SavedResult;
import java.util.ArrayList;

/**
 * Hands on the saved (favourite) list after it changed.
 */
public interface FavClickCallbackResponse {
    /**
     * list is the whole saved list after the change, not just the changed item.
     */
    void getFavoriteCallback(ArrayList<SavedResult> list);
}
