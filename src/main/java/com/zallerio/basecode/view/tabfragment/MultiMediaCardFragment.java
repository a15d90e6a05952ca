package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.tabactivity.NativePlayerActivity;

import java.util.ArrayList;

/**
 * Builds a "player" block: image cards of audio and video assets. An audio card goes to the home
 * page's audio handling (the full player screen); a video card opens the native player with the
 * block and the tapped position, as the native video slider does; other cards open as articles.
 */
public class MultiMediaCardFragment extends BlockFragment {

    private HomePageFragment homePageFragment;

    public MultiMediaCardFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass,
                                  DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods,
                                  HomePageFragment homePageFragment, ArrayList<SavedResult> favoriteMainList) {
        // The home page fragment also serves as the favourites callback, so these cards keep their
        // favourite button.
        super(activity, blocksModel, layoutId, utilityClass, dataBaseHandler, setUpModel, googleAnalyticsMethods, homePageFragment, favoriteMainList);
        this.homePageFragment = homePageFragment;
    }

    @Override
    boolean handlesClick(NewAssetModel asset) {
        // Case-insensitive. A null type or any other type falls through to the shared article
        // opening.
        return asset.getType() != null && (asset.getType().equalsIgnoreCase("audio") || asset.getType().equalsIgnoreCase("video"));
    }

    @Override
    void onCardClick(NewAssetModel asset, int position, View card) {
        // handlesClick already guarantees a non-null audio or video type here.
        if (asset.getType().equalsIgnoreCase("audio")) {
            homePageFragment.getAudioResponse(asset, card);
        } else {
            Intent intent = new Intent(activity, NativePlayerActivity.class);
            intent.putExtra("block_modal", blocksModel);
            intent.putExtra("POS", position);
            intent.putExtra("setUpModel", setUpModel);
            // Unlike the continue-watching cards, no "key_refresh" is sent.
            activity.startActivityForResult(intent, 1117);
        }
    }
}
