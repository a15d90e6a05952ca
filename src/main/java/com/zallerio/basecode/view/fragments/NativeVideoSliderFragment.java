/*
 * Builds a horizontal slider block as a plain View for a caller to place; the class extends
 * nothing, so it has no fragment lifecycle. The constructor keeps the activity, block data and
 * helpers, and obtains a LayoutInflater. getView inflates the given layout, then initializeObject
 * binds the title, the spacer and a horizontal RecyclerView fed by HorizontalSliderAdapter. Each
 * getView call inflates and binds a new view.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Context;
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
    private int topVideoViewHeight;
    private BlocksModel blocksModel;
    private LinearLayoutManager linearLayoutManager;
    private DataBaseHandler dataBaseHandler;
    private int layoutId;
    protected RecyclerView recyclerView;
    private TextView tvBlockTitle,tvSpace;
    private ImageView ivBlockLogo;
    private View view;
    private UtilityClass utilityClass;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private SetUpModel setUpModel;
    private ArrayList<SavedResult> favoriteMainList;
    protected ProgressBar progressBar;

    /**
     * favoriteMainList and dataBaseHandler are handed to the adapter unchanged.
     */
    public NativeVideoSliderFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass,
                                     DataBaseHandler dataBaseHandler, SetUpModel setUpModel, ArrayList<SavedResult> favoriteMainList) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.favoriteMainList = favoriteMainList;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public View getView() {
        // Inflated with a null parent, so the root gets no layout params from its XML; the
        // container the caller adds it to supplies them.
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }


    /**
     * Needs the view from getView. The layout must contain recycler_view, tvTitle, ivBlockLogo and
     * tvSpace.
     */
    void initializeObject() {
        recyclerView = view.findViewById(R.id.recycler_view);
        tvBlockTitle = view.findViewById(R.id.tvTitle);
        ivBlockLogo = view.findViewById(R.id.ivBlockLogo);


        // The logo follows the title: both are shown only when the title is non-null and
        // non-empty.
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && blocksModel.getTitle().length() > 0) {
            tvBlockTitle.setVisibility(View.VISIBLE);
            ivBlockLogo.setVisibility(View.VISIBLE);
            tvBlockTitle.setText(blocksModel.getTitle());

        } else {
            ivBlockLogo.setVisibility(View.GONE);
            tvBlockTitle.setVisibility(View.GONE);
        }

        try {
            // Only the value light (in any case) picks the light title colour. Null, empty or any
            // other value picks the dark one.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvSpace = view.findViewById(R.id.tvSpace);

        ViewGroup.LayoutParams params = tvSpace.getLayoutParams();
        // The spacer takes the flat margin when the card theme matches card_flat_theme, and the
        // card margin otherwise.
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
            params.height = (int) activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        } else {
            params.height = (int) activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        }

        tvSpace.setLayoutParams(params);

        // Horizontal and not reversed, so the block's assets scroll left to right in list order.
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new HorizontalSliderAdapter(blocksModel.getNewAssetList(), blocksModel, activity
                , dataBaseHandler, setUpModel, favoriteMainList, utilityClass, true));

    }


}
