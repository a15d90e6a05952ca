/*
 * Callback through which an implementer receives a list of saved favourite results.
 */
package com.zallerio.basecode.interfaceCallback;

import com.zallerio.basecode.model.SavedResult;

import java.util.ArrayList;

public interface FavClickCallbackListener {
    void getFavoriteData(ArrayList<SavedResult> list);
}
