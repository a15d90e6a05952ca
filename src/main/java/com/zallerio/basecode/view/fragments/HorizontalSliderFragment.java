/*
 * Builds one horizontally scrolling row for a content block: it inflates a layout chosen by the
 * caller, shows the block's title when there is one, colours that title from the setup model,
 * sizes a spacer by card theme and attaches a horizontal RecyclerView backed by
 * HorizontalSliderAdapter. The constructor only stores its inputs and fetches the inflater. All
 * view work happens in getView, which inflates first and then runs initializeObject, in that
 * order. The class is a plain object that extends nothing, so no Android lifecycle callbacks reach
 * it.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Context;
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
    protected RecyclerView recyclerView;
    private View view;
    private LayoutInflater layoutInflater;
    private Activity activity;
    private BlocksModel blocksModel;
    private int layoutId;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private LinearLayoutManager linearLayoutManager;
    private ArrayList<SavedResult> favoriteMainList;
    private TextView tvSpace, tvBlockTitle;
    private int topVideoViewHeight;
    protected ProgressBar progressBar;

    /**
     * The activity must be non-null because the inflater is fetched from it here; the favourites
     * list is kept and handed on to the adapter.
     */
    public HorizontalSliderFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, ArrayList<SavedResult> favoriteMainList) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.favoriteMainList = favoriteMainList;

        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Each call inflates a new view and rebinds every view field to it, so this object tracks only
     * the view from the latest call. Inflating with a null root means the caller must attach the
     * returned view to a parent.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    void initializeObject() {
        recyclerView = view.findViewById(R.id.recycler_view);
        tvBlockTitle = view.findViewById(R.id.tvTitle);
        /**set block title**/
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && blocksModel.getTitle().length() > 0) {
            // The title shows only when it is non-null and non-empty; otherwise GONE removes it
            // from the layout, so it takes no space.
            tvBlockTitle.setVisibility(View.VISIBLE);
            tvBlockTitle.setText(blocksModel.getTitle());
        } else {
            tvBlockTitle.setVisibility(View.GONE);
        }
        /**set block title text color**/
        try {
            // Only "light", in any case, selects the light text colour. Null, empty or any other
            // value gives the dark block-title colour. An exception is printed and leaves the
            // colour from the layout.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**setting margins according card type*/
        tvSpace = view.findViewById(R.id.tvSpace);
        ViewGroup.LayoutParams layoutParams = tvSpace.getLayoutParams();
        // The spacer height switches between two dimension resources: flatMargin when the card
        // theme equals the flat-theme string, ignoring case, and cardMargin otherwise. The
        // comparison is called on the theme value, so that value must be non-null.
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        } else {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        }
        tvSpace.setLayoutParams(layoutParams);
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the block's asset list and the block itself, together with the shared
        // database handler, setup model, favourites and utility object.
        recyclerView.setAdapter(new HorizontalSliderAdapter(blocksModel.getNewAssetList(), blocksModel, activity, dataBaseHandler, setUpModel, favoriteMainList, utilityClass, false));

    }
}
