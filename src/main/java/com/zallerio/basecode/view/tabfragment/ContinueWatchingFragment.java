/*
 * Fills its block from the network instead of from the block data. bindAssets asks the marker
 * service for the user's recent videos and passes them to showFetchedAssets, which shows them or
 * hides the block. A tap on any card goes to onCardClick, which starts the native player for a
 * result.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.GetRecentModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.tabactivity.NativePlayerActivity;

/**
 * Builds a "continue_watching" block: the signed-in user's recently played videos (their markers).
 * A tapped video opens the native player with request code 420 and this block's feed position
 * under "key_refresh", which HomeActivity hands back to the feed so the row is redrawn.
 * Without a user, or with no recent videos, the block is hidden.
 */
public class ContinueWatchingFragment extends BlockFragment {

    /**
     * This is the block's index in the feed, not a card's position, and it is sent back as
     * key_refresh.
     */
    private int position;
    private String userId;

    public ContinueWatchingFragment(Activity activity, BlocksModel blocksModel, int layoutId, DataBaseHandler dataBaseHandler,
                                    SetUpModel setUpModel, int position, UtilityClass utilityClass, String userId) {
        super(activity, blocksModel, layoutId, utilityClass, dataBaseHandler, setUpModel, null, null, null);
        this.position = position;
        this.userId = userId;
    }

    @Override
    void bindAssets() {
        // A null or empty user id hides the block without making any request.
        if (userId == null || userId.equalsIgnoreCase("")) {
            view.setVisibility(View.GONE);
            return;
        }
        // The request runs asynchronously. getView has already returned the view, so the block
        // first appears without cards and is filled or hidden when the reply arrives.
        RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class)
                .getRecentVideos(userId, "0", System.currentTimeMillis()).enqueue(new retrofit2.Callback<GetRecentModel>() {
                    @Override
                    public void onResponse(@NonNull retrofit2.Call<GetRecentModel> call, @NonNull retrofit2.Response<GetRecentModel> response) {
                        // A reply without a body gives null; that, or an empty result list, hides
                        // the block through showFetchedAssets.
                        showFetchedAssets(response.body() == null ? null : response.body().getResults());
                    }

                    @Override
                    public void onFailure(@NonNull retrofit2.Call<GetRecentModel> call, @NonNull Throwable t) {
                        // Any failure hides the block rather than leaving an empty row.
                        view.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    boolean handlesClick(NewAssetModel asset) {
        // Every card uses onCardClick, so the shared opening is never wired here.
        return true;
    }

    @Override
    void onCardClick(NewAssetModel asset, int assetPosition, View card) {
        Intent intent = new Intent(activity, NativePlayerActivity.class);
        intent.putExtra("block_modal", blocksModel);
        // The tapped card's index within the block; the block itself travels as block_modal.
        intent.putExtra("POS", assetPosition);
        intent.putExtra("setUpModel", setUpModel);
        intent.putExtra("key_refresh", position);
        activity.startActivityForResult(intent, 420);
    }
}
