/*
 * Builds one content block as a plain View rather than an Android Fragment. The constructor stores
 * the activity, block data, shared helpers and favorites list, and getView inflates the given
 * layout and wires it. initializeObject shows the block title, tints it from the setup's
 * background text color, sizes a spacer by card theme, and hands the block's asset list to a
 * vertical HeadlineWithPreviewAdapter. The favorites list and click callback go to the adapter as
 * the same references, so favorite state is shared with whoever created this object. None of the
 * view fields are set until getView has run.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.adapter.HeadlineWithPreviewAdapter;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.FavClickCallbackResponse;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;

import java.util.ArrayList;

public class HeadlineWithPreviewFragment {

    private View view;
    private TextView tvTitle;
    private Activity activity;
    private BlocksModel blocksModel;
    private int layoutId;
    protected ProgressBar progressBar;
    protected RecyclerView recyclerView;
    private TextView tvSpace;
    private ArrayList<SavedResult> favoriteMainList;
    private DataBaseHandler dataBaseHandler;
    private LayoutInflater layoutInflater;
    private UtilityClass utilityClass;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private SetUpModel setUpModel;
    private FavClickCallbackResponse favClickCallbackResponse;

    public HeadlineWithPreviewFragment(Activity activity, BlocksModel blocksModel, int layoutId
            , UtilityClass utilityClass, DataBaseHandler dataBaseHandler, SetUpModel setUpModel,
                                       GoogleAnalyticsMethods googleAnalyticsMethods,
                                       ArrayList<SavedResult> favoriteMainList,
                                       FavClickCallbackResponse favClickCallbackResponse) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.favoriteMainList = favoriteMainList;
        this.favClickCallbackResponse = favClickCallbackResponse;
        // The inflater is fetched once from the activity, so getView can be called later without a
        // context at hand.
        layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public View getView() {
        // Each call inflates a fresh layout with no parent and builds a new adapter. The fields
        // then refer to the newest view, and the caller must attach the returned view itself.
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    void initializeObject() {
        recyclerView = view.findViewById(R.id.recycler_view);
        tvTitle = view.findViewById(R.id.tvTitle);
        // The title shows only when it is non-null and non-empty; a title made of spaces still
        // counts as present.
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && blocksModel.getTitle().length() > 0) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(blocksModel.getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        try {
            // Only the value "light", in any letter case, picks the light text color; null, empty
            // or any other value falls to the dark title color. A failure here is logged, and the
            // title keeps the color from the layout.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) &&
                    setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvSpace = view.findViewById(R.id.tvSpace);
        ViewGroup.LayoutParams layoutParams = tvSpace.getLayoutParams();
        // getCardTheme must be non-null, since this comparison sits outside the try block. The
        // flat theme gets the flatMargin spacer height and every other theme gets the cardMargin
        // one.
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        } else {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        }
        // The changed params are set back so the spacer is laid out again with the new height.
        tvSpace.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new HeadlineWithPreviewAdapter(blocksModel.getNewAssetList(), blocksModel, activity,
                dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, favClickCallbackResponse, utilityClass,"HeadLineWithPreview"));
    }

}
