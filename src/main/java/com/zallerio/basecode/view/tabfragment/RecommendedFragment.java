/*
 * Shows a recommendations block by chaining two network calls. bindAssets first asks for the
 * user's keywords by user id and profile id, then searches with those keywords and passes the
 * results to showFetchedAssets from BlockFragment. The block is hidden when there is no user, when
 * either request fails, or when the first reply has no keywords. handlesClick claims every card,
 * so each tap goes to onCardClick and on to the listener with the asset's uuid.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.RecommendedClickListener;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.GetAudiencesModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.RecommendedModal;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.UtilityClass;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds a "behavioral_recommendations" block: for a signed-in user it asks the DMP for the user's
 * audience keywords, searches assets for them and lists the results; a tapped card goes to the
 * listener with the asset's id. Without a user, or when nothing is found, the block is hidden.
 */
public class RecommendedFragment extends BlockFragment {

    /**
     * Receives the uuid of each tapped card, together with the setup model.
     */
    private RecommendedClickListener recommendedClickListener;
    /**
     * Null or blank hides the block before any request is made.
     */
    private String userId;

    public RecommendedFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass,
                               DataBaseHandler dataBaseHandler, SetUpModel setUpModel, RecommendedClickListener recommendedClickListener,
                               ArrayList<SavedResult> favoriteMainList, String userId) {
        // Passes null in the two slots other block types use for analytics and one more argument,
        // so this block depends only on the listener given here.
        super(activity, blocksModel, layoutId, utilityClass, dataBaseHandler, setUpModel, null, null, favoriteMainList);
        this.recommendedClickListener = recommendedClickListener;
        this.userId = userId;
    }

    @Override
    void bindAssets() {
        // equalsIgnoreCase("") only matches an empty string, so a userId of spaces still goes
        // through to the request.
        if (userId == null || userId.equalsIgnoreCase("")) {
            view.setVisibility(View.GONE);
            return;
        }
        // One service instance is built here and used for both requests.
        RetrofitGetData getDataService = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
        // The last argument is the current time, so it differs from one call to the next.
        getDataService.getRecommendedKeyWord(userId, setUpModel.getProfileId(), "keywords", "android", System.currentTimeMillis())
                .enqueue(new Callback<GetAudiencesModel>() {
                    @Override
                    public void onResponse(@NonNull Call<GetAudiencesModel> call, @NonNull Response<GetAudiencesModel> response) {
                        // An empty or missing keyword value hides the block, and the second
                        // request is never made.
                        if (response.body() == null || utilityClass.isNullOrEmpty(response.body().getKeywords())) {
                            view.setVisibility(View.GONE);
                            return;
                        }
                        // The keywords go to the search exactly as the first reply returned them.
                        getDataService.getRecommendedVideos(response.body().getKeywords(), 1).enqueue(new Callback<RecommendedModal>() {
                            @Override
                            public void onResponse(@NonNull Call<RecommendedModal> call, @NonNull Response<RecommendedModal> response) {
                                // A null body passes null rather than throwing, so
                                // showFetchedAssets must cope with a null list.
                                showFetchedAssets(response.body() == null ? null : response.body().getResults());
                            }

                            @Override
                            public void onFailure(@NonNull Call<RecommendedModal> call, @NonNull Throwable t) {
                                // A failed search hides the block, just as a failed keyword lookup
                                // does.
                                view.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onFailure(@NonNull Call<GetAudiencesModel> call, @NonNull Throwable t) {
                        view.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    boolean handlesClick(NewAssetModel asset) {
        // Returning true for every asset sends all taps to onCardClick below.
        return true;
    }

    @Override
    void onCardClick(NewAssetModel asset, int position, View card) {
        // Only the asset's uuid is forwarded, not its position or card view.
        recommendedClickListener.recomendedClicked(setUpModel, asset.getUuid());
    }
}
