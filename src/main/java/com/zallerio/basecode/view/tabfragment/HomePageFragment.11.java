package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Display;
import android.view.View;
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
 * Host fragment for the home feed; it registers itself as the listener for media playback, audio
 * focus, dialogs and feed item clicks, so those callbacks all arrive here.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface, AudioManager.OnAudioFocusChangeListener, CallbackResponse, DialogButtonPressResponse, AudioClickListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, RecommendedClickListener, SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener, NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible, TopicListCallbackResponse, TabViewClickListener {

    private int topVideoViewHeight;

    private RelativeLayout bottomBarLayout;
    private Activity activity;

    private SetUpModel setUpModel;

    /**
     * Adapter for the home feed list. Its view holders read topVideoViewHeight, activity and
     * setUpModel from the enclosing fragment, so those must be set before any holder is created.
     */
    public class FeedList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        /**
         * Holder for a text-only link card. Every view is looked up by id in the inflated row, so
         * the row layout must define each id used here.
         */
        public class MyLinkViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout bar, bottomBarLayout, mainViewContainer;
            public TextView assetsSource, assetsTitle, assetsSummary, tvTitle, tvFlagText, tvPublishDate;
            public ImageView shareIcon, favoriteIcon, imgAssetsIcon;
            public CardView assetFlagContainer;

            public MyLinkViewHolder(View itemView) {
                super(itemView);

                bar = (RelativeLayout) itemView.findViewById(R.id.bar);
                assetsSource = (TextView) itemView.findViewById(R.id.tvPublisherName);
                assetsTitle = (TextView) itemView.findViewById(R.id.assets_title);
                assetsSummary = (TextView) itemView.findViewById(R.id.assets_summary);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                shareIcon = (ImageView) itemView.findViewById(R.id.row_share_media);
                favoriteIcon = (ImageView) itemView.findViewById(R.id.row_favorite);
                // Source, title and summary get the shared Lato face from AppController. If the
                // layout lacks tvPublisherName, assets_title or assets_summary, the lookup returns
                // null and these calls throw.
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                assetsSummary.setTypeface(AppController.getInstance().latoRegular);
                imgAssetsIcon = (ImageView) itemView.findViewById(R.id.imgAssetsIcon);
                assetFlagContainer = (CardView) itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = (TextView) itemView.findViewById(R.id.tvFlagText);
                bottomBarLayout = (RelativeLayout) itemView.findViewById(R.id.bottomBarLayout);
                mainViewContainer = (RelativeLayout) itemView.findViewById(R.id.mainViewContainer);
                tvPublishDate = (TextView) itemView.findViewById(R.id.tvPublishDate);

            }
        }


        /**
         * Holder for an image or video card. It reuses the same ids as the link card, except that
         * the title comes from assets_description and the container from videoContainer.
         */
        public class MyImageViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout bottomBarLayout, videoFirstImglayout, mainViewContainer;
            public ImageView assetsImage, shareIcon, favoriteIcon, assetsVideoOverLayOnTop, imgAssetsIcon;
            public TextView assetsSource, assetsTitle, tvFlagText, tvPublishDate;
            public TextView tvTitle;
            public CardView assetFlagContainer;

            public MyImageViewHolder(View itemView) {
                super(itemView);
                assetsImage = (ImageView) itemView.findViewById(R.id.assets_image);
                assetsSource = (TextView) itemView.findViewById(R.id.tvPublisherName);
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                assetsVideoOverLayOnTop = (ImageView) itemView.findViewById(R.id.assets__videoOverLayOnTop);
                assetsTitle = (TextView) itemView.findViewById(R.id.assets_description);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                shareIcon = (ImageView) itemView.findViewById(R.id.row_share_media);
                favoriteIcon = (ImageView) itemView.findViewById(R.id.row_favorite);
                imgAssetsIcon = (ImageView) itemView.findViewById(R.id.imgAssetsIcon);
                assetFlagContainer = (CardView) itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = (TextView) itemView.findViewById(R.id.tvFlagText);
                bottomBarLayout = (RelativeLayout) itemView.findViewById(R.id.bottomBarLayout);
                videoFirstImglayout = (RelativeLayout) itemView.findViewById(R.id.videoFirstImglayout);
                // mainViewContainer is taken from videoContainer rather than mainViewContainer, so
                // code that works on this field acts on the video area of the card.
                mainViewContainer = (RelativeLayout) itemView.findViewById(R.id.videoContainer);
                tvPublishDate = (TextView) itemView.findViewById(R.id.tvPublishDate);
                // The catch below covers a null setUpModel, activity or card theme. Any failure
                // only skips the resize, and the card keeps its XML sizes.
                try {
                    // flat card theme: fixed-height top image spanning the display width
                    if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {

                        // The wrapper is as wide as its parent and topVideoViewHeight pixels tall,
                        // so all flat cards share one top area height.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topVideoViewHeight);
                        videoFirstImglayout.setLayoutParams(layoutParams);
                        // The image takes the full display width from the window manager rather
                        // than the parent width. On a 1080 px display with topVideoViewHeight 608,
                        // the image is 1080 x 608. These new params replace any margins or rules
                        // the XML gave the image.
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(display.getWidth(), topVideoViewHeight);
                        assetsImage.setLayoutParams(layoutParams1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

}
