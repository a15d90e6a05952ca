package com.zallerio.basecode.interfaceCallback;

import com.zallerio.basecode.model.SavedResult;

import java.util.ArrayList;

/**
 * Callback that hands an implementer an updated list of saved favourite results.
 */
public interface UpdateFavoriteListListener {
    void getFavList(ArrayList<SavedResult> favList);
}
