/*
 * Builds a block of image cards like the feature block, then adds each asset's summary after the
 * shared binding.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.view.View;

import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.FavClickCallbackResponse;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;

import java.util.ArrayList;

import com.zallerio.basecode.model.NewAssetModel;

/**
 * Builds an "extended_details" block: image cards that also show each asset's summary.
 */
public class NewExtendedCardFragment extends BlockFragment {

    public NewExtendedCardFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass,
                                   DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods,
                                   FavClickCallbackResponse favClickCallbackResponse, ArrayList<SavedResult> favoriteMainList) {
        // Every argument passes through unchanged. That gives one column, 16:9 images, and a
        // favourite button whenever the callback is not null.
        super(activity, blocksModel, layoutId, utilityClass, dataBaseHandler, setUpModel, googleAnalyticsMethods, favClickCallbackResponse, favoriteMainList);
    }

    @Override
    void bindCard(CardHolder holder, NewAssetModel asset) {
        // A null, empty or "null" summary (in any case) leaves the summary view untouched; a real
        // summary is made visible and filled.
        if (asset.getSummary() != null && !asset.getSummary().equalsIgnoreCase("") && !asset.getSummary().equalsIgnoreCase("null")) {
            holder.assetsSummary.setVisibility(View.VISIBLE);
            holder.assetsSummary.setText(asset.getSummary());
        }
    }
}
