/*
 * Builds a breaking news block as text-only cards, one per row, with share buttons but no
 * favourite button.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;

import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.UtilityClass;

import java.util.ArrayList;

/**
 * Builds a "breaking_news" block of the feed: its assets as text-only cards.
 */
public class BreakingNewsFragment extends BlockFragment {

    public BreakingNewsFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass,
                                SetUpModel setUpModel, ArrayList<SavedResult> favoriteMainList) {
        // Passes a null database, analytics and favourites callback; the null callback hides the
        // favourite button on every card.
        super(activity, blocksModel, layoutId, utilityClass, null, setUpModel, null, null, favoriteMainList);
    }

    @Override
    boolean showImage() {
        return false;
    }
}
