/*
 * Binds a horizontal RecyclerView of pinned assets. Each row shows a thumbnail, a title and a
 * subtitle built from the source and the relative publish time, styled from the block and setup
 * models. Colours that never change between items are applied once when a ViewHolder is created.
 * Visibility and per-item styling are set again on every bind because holders are recycled. The
 * video overlay hands taps to the PinnedInterface callback, and a tap on a "link_photo" thumbnail
 * starts ArticleDetailPage for a result with the whole pinned list.
 */
package com.zallerio.basecode.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.PinnedInterface;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.HomeActivity;

import java.util.ArrayList;

/**
 * @Adapter Class is used to create pinned adapter and load images
 */

public class MobPinnedContent extends RecyclerView.Adapter<MobPinnedContent.ViewHolder> {

    /**
     * Host activity, used both as a Context and to call startActivityForResult, so it has to be an
     * Activity.
     */
    private Activity con;
    /**
     * Bind positions index straight into this list, and the same list is passed whole to the
     * detail page.
     */
    private ArrayList<NewAssetModel> pinnedValidMediaList;
    private int topVideoViewWidth;
    private int topVideoViewHeight;
    private PinnedInterface mAdapterCallback;
    private UtilityClass utility;
    /**
     * Only the first entry of its pinned content list is read, for the text colour applied in
     * ViewHolder.
     */
    private NewPinedContentModel newPinedContentModel;
    /**
     * Supplies the title bar colour, the accent bar switch and colour, and the asset icon switch.
     */
    private BlocksModel blocksModel;
    private RecyclerView recyclerView;
    private SetUpModel setUpModel;

    /**
     * Constructor to initialize the pinned params(content array)
     */
    public MobPinnedContent(Activity con, ArrayList<NewAssetModel> pinnedValidMediaList, PinnedInterface mAdapterCallback, RecyclerView recyclerView, SetUpModel setUpModel, NewPinedContentModel newPinedContentModel, BlocksModel blocksModel) {
        // The inner ViewHolder reads con, setUpModel, blocksModel and newPinedContentModel from
        // this instance, so all of them must be set here before RecyclerView creates any holder.
        this.con = con;
        this.pinnedValidMediaList = pinnedValidMediaList;
        this.newPinedContentModel = newPinedContentModel;
        this.blocksModel = blocksModel;
        this.utility = new UtilityClass(con);
        this.topVideoViewWidth = UtilityClass.getDeviceWidthForPinnedContaint(con);
        // The height field copies the width, so the stored size is square.
        this.topVideoViewHeight = topVideoViewWidth;
        this.mAdapterCallback = mAdapterCallback;
        this.recyclerView = recyclerView;
        this.setUpModel = setUpModel;
    }

    /**
     * @Override method creates the view holder of a horizontal list item
     */

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizantal_pinned_flat, parent, false);

        return new ViewHolder(itemView);
    }

    /**
     * @Override method to set values and create ui views
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        NewAssetModel singleHorizantalItemModel = pinnedValidMediaList.get(position);
        // Thumbnail loading is handed to UtilityClass, which also receives the holder and the
        // setup model.
        utility.loadImageView(con, singleHorizantalItemModel.getThumbnail(), holder.pinnedImage, holder, setUpModel);

        holder.pinnedTitle.setText(singleHorizantalItemModel.getTitle());
        holder.pinnedTitle.setTypeface(AppController.getInstance().latoRegular);

        // The type is compared ignoring case; INVISIBLE rather than GONE keeps the overlay's space
        // in the layout for non-video items.
        if (singleHorizantalItemModel.getType().equalsIgnoreCase("video")) {
            holder.pinnedVideoOverLayOnTop.setVisibility(View.VISIBLE);
        } else
            holder.pinnedVideoOverLayOnTop.setVisibility(View.INVISIBLE);


        // The overlay carries two tags so the callback can recover context from the view alone:
        // the keyed tag holds this row's video container and the plain tag holds the asset model.
        holder.pinnedVideoOverLayOnTop.setTag(R.string.videoClick, holder.videoContainer);
        holder.pinnedVideoOverLayOnTop.setTag(singleHorizantalItemModel);
        // The position is captured at bind time and passed to the callback along with the overlay
        // view.
        holder.pinnedVideoOverLayOnTop.setOnClickListener(v -> mAdapterCallback.setOnItemPinned(v, position, holder.pinnedVideoOverLayOnTop)
        );

        // If the block colour is missing or cannot be parsed, the exception is swallowed and the
        // bar keeps the colour it already had.
        try {
            holder.titleBar.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The accent bar shows only when the block value equals the actionEnabled string,
            // ignoring case; any exception, such as a null value, hides it.
            if (blocksModel.getAccentBar().equalsIgnoreCase(con.getString(R.string.actionEnabled))) {
                holder.bottomBarLayout.setVisibility(View.VISIBLE);
            } else
                holder.bottomBarLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            holder.bottomBarLayout.setVisibility(View.GONE);
        }

        try {
            // The icon needs both the block-level switch and an item-level value of "video"; on an
            // exception the visibility is left as it was.
            if (blocksModel.getAssetIconBlock().equalsIgnoreCase(con.getString(R.string.assetIconBlock))) {
                if (singleHorizantalItemModel.getAssetIconIndividual().equalsIgnoreCase("video")) {
                    holder.imgAssetsIcon.setVisibility(View.VISIBLE);
                } else
                    holder.imgAssetsIcon.setVisibility(View.GONE);
            } else
                holder.imgAssetsIcon.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.pinnedImage.setOnClickListener(view -> {
            try {
                // Only "link_photo" items open the detail page; a tap on any other type does
                // nothing here.
                if (singleHorizantalItemModel.getType().equalsIgnoreCase("link_photo")) {
                    Intent intent = new Intent(con, ArticleDetailPage.class);
                    intent.putExtra("setUpModel", setUpModel);
                    // When the home fragment exists, it is given this RecyclerView through its two
                    // position methods before the new page opens.
                    if (HomeActivity.homePageFragment != null) {
                        HomeActivity.homePageFragment.addedPositionOnRecyclerView(recyclerView);
                        HomeActivity.homePageFragment.addedPositionOnRecyclerViewHorizontal();
                    }
                    intent.putExtra("assestGuid", singleHorizantalItemModel.getUuid());
                    intent.putExtra("isPinnedContent", true);
                    intent.putExtra("block_modal", blocksModel);
                    intent.putParcelableArrayListExtra("assestFeedList", pinnedValidMediaList);
                    // Request code 1 is the value the activity's onActivityResult receives for
                    // this launch.
                    con.startActivityForResult(intent, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The subtitle is source, divider and relative time when both are usable and the time text
        // is non-empty; otherwise the source alone; otherwise the time alone; otherwise empty. A
        // value counts as missing when it is null, empty or the literal text "null". For example,
        // source "Daily" with a pubDate whose time text is empty falls to the second branch and
        // shows "Daily".
        String str = "";

        if (singleHorizantalItemModel.getSource() != null && singleHorizantalItemModel.getSource().length() > 0 && !singleHorizantalItemModel.getSource().equalsIgnoreCase("null")
                && singleHorizantalItemModel.getPubDate() != null && singleHorizantalItemModel.getPubDate().length() > 0 && !singleHorizantalItemModel.getPubDate().equalsIgnoreCase("null")
                && !utility.getPlayedBeforeInfoRecent(singleHorizantalItemModel.getPubDate(), false).equalsIgnoreCase("")) {
            str = singleHorizantalItemModel.getSource() + con.getString(R.string.publisherAndPubDateDivider) + utility.getPlayedBeforeInfoRecent(singleHorizantalItemModel.getPubDate(), false);
        } else if (singleHorizantalItemModel.getSource() != null && singleHorizantalItemModel.getSource().length() > 0 && !singleHorizantalItemModel.getSource().equalsIgnoreCase("null")) {
            str = singleHorizantalItemModel.getSource();
        } else if (singleHorizantalItemModel.getPubDate() != null && singleHorizantalItemModel.getPubDate().length() > 0 && !singleHorizantalItemModel.getPubDate().equalsIgnoreCase("null")) {
            str = utility.getPlayedBeforeInfoRecent(singleHorizantalItemModel.getPubDate(), false);
        }

        // An empty subtitle hides the view, including when the time-only branch produces an empty
        // string.
        if (str.equalsIgnoreCase("")) {
            holder.tvPublisherName.setVisibility(View.GONE);
        } else {
            holder.tvPublisherName.setVisibility(View.VISIBLE);
            holder.tvPublisherName.setText(str);
        }

    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so the list must be non-null.
        return pinnedValidMediaList.size();
    }

    /**
     * Non-static inner class, so its constructor can read the adapter's models and Activity.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView pinnedImage;
        private TextView pinnedTitle;
        private ImageView pinnedVideoOverLayOnTop;
        private TextView tvPublisherName;
        private RelativeLayout videoContainer;
        private RelativeLayout titleBar;
        private RelativeLayout bottomBarLayout;
        private ImageView imgAssetsIcon;

        ViewHolder(View itemView) {
            super(itemView);

            pinnedImage = itemView.findViewById(R.id.pinned_image);

            pinnedTitle = itemView.findViewById(R.id.pinned_title);

            pinnedVideoOverLayOnTop = itemView.findViewById(R.id.pinned_videoOverLayOnTop);

            // The main container is only styled here, so it stays a local rather than a field.
            RelativeLayout mainContainer = itemView.findViewById(R.id.rl_main_container);
            videoContainer = itemView.findViewById(R.id.videoContainer);

            tvPublisherName = itemView.findViewById(R.id.tvPublisherName);
            tvPublisherName.setTypeface(AppController.getInstance().latoRegular);


            titleBar = itemView.findViewById(R.id.bar);
            bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);

            imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);

            // These colours are the same for every row, so they are set once per holder rather
            // than on every bind; a bad setup colour falls back to the app default.
            try {
                mainContainer.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
                mainContainer.setBackgroundColor(ContextCompat.getColor(con, R.color.appBackgroundDefaultColor));
            }

            try {
                // An accent colour that cannot be parsed leaves the layout's own background.
                bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
            // Both text colours come from the first pinned content entry; a null model, an empty
            // list or a bad colour string falls back to the dark text colour.
            tvPublisherName.setTextColor(Color.parseColor(newPinedContentModel.getPinnecContentList().get(0).getTextColor()));
            pinnedTitle.setTextColor(Color.parseColor(newPinedContentModel.getPinnecContentList().get(0).getTextColor()));
            }catch (Exception e){
                e.printStackTrace();
                 tvPublisherName.setTextColor(ContextCompat.getColor(con, R.color.applicationDarkTextColor));
                 pinnedTitle.setTextColor(ContextCompat.getColor(con, R.color.applicationDarkTextColor));
            }


        }
    }
}
