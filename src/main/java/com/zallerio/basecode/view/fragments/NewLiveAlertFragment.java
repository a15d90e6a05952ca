/*
 * Fragment that shows a live-video alert banner and keeps its visibility in step with a schedule
 * feed. The factory fills in its dependencies, onCreateView binds the views and asks for the feed,
 * and the network callback parses the schedule, runs the visibility check and starts a one-minute
 * timer that repeats that check. Each check decides whether the banner shows, tells the
 * LiveVideoAlertVisible listener, and reapplies the thumbnail and colours. isFragmentLive gates
 * every callback, so work that arrives after onDestroyView is ignored.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.CallbackResponse;
import com.zallerio.basecode.interfaceCallback.LiveVideoAlertVisible;
import com.zallerio.basecode.model.AlertBannerModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.ScheduleModal;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.parsar.XMLParsar;
import com.zallerio.basecode.utility.RequestVolley;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.NewLiveStreamVideoActivity;

import java.util.ArrayList;

public class NewLiveAlertFragment extends Fragment implements View.OnClickListener, CallbackResponse {

    private AlertBannerModel alertBannerModel;
    private View view;
    private Activity activity;
    private TextView tvAlertText;
    private TextView tvLiveMainDescription;
    private ImageView ivAlertArrowIcon;
    private LinearLayout llAlertBackground;
    private RelativeLayout rrLiveBackgroundStrip;
    private RequestVolley requestVolley;
    private ArrayList<ScheduleModal> scheduleList;
    private TextView rrCloseBtn;
    private RelativeLayout rlBannerContainer;
    private CountDownTimer countDownTimer;
    private UtilityClass utilityClass;
    private boolean isFragmentLive = false;
    private RelativeLayout videoFirstImglayout;
    private ImageView videoFirstImg,videoOverLayOnTop;
    /**
     * -1 means no schedule index has been recorded yet. The first branch of checkStatus fires only
     * when the matched index differs from this value.
     */
    private int schedulePosition = -1;
    private LiveVideoAlertVisible liveVideoAlertVisible;
    private SetUpModel setUpModel;

    public NewLiveAlertFragment() {
        // Required empty public constructor
    }

    /**
     * Dependencies go straight into fields, not into an arguments Bundle. The empty constructor
     * sets none of them, so the fragment must be built here before onCreateView runs.
     */
    public static NewLiveAlertFragment newInstance(AlertBannerModel alertBannerModel, Activity activity, SetUpModel setUpModel, UtilityClass utilityClass, LiveVideoAlertVisible liveVideoAlertVisible) {
        NewLiveAlertFragment fragment = new NewLiveAlertFragment();
        fragment.alertBannerModel = alertBannerModel;
        fragment.activity = activity;
        fragment.setUpModel = setUpModel;
        fragment.utilityClass = utilityClass;
        fragment.liveVideoAlertVisible = liveVideoAlertVisible;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.new_live_banner_items, container, false);
        // Set before the request is sent, so the response callback is accepted. onDestroyView
        // clears it again.
        isFragmentLive = true;

        // Must run before the request, because it creates requestVolley and the views that
        // checkStatus uses.
        initializeObject();
        try {

            // The "liveScheduleList" tag is matched in onNetworkResponse. Any exception here, for
            // example a null model, is only logged, and the banner keeps the layout's default
            // visibility.
            requestVolley.getDataFromServer(alertBannerModel.getFeed(), "liveScheduleList", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    private void initializeObject() {
        requestVolley = new RequestVolley(this, utilityClass);
        rrLiveBackgroundStrip = (RelativeLayout) view.findViewById(R.id.rrLiveBackgroundStrip);
        llAlertBackground = (LinearLayout) view.findViewById(R.id.llAlertBackground);

        ivAlertArrowIcon = (ImageView) view.findViewById(R.id.ivAlertArrowIcon);

        tvAlertText = (TextView) view.findViewById(R.id.tvAlertText);
        tvLiveMainDescription = (TextView) view.findViewById(R.id.tvLiveMainDescription);

        rrCloseBtn = (TextView) view.findViewById(R.id.rrCloseBtn);
        rlBannerContainer = (RelativeLayout) view.findViewById(R.id.rlBannerContainer);

        videoFirstImglayout = (RelativeLayout) view.findViewById(R.id.videoFirstImglayout);
        videoOverLayOnTop = view.findViewById(R.id.videoIconOverLayOnTop);
        videoFirstImg = view.findViewById(R.id.videoFirstImg);

        // Listeners are removed from the thumbnail and the strip, so only the close button and the
        // play overlay react to clicks.
        videoFirstImg.setOnClickListener(null);
        rrLiveBackgroundStrip.setOnClickListener(null);

        rrCloseBtn.setOnClickListener(this);
        videoOverLayOnTop.setOnClickListener(this);

    }

    /**
     * Each property sits in its own try, so a bad colour string (Color.parseColor throws on it) or
     * a null value skips only that one property.
     */
    private void setActiveColor() {
        try {
            rrLiveBackgroundStrip.setBackgroundColor(Color.parseColor(alertBannerModel.getBackground()));
        } catch (Exception d) {
            d.printStackTrace();
        }
        try {
            videoFirstImglayout.setBackgroundColor(Color.parseColor(alertBannerModel.getBackground()));
        } catch (Exception d) {
            d.printStackTrace();
        }
        try {
            tvLiveMainDescription.setText(alertBannerModel.getText());
        } catch (Exception d) {
            d.printStackTrace();
        }
        try {
            tvLiveMainDescription.setTextColor(Color.parseColor(alertBannerModel.getColor()));
        } catch (Exception d) {
            d.printStackTrace();
        }
        try {
            llAlertBackground.setBackgroundColor(Color.parseColor(alertBannerModel.getLabelBackground()));
        } catch (Exception d) {
            d.printStackTrace();
        }
        try {
            tvAlertText.setTextColor(Color.parseColor(alertBannerModel.getLabelColor()));
            ivAlertArrowIcon.setColorFilter(Color.parseColor(alertBannerModel.getLabelColor()), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception d) {
            d.printStackTrace();
        }
        try {
            tvAlertText.setText(alertBannerModel.getLabelText());
        } catch (Exception d) {
            d.printStackTrace();
        }
        try {

            // Inserts an alpha byte after '#', so "#FF0000" becomes "#1AFF0000", the text colour
            // at about 10% opacity. A colour that already has eight digits turns into ten,
            // parseColor rejects it, and the button keeps its layout colours.
            rrCloseBtn.setBackgroundColor(Color.parseColor(alertBannerModel.getColor().replaceFirst("#", "#1A")));
            rrCloseBtn.setTextColor(Color.parseColor(alertBannerModel.getColor()));
        } catch (Exception d) {
            d.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Close tells the utility that the video is no longer live and stops the timer, which also
        // hides the container, so later ticks cannot show it again.
        if (v.getId() == R.id.rrCloseBtn) {
            utilityClass.videoLiveOrNot(activity, false);
            cancelTimer();
            utilityClass.collapse(rlBannerContainer);
        }else if (v.getId() == R.id.videoIconOverLayOnTop) {
            // A URL without ".m3u8" or ".mp4", such as a plain page link, opens the article screen
            // with the label as its title. Stream or file URLs open the video activity. Request
            // 557 goes through the host activity, so its result arrives there rather than in this
            // fragment.
            if (!utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                if (!alertBannerModel.getUrl().contains(".m3u8") && !alertBannerModel.getUrl().contains(".mp4")) {
                    NewAssetModel assetModel = new NewAssetModel();
                    assetModel.setTitle(alertBannerModel.getLabelText());
                    assetModel.setUrl(alertBannerModel.getUrl());
                    Intent intentArt = new Intent(activity, ArticleDetailPage.class);
                    intentArt.putExtra("assestModel", assetModel);
                    intentArt.putExtra("setUpModel", setUpModel);
                    startActivityForResult(intentArt, 533);
                } else {
                    Intent videoIntent = new Intent(activity, NewLiveStreamVideoActivity.class);
                    videoIntent.putExtra("setUpModel", setUpModel);
                    videoIntent.putExtra("alertBannerModel", alertBannerModel);
                    activity.startActivityForResult(videoIntent, 557);
                }
            }


        }

    }

    @Override
    public void onNetworkResponse(String response, boolean isError, String requestSource, boolean reTry) {
        // On success the XML body becomes the schedule list, then the first check runs and the
        // repeating timer starts.
        if (isFragmentLive && requestSource.equals("liveScheduleList") && !isError) {
            scheduleList = new ArrayList<>();
            XMLParsar parser = new XMLParsar(response);
            scheduleList = parser.getScheduleList();
            checkStatus();
            setCountDownTimer();
        } else if (isFragmentLive && requestSource.equals("liveScheduleList")) {
            if (!utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                scheduleList = new ArrayList<>();
                rlBannerContainer.setVisibility(View.VISIBLE);
                checkStatus();
                setCountDownTimer();
            }
        }
    }

    /**
     * The branches are tried in order, and the first match wins. Branch 1 shows the banner for a
     * newly matched schedule index and records it. Branch 2 keeps it shown while any index matches
     * and a URL exists. Branch 3 hides it when nothing matches but a feed and URL are set. Branch
     * 4 shows it when no feed is configured. Branch 5 hides it when there is no URL, without
     * notifying the listener. Every check needs the player flag to equal "enabled", ignoring case,
     * before it can show the banner.
     */
    private void checkStatus() {
        if (isFragmentLive) {

            int indexVal = utilityClass.isDateMatch(scheduleList);
            String feedUrl = utilityClass.getFeedUrl(scheduleList);

            // A feed URL fills in only a missing banner URL, so a URL already set on the model
            // takes precedence.
            if (utilityClass.isNullOrEmpty(alertBannerModel.getUrl()) && !utilityClass.isNullOrEmpty(feedUrl)) {
                alertBannerModel.setUrl(feedUrl);
            }
            if (indexVal >= 0 && schedulePosition != indexVal && rlBannerContainer.getVisibility() != View.VISIBLE && !utilityClass.isNullOrEmpty(alertBannerModel.getVideoPlayerEnabled()) && alertBannerModel.getVideoPlayerEnabled().equalsIgnoreCase("enabled")) {
                schedulePosition = indexVal;
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveVideoAlertVisible.AlertVideoVisible(true, indexVal);
            } else if (indexVal >= 0 && !utilityClass.isNullOrEmpty(alertBannerModel.getUrl()) && !utilityClass.isNullOrEmpty(alertBannerModel.getVideoPlayerEnabled()) && alertBannerModel.getVideoPlayerEnabled().equalsIgnoreCase("enabled")) {
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveVideoAlertVisible.AlertVideoVisible(true, indexVal);
            } else if (indexVal < 0 && !utilityClass.isNullOrEmpty(alertBannerModel.getFeed()) && !utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                rlBannerContainer.setVisibility(View.GONE);
                liveVideoAlertVisible.AlertVideoVisible(false, indexVal);
            } else if (utilityClass.isNullOrEmpty(alertBannerModel.getFeed()) && !utilityClass.isNullOrEmpty(alertBannerModel.getVideoPlayerEnabled()) && alertBannerModel.getVideoPlayerEnabled().equalsIgnoreCase("enabled")) {
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveVideoAlertVisible.AlertVideoVisible(true, indexVal);
            } else if (utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                rlBannerContainer.setVisibility(View.GONE);
            } else {
                liveVideoAlertVisible.AlertVideoVisible(false, indexVal);
                rlBannerContainer.setVisibility(View.GONE);
            }
            // The thumbnail and colours are reapplied on every check, including each timer tick.
            utilityClass.loadImageView(getActivity(),alertBannerModel.getVideoPlayerThumb(),videoFirstImg,setUpModel);
            setActiveColor();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelTimer();
        // Late network responses and timer ticks check this flag and do nothing once the view is
        // gone.
        isFragmentLive = false;
    }

    private void setCountDownTimer() {
        // Cancelling the previous timer stops repeated responses from stacking several timers that
        // all tick.
        if (countDownTimer != null)
            countDownTimer.cancel();

        // With Long.MAX_VALUE as the duration the timer never finishes in practice, so onTick runs
        // checkStatus every 60000 ms, once a minute. onFinish restarts it as a fallback.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 60000) {
            @Override
            public void onTick(long millisUntilFinished) {
                checkStatus();
            }

            @Override
            public void onFinish() {
                countDownTimer.start();
            }
        }.start();
    }

    /**
     * Shared by the close button and onDestroyView. Besides stopping the timer, it hides the
     * banner, and nulling the field lets setCountDownTimer start fresh later.
     */
    public void cancelTimer() {
        if (rlBannerContainer.getVisibility() == View.VISIBLE)
            rlBannerContainer.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
