/*
 * Builds a horizontally scrolling content block as a plain View. The constructor keeps the
 * activity, block data, helpers and shared favorites list, and getView inflates the layout and
 * configures it. The setup matches the headline block: it shows and tints the title and sizes the
 * spacer by card theme. Here, though, the list scrolls sideways and is backed by
 * HorizontalSliderAdapter with its final flag set to false. View fields are only set once getView
 * has run.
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
import com.zallerio.basecode.adapter.HorizontalSliderAdapter;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.UtilityClass;

import java.util.ArrayList;

public class HorizontalSliderFragment {

    private View view;
    private TextView tvBlockTitle,tvSpace;
    private Activity activity;
    private BlocksModel blocksModel;
    private int layoutId;
    protected ProgressBar progressBar;
    protected RecyclerView recyclerView;
    private DataBaseHandler dataBaseHandler;
    private LayoutInflater layoutInflater;
    private UtilityClass utilityClass;
    private SetUpModel setUpModel;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Handed to the adapter as the same reference, so favorite changes made there are seen by the
     * creator of this block.
     */
    private ArrayList<SavedResult> favoriteMainList;

    public HorizontalSliderFragment(Activity activity, BlocksModel blocksModel, int layoutId
            , UtilityClass utilityClass, DataBaseHandler dataBaseHandler, SetUpModel setUpModel,
                                    ArrayList<SavedResult> favoriteMainList) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.favoriteMainList = favoriteMainList;
        layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public View getView() {
        // Each call builds a new view with no parent and a new adapter; the caller attaches the
        // result.
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    void initializeObject() {
        recyclerView = view.findViewById(R.id.recycler_view);
        tvBlockTitle = view.findViewById(R.id.tvTitle);
        // A null or empty title hides the title view; any other text, even blank spaces, shows it.
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && blocksModel.getTitle().length() > 0) {
            tvBlockTitle.setVisibility(View.VISIBLE);
            tvBlockTitle.setText(blocksModel.getTitle());
        } else {
            tvBlockTitle.setVisibility(View.GONE);
        }
        try {
            // Only "light", ignoring case, selects the light color; anything else gives the dark
            // title color. Errors such as a missing resource are logged and leave the layout color
            // in place.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) &&
                    setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvSpace = view.findViewById(R.id.tvSpace);
        ViewGroup.LayoutParams layoutParams = tvSpace.getLayoutParams();
        // getCardTheme must not be null here, because this check is not guarded. The flat theme
        // gives the flatMargin height and all others get cardMargin.
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        } else {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        }
        tvSpace.setLayoutParams(layoutParams);
        // Horizontal orientation with reverseLayout false makes the assets scroll sideways in list
        // order.
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new HorizontalSliderAdapter(blocksModel.getNewAssetList(), blocksModel,
                activity, dataBaseHandler, setUpModel, favoriteMainList,utilityClass,false));
    }
}
