/*
 * Reuses BlockFragment only for the block layout, title and spacer. bindAssets swaps in a
 * horizontal list run by MobPinnedContent, which gets the pinned items, the callback, the feed
 * list and the setup. CardAdapter and its card hooks therefore never run for this block.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.interfaceCallback.PinnedInterface;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.view.tabadapter.MobPinnedContent;

import java.util.ArrayList;

/**
 * Builds the pinned content row at the top of the feed: the playable pinned assets in a horizontal
 * list (MobPinnedContent); a tapped video goes to the callback, which plays it in the floating
 * player.
 */
public class PinnedContentFragment extends BlockFragment {

    /**
     * The pinned items, shown instead of the block's own asset list.
     */
    private ArrayList<NewAssetModel> pinnedContentItemList;
    private PinnedInterface callback;
    private RecyclerView feedRecyclerView;
    private NewPinedContentModel newPinedContentModel;

    public PinnedContentFragment(Activity activity, ArrayList<NewAssetModel> pinnedContentItemList, PinnedInterface callback,
                                 RecyclerView feedRecyclerView, SetUpModel setUpModel, NewPinedContentModel newPinedContentModel,
                                 BlocksModel blocksModel, int layoutId) {
        // Passes a null UtilityClass, database and callbacks to the base, which uses them only in
        // CardAdapter, and this block never creates one.
        super(activity, blocksModel, layoutId, null, null, setUpModel, null, null, null);
        this.pinnedContentItemList = pinnedContentItemList;
        this.callback = callback;
        this.feedRecyclerView = feedRecyclerView;
        this.newPinedContentModel = newPinedContentModel;
    }

    @Override
    void bindAssets() {
        // Replaces the layout manager that getView chose from spanCount, so the row scrolls
        // sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new MobPinnedContent(activity, pinnedContentItemList, callback, feedRecyclerView,
                setUpModel, newPinedContentModel, blocksModel));
    }
}
