/*
 * Home feed screen that builds card rows for a list and acts as the receiver for many click, audio
 * and media callbacks. The FeedList adapter defines two row holders. Each holder looks up its
 * card's views by id and gives some text views the app-wide regular typeface. The image holder
 * also resizes its image area when the configured card theme is the flat theme. Both holders read
 * the enclosing fragment's activity, setUpModel and topVideoViewHeight, so these should be set
 * before the adapter creates any holder.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.AudioClickListener;
import com.zallerio.basecode.interfaceCallback.BreakingNewsClickListener;
import com.zallerio.basecode.interfaceCallback.CallbackResponse;
import com.zallerio.basecode.interfaceCallback.ContinueVideoFinishedListner;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.interfaceCallback.FavClickCallbackResponse;
import com.zallerio.basecode.interfaceCallback.LiveVideoAlertVisible;
import com.zallerio.basecode.interfaceCallback.NotificationCliclListener;
import com.zallerio.basecode.interfaceCallback.PinnedInterface;
import com.zallerio.basecode.interfaceCallback.RecommendedClickListener;
import com.zallerio.basecode.interfaceCallback.SignUpListener;
import com.zallerio.basecode.interfaceCallback.TabViewClickListener;
import com.zallerio.basecode.interfaceCallback.TopicListCallbackResponse;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;

/**
 * Implementing every listener on the fragment lets this one instance be passed wherever the views,
 * the media player, audio focus requests or the app's callback interfaces need a handler.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface,
        AudioManager.OnAudioFocusChangeListener, CallbackResponse,
        DialogButtonPressResponse, AudioClickListener, MediaPlayer
        .OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, RecommendedClickListener,
        SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener,
        NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible,
        TopicListCallbackResponse, TabViewClickListener {

    /**
     * The image holder uses this host activity to resolve the flat-theme string and read the
     * display width. If it is null when a holder is built, the flat-theme sizing is skipped
     * through the caught exception.
     */
    private Activity activity;
    /**
     * Pixel height given to flat-theme image areas. A value of zero would give those areas zero
     * height.
     */
    private int topVideoViewHeight;
    /**
     * Fragment-level bar, separate from the holders' fields of the same name, which shadow it
     * inside each holder.
     */
    private RelativeLayout bottomBarLayout;
    /**
     * Its card theme is compared case-insensitively against the flat-theme string when each image
     * holder is built.
     */
    private SetUpModel setUpModel;

    /**
     * Declared over the base ViewHolder type so one list can hold both image rows and link rows.
     */
    public class FeedList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public class MyImageViewHolder extends RecyclerView.ViewHolder {

            public ImageView assetsImage, shareIcon, favoriteIcon, imgAssetsIcon,
                    assetsVideoOverLayOnTop;
            public TextView assetsSource, assetsTitle, tvPublishDate, tvFlagText, tvTitle;
            public CardView assetFlagContainer;
            public RelativeLayout bottomBarLayout, videoFirstImglayout, headlineContainer,
                    mainViewContainer, topLayout;

            public MyImageViewHolder(View itemView) {
                super(itemView);
                // findViewById returns null when an id is missing from the inflated row. The
                // setTypeface calls below sit outside the try block, so a row layout without these
                // text views throws while the holder is being built.
                assetsImage = (ImageView) itemView.findViewById(R.id.assets_image);
                assetsSource = (TextView) itemView.findViewById(R.id.tvPublisherName);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                assetsVideoOverLayOnTop = (ImageView) itemView.findViewById(R
                        .id.assets__videoOverLayOnTop);
                assetsTitle = (TextView) itemView.findViewById(R.id.assets_description);
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                shareIcon = (ImageView) itemView.findViewById(R.id.row_share_media);
                favoriteIcon = (ImageView) itemView.findViewById(R.id.row_favorite);
                imgAssetsIcon = (ImageView) itemView.findViewById(R.id.imgAssetsIcon);
                tvPublishDate = (TextView) itemView.findViewById(R.id.tvPublishDate);
                assetFlagContainer = (CardView) itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = (TextView) itemView.findViewById(R.id.tvFlagText);
                bottomBarLayout = (RelativeLayout) itemView.findViewById(R.id.bottomBarLayout);
                videoFirstImglayout = (RelativeLayout) itemView.findViewById(R.id
                        .videoFirstImglayout);
                mainViewContainer = (RelativeLayout) itemView.findViewById(R.id.videoContainer);
                headlineContainer = (RelativeLayout) itemView.findViewById(R.id.headlineContainer);
                topLayout = (RelativeLayout) itemView.findViewById(R.id.topLayout);
                // A null setUpModel, null card theme or null activity is caught here. The stack
                // trace is printed and the row keeps the sizes from its layout file.
                try {
                    // Flat cards size the image to the full display width and the top video height
                    if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string
                            .card_flat_theme))) {
                        // The container is first stretched to the parent's width at the top video
                        // height. The image then gets a fixed pixel width. For example, a 1080
                        // pixel wide display with topVideoViewHeight 608 gives a 1080 by 608
                        // image. Fresh RelativeLayout.LayoutParams carry no positioning rules, so
                        // any alignment the layout gave these two views is dropped.
                        videoFirstImglayout.setLayoutParams(new RelativeLayout.LayoutParams
                                (ViewGroup.LayoutParams.MATCH_PARENT, topVideoViewHeight));
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                                (display.getWidth(), topVideoViewHeight);
                        assetsImage.setLayoutParams(params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Text card holder with a summary line. It does no theme check or resizing, so it does not
         * depend on the fragment's activity or setUpModel.
         */
        public class MyLinkViewHolder extends RecyclerView.ViewHolder {

            public ImageView shareIcon, favoriteIcon, imgAssetsIcon;
            public TextView assetsSource, assetsTitle, assetsSummary, tvPublishDate,
                    tvFlagText, tvTitle;
            public CardView assetFlagContainer;
            public RelativeLayout bar, bottomBarLayout, mainViewContainer;

            public MyLinkViewHolder(View itemView) {
                super(itemView);
                bar = (RelativeLayout) itemView.findViewById(R.id.bar);
                assetsSource = (TextView) itemView.findViewById(R.id.tvPublisherName);
                assetsTitle = (TextView) itemView.findViewById(R.id.assets_title);
                assetsSummary = (TextView) itemView.findViewById(R.id.assets_summary);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                // Only the source, title and summary get the regular typeface. tvTitle, the
                // publish date and the flag text keep the font from the layout.
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                assetsSummary.setTypeface(AppController.getInstance().latoRegular);
                shareIcon = (ImageView) itemView.findViewById(R.id.row_share_media);
                favoriteIcon = (ImageView) itemView.findViewById(R.id.row_favorite);
                imgAssetsIcon = (ImageView) itemView.findViewById(R.id.imgAssetsIcon);
                assetFlagContainer = (CardView) itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = (TextView) itemView.findViewById(R.id.tvFlagText);
                bottomBarLayout = (RelativeLayout) itemView.findViewById(R.id.bottomBarLayout);
                mainViewContainer = (RelativeLayout) itemView.findViewById(R.id.mainViewContainer);
                tvPublishDate = (TextView) itemView.findViewById(R.id.tvPublishDate);
            }
        }

    }

}
