/*
 * Builds a horizontally scrolling video block as a plain View, set up like the horizontal slider
 * block. The constructor keeps the activity, block data, helpers and shared favorites list, and
 * getView inflates the layout and configures it. A block logo image is shown or hidden together
 * with the title, the title is tinted from the setup's background text color, and a spacer is
 * sized by card theme. The assets go to HorizontalSliderAdapter with its final flag set to true,
 * the one argument that differs from the plain slider. View fields exist only after getView has
 * run.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class NativeVideoSliderFragment {

    private View view;
    private TextView tvBlockTitle, tvSpace;
    private Activity activity;
    private BlocksModel blocksModel;
    private int layoutId;
    protected ProgressBar progressBar;
    protected RecyclerView recyclerView;
    private DataBaseHandler dataBaseHandler;
    private ImageView ivBlockLogo;
    private LayoutInflater layoutInflater;
    private UtilityClass utilityClass;
    private SetUpModel setUpModel;
    private LinearLayoutManager linearLayoutManager;
    private ArrayList<SavedResult> favoriteMainList;

    /*******************************************************
     * Horizontal native video slider
     * ********************************/

    public NativeVideoSliderFragment(Activity activity, BlocksModel blocksModel, int layoutId
            , UtilityClass utilityClass, DataBaseHandler dataBaseHandler, SetUpModel setUpModel,
                                     ArrayList<SavedResult> favoriteMainList) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.favoriteMainList = favoriteMainList;
        // The inflater is taken once from the activity and reused on every getView call.
        layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public View getView() {
        // Each call builds a new view with no parent and a new adapter; the caller must attach the
        // returned view.
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    void initializeObject() {
        recyclerView = view.findViewById(R.id.recycler_view);
        tvBlockTitle = view.findViewById(R.id.tvTitle);
        ivBlockLogo = view.findViewById(R.id.ivBlockLogo);
        // Title and logo share one rule: both show for a non-null, non-empty title (even one of
        // spaces) and both hide otherwise, so the logo never appears alone.
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && blocksModel.getTitle().length() > 0) {
            tvBlockTitle.setVisibility(View.VISIBLE);
            ivBlockLogo.setVisibility(View.VISIBLE);
            tvBlockTitle.setText(blocksModel.getTitle());
        } else {
            tvBlockTitle.setVisibility(View.GONE);
            ivBlockLogo.setVisibility(View.GONE);
        }
        try {
            // Only "light", in any case, picks the light color; anything else, null included,
            // gives the dark title color. An exception is logged, and the layout color is kept.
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
        // getCardTheme must be non-null, as this line is not inside the try. The flat theme uses
        // the flatMargin height and all others use cardMargin.
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        } else {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        }
        // Setting the params back makes the new height take effect.
        tvSpace.setLayoutParams(layoutParams);
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the block's asset list and the favorites list as the same
        // references, so changes made through it are visible to the creator.
        recyclerView.setAdapter(new HorizontalSliderAdapter(blocksModel.getNewAssetList(), blocksModel,
                activity, dataBaseHandler, setUpModel, favoriteMainList, utilityClass,true));
    }

}
