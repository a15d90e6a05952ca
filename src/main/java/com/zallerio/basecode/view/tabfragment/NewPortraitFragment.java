/*
 * Builds a two-column grid of tall image cards without favourite buttons.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;

import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;

import java.util.ArrayList;

/**
 * Builds a "portrait" block: the assets as portrait (3:4) image cards, two per row.
 */
public class NewPortraitFragment extends BlockFragment {

    public NewPortraitFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass,
                 DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods,
                 ArrayList<SavedResult> favoriteMainList) {
        // The callback is null, so no card gets a favourite button.
        super(activity, blocksModel, layoutId, utilityClass, dataBaseHandler, setUpModel, googleAnalyticsMethods, null, favoriteMainList);
    }

    /**
     * Above 1, so getView uses a two-column grid and each card gets half the screen width.
     */
    @Override
    int spanCount() {
        return 2;
    }

    /**
     * The image height is 4/3 of its width: on a 1080 px screen, 540 px columns give 720 px
     * images.
     */
    @Override
    float imageRatio() {
        return 4 / 3f;
    }
}
