/*
 * Builds a block of text-only cards: BlockFragment's list with the image and the play icon hidden.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;

import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.FavClickCallbackResponse;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;

import java.util.ArrayList;

/**
 * Builds a "headline" block: the block's assets as text-only cards (title, source, date).
 */
public class NewHeadlineFragment extends BlockFragment {

    /**
     * Takes the favourites list before the callback, the reverse of the sibling builders; super
     * receives them in its own order.
     */
    public NewHeadlineFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass,
                               DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods,
                               ArrayList<SavedResult> favoriteMainList, FavClickCallbackResponse favClickCallbackResponse) {
        super(activity, blocksModel, layoutId, utilityClass, dataBaseHandler, setUpModel, googleAnalyticsMethods, favClickCallbackResponse, favoriteMainList);
    }

    /**
     * Returning false also keeps the image and play icon off commonViewHolder, so the shared
     * binding gets no image views.
     */
    @Override
    boolean showImage() {
        return false;
    }
}
