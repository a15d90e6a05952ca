/*
 * Shows a block as a two-column grid of square images. It changes only the grid settings of
 * BlockFragment and keeps all of its other behaviour.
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
 * Builds a "square" block: the assets as square image cards, two per row.
 */
public class SquareFragment extends BlockFragment {

    public SquareFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass,
                 DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods,
                 ArrayList<SavedResult> favoriteMainList) {
        // Passes null in the same argument slot as the recommended block does, but unlike that
        // block keeps the analytics helper.
        super(activity, blocksModel, layoutId, utilityClass, dataBaseHandler, setUpModel, googleAnalyticsMethods, null, favoriteMainList);
    }

    @Override
    int spanCount() {
        // Two columns, so 5 assets fill three rows and the last row holds one card.
        return 2;
    }

    @Override
    float imageRatio() {
        // Width to height of 1, which makes each image square.
        return 1f;
    }
}
