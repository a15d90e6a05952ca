/*
 * Binds a list of NewAssetModel items into flat pinned-content cards inside a RecyclerView.
 * Colours that come from the setup, block and pinned-content models are applied once when a
 * ViewHolder is created. Per-item text, theme-dependent visibility and click handlers are applied
 * on every bind. Taps on the video overlay go to the PinnedInterface callback with the item
 * position. Taps on the image of a "link_photo" item open ArticleDetailPage for a result, passing
 * the whole list.
 */
package com.zallerio.basecode.view.tabadapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.zallerio.basecode.view.tabactivity.HomeActivity;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;

import java.util.ArrayList;

public class MobPinnedContent extends RecyclerView.Adapter<MobPinnedContent.ViewHolder> {

    /**
     * Held by reference, not copied, so binding and getItemCount read the caller's list directly;
     * the owner must notify the adapter after changing it.
     */
    private ArrayList<NewAssetModel> pinnedValidMediaList;
    private UtilityClass utility;
    private int topVideoViewWidth, topVideoViewHeight;
    private PinnedInterface mAdapterCallback;
    private RecyclerView recyclerView;
    private SetUpModel setUpModel;
    private BlocksModel blocksModel;
    private NewPinedContentModel newPinedContentModel;
    private Activity con;

    public MobPinnedContent(Activity context, ArrayList<NewAssetModel> media_list,
                            PinnedInterface mAdapterCallback, RecyclerView recyclerView1,
                            SetUpModel setUpModel, NewPinedContentModel newPinedContentModel, BlocksModel blocksModel) {
        this.con = context;
        this.pinnedValidMediaList = media_list;
        this.newPinedContentModel = newPinedContentModel;
        this.blocksModel = blocksModel;
        // Used during binding for thumbnail loading and for turning pubDate into the relative time
        // text.
        utility = new UtilityClass(context);
        topVideoViewWidth = UtilityClass.getDeviceWidthForPinnedContaint(con);
        topVideoViewHeight = topVideoViewWidth;
        this.mAdapterCallback = mAdapterCallback;
        this.recyclerView = recyclerView1;
        this.setUpModel = setUpModel;
    }

    /**
     * Styling here depends only on adapter-level models, so it runs once per inflated view instead
     * of on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView pinnedImage, pinnedVideoOverLayOnTop,imgAssetsIcon;
        private TextView pinnedTitle, tvPublisherName;
        private RelativeLayout videoContainer, titleBar, bottomBarLayout;

        ViewHolder(View view) {
            super(view);
            pinnedImage = view.findViewById(R.id.pinned_image);
            pinnedTitle = view.findViewById(R.id.pinned_title);
            pinnedVideoOverLayOnTop = view.findViewById(R.id.pinned_videoOverLayOnTop);
            RelativeLayout relativeLayout = view.findViewById(R.id.rl_main_container);
            videoContainer = view.findViewById(R.id.videoContainer);
            tvPublisherName = view.findViewById(R.id.tvPublisherName);
            // The publisher typeface is set once here, while the title typeface is reapplied in
            // every bind.
            tvPublisherName.setTypeface(AppController.getInstance().latoRegular);
            titleBar = view.findViewById(R.id.bar);
            bottomBarLayout = view.findViewById(R.id.bottomBarLayout);
            imgAssetsIcon=view.findViewById(R.id.imgAssetsIcon);

            // Any exception falls back to the default app background, whether from a null
            // setUpModel or an unparseable colour string (Color.parseColor throws
            // IllegalArgumentException).
            try {
                relativeLayout.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
            } catch (Exception ex) {
                ex.printStackTrace();
                relativeLayout.setBackgroundColor(ContextCompat.getColor(con, R.color.appBackgroundDefaultColor));
            }
            // There is no fallback here, so on failure the bar keeps the colour from its layout.
            try {
                bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Text colour always comes from the first pinned-content entry. An empty list throws,
            // and the catch then sets both texts to the dark default. Both calls parse the same
            // string, so they succeed or fail together.
            try {
                tvPublisherName.setTextColor(Color.parseColor(newPinedContentModel.getPinnecContentList().get(0).getTextColor()));
                pinnedTitle.setTextColor(Color.parseColor(newPinedContentModel.getPinnecContentList().get(0).getTextColor()));
            } catch (Exception ex) {
                ex.printStackTrace();
                tvPublisherName.setTextColor(ContextCompat.getColor(con, R.color.applicationDarkTextColor));
                pinnedTitle.setTextColor(ContextCompat.getColor(con, R.color.applicationDarkTextColor));
            }
        }
    }

    /**
     * Inflates the flat pinned-content item layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizantal_pinned_flat, parent, false);
        return new ViewHolder(layoutView);
    }

    /**
     * here we are setting value accordingly,
     * if setting is not downloaded from api then we are hiding some attributes.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int dataPosition) {
        // The lambdas below capture this object and dataPosition. Listeners are replaced on every
        // bind, so the captured values stay in step with what a recycled view shows.
        final NewAssetModel assetInfoObject = pinnedValidMediaList.get(dataPosition);
        utility.loadImageView(con, assetInfoObject.getThumbnail(), holder.pinnedImage,holder,setUpModel);
        holder.pinnedTitle.setText(assetInfoObject.getTitle());
        holder.pinnedTitle.setTypeface(AppController.getInstance().latoRegular);

        // INVISIBLE keeps the overlay's space in the layout, unlike GONE.
        if (assetInfoObject.getType().equalsIgnoreCase("video")) {
            holder.pinnedVideoOverLayOnTop.setVisibility(View.VISIBLE);
        } else {
            holder.pinnedVideoOverLayOnTop.setVisibility(View.INVISIBLE);
        }

        // The overlay carries two tags: a keyed one holding the video container and the default
        // one holding the asset. A callback that receives the overlay can read both from it.
        holder.pinnedVideoOverLayOnTop.setTag(R.string.videoClick, holder.videoContainer);
        holder.pinnedVideoOverLayOnTop.setTag(assetInfoObject);
        holder.pinnedVideoOverLayOnTop.setOnClickListener(c -> mAdapterCallback.setOnItemPinned(c, dataPosition, holder.pinnedVideoOverLayOnTop));
        // In the flat theme the title bar takes the block's background colour; otherwise it uses
        // the gradient drawable. On an exception the background is left as it was, possibly from
        // an earlier bind of this recycled view.
        try {
            if (setUpModel.getCardTheme().equalsIgnoreCase(con.getString(R.string.card_flat_theme))) {
                holder.titleBar.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } else {
                holder.titleBar.setBackgroundResource(R.drawable.gradient_image);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The accent bar shows only when the theme is flat and the block's accent-bar value
        // matches actionEnabled. Every other case, including an exception, hides it.
        try {
            if (setUpModel.getCardTheme().equalsIgnoreCase(con.getString(R.string.card_flat_theme))) {
                if (blocksModel.getAccentBar().equalsIgnoreCase(con.getString(R.string.actionEnabled))) {
                    holder.bottomBarLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomBarLayout.setVisibility(View.GONE);
                }
            } else {
                holder.bottomBarLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            holder.bottomBarLayout.setVisibility(View.GONE);
        }
        // The icon needs all three matches: flat theme, block asset-icon setting, and an
        // individual icon value of "video". On an exception visibility is left unchanged.
        try {
            if (setUpModel.getCardTheme().equalsIgnoreCase(con.getString(R.string.card_flat_theme)) &&
                    blocksModel.getAssetIconBlock().equalsIgnoreCase(con.getString(R.string.assetIconBlock)) &&
                    assetInfoObject.getAssetIconIndividual().equalsIgnoreCase("video")) {
                holder.imgAssetsIcon.setVisibility(View.VISIBLE);
            } else {
                holder.imgAssetsIcon.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Only "link_photo" items react to an image tap; other types do nothing.
        holder.pinnedImage.setOnClickListener(v -> {
            try {
                if (assetInfoObject.getType().equalsIgnoreCase("link_photo")) {
                    Intent articleIntent = new Intent(con, ArticleDetailPage.class);
                    articleIntent.putExtra("setUpModel", setUpModel);
                    // homePageFragment is a static field on HomeActivity and may be null, so both
                    // calls are skipped when it is absent.
                    if (HomeActivity.homePageFragment != null) {
                        HomeActivity.homePageFragment.addedPositionOnRecyclerView(recyclerView);
                        HomeActivity.homePageFragment.addedPositionOnRecyclerViewHorizontal();
                    }
                    articleIntent.putExtra("assestGuid", assetInfoObject.getUuid());
                    articleIntent.putExtra("isPinnedContent", true);
                    articleIntent.putExtra("block_modal", blocksModel);
                    // The detail page gets the whole list plus the selected item's uuid, so it
                    // knows which entry was tapped.
                    articleIntent.putParcelableArrayListExtra("assestFeedList", pinnedValidMediaList);
                    // Request code 1 means the result returns to the hosting Activity's
                    // onActivityResult.
                    con.startActivityForResult(articleIntent, 1);

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

        // Source and pubDate count as missing when null, empty or the literal "null". Example:
        // source "X" with a relative date "2h" gives "X" + divider + "2h". If the relative text is
        // empty, the second branch yields just "X". With no source, the third branch uses the
        // relative text alone, which may itself be empty.
        String textAndPublisherInfo = "";
        if (assetInfoObject.getSource() != null && assetInfoObject.getSource().length() > 0 && !assetInfoObject.getSource().equalsIgnoreCase("null") && assetInfoObject.getPubDate() != null && assetInfoObject.getPubDate().length() > 0 && !assetInfoObject.getPubDate().equalsIgnoreCase("null") && !utility.getPlayedBeforeInfoRecent(assetInfoObject.getPubDate(), false).equalsIgnoreCase("")) {
            textAndPublisherInfo = assetInfoObject.getSource() + con.getString(R.string.publisherAndPubDateDivider) + utility.getPlayedBeforeInfoRecent(assetInfoObject.getPubDate(), false);
        } else if (assetInfoObject.getSource() != null && assetInfoObject.getSource().length() > 0 && !assetInfoObject.getSource().equalsIgnoreCase("null")) {
            textAndPublisherInfo = assetInfoObject.getSource();
        } else if (assetInfoObject.getPubDate() != null && assetInfoObject.getPubDate().length() > 0 && !assetInfoObject.getPubDate().equalsIgnoreCase("null")) {
            textAndPublisherInfo = utility.getPlayedBeforeInfoRecent(assetInfoObject.getPubDate(), false);
        }

        // An empty result hides the publisher line entirely, so no blank row is left.
        if (textAndPublisherInfo.equalsIgnoreCase("")) {
            holder.tvPublisherName.setVisibility(View.GONE);
        } else {
            holder.tvPublisherName.setVisibility(View.VISIBLE);
            holder.tvPublisherName.setText(textAndPublisherInfo);
        }
    }

    @Override
    public int getItemCount() {
        // One card per list entry, with no header or footer rows.
        return pinnedValidMediaList.size();
    }
}
