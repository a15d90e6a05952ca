/*
 * Builds a two-column grid of image cards without favourite buttons.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;

import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.UtilityClass;

import java.util.ArrayList;

/**
 * Builds a "two_column_grid" block: the assets as image cards, two per row.
 */
public class NewTwoColGridFragment extends BlockFragment {

    public NewTwoColGridFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass,
                                 DataBaseHandler dataBaseHandler, SetUpModel setUpModel, ArrayList<SavedResult> favoriteMainList) {
        // Passes null analytics and a null favourites callback; the null callback hides the
        // favourite button.
        super(activity, blocksModel, layoutId, utilityClass, dataBaseHandler, setUpModel, null, null, favoriteMainList);
    }

    /**
     * Keeps the 16:9 ratio on half-width columns: a 1080 px screen gives 540 × 9/16 = 303 px
     * images.
     */
    @Override
    int spanCount() {
        return 2;
    }
}
