/*
 * Builds a block of image cards with all BlockFragment defaults: one card per row, each image 9/16
 * of the screen width tall.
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
 * Builds a "mega" block: each asset as a large card with its full-width image.
 */
public class NewMegaCardFragment extends BlockFragment {

    public NewMegaCardFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass,
                 DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods,
                 FavClickCallbackResponse favClickCallbackResponse, ArrayList<SavedResult> favoriteMainList) {
        // Every argument passes through unchanged, so the favourite button depends only on whether
        // the callback is null.
        super(activity, blocksModel, layoutId, utilityClass, dataBaseHandler, setUpModel, googleAnalyticsMethods, favClickCallbackResponse, favoriteMainList);
    }
}
