/*
 * Shows a live alert banner whose visibility follows a schedule feed. When the view is created it
 * requests the banner's feed URL, parses the reply into a schedule list, and then checkStatus
 * decides whether to show or hide the banner container and reports that to the host through
 * LiveVideoAlertVisible. After a response, a timer re-runs that check every minute until the close
 * button is pressed or the view is destroyed. The banner's colours and texts are strings from
 * AlertBannerModel. Tapping the video overlay opens either an article page or a stream player,
 * depending on the URL.
 */
package com.zallerio.basecode.view.tabfragment;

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
import com.zallerio.basecode.view.activities.NewLiveStreamVideoActivity;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;

import java.util.ArrayList;

public class NewLiveAlertFragment extends Fragment implements View.OnClickListener, CallbackResponse {
    private View view;

    private Activity activity;
    private AlertBannerModel alertBannerModel;
    private SetUpModel setUpModel;

    private RelativeLayout rrLiveBackgroundStrip;
    private LinearLayout llAlertBackground;
    private ImageView ivAlertArrowIcon;
    private TextView tvAlertText, tvLiveMainDescription, rrCloseBtn;
    private RelativeLayout rlBannerContainer;
    private ImageView videoFirstImg;
    private RelativeLayout videoFirstImglayout;
    private UtilityClass utilityClass;
    private ImageView videoOverLayOnTop;

    private RequestVolley requestVolley;
    private CountDownTimer countDownTimer;
    private ArrayList<ScheduleModal> scheduleList;

    private LiveVideoAlertVisible liveVideoAlertVisible;

    /**
     * Set true in onCreateView and false in onDestroyView, so late network replies and checkStatus
     * calls are ignored once the views are gone.
     */
    private boolean isFragmentLive = false;
    /**
     * Index of the schedule entry last shown by the first branch of checkStatus, so that branch
     * fires once per entry; -1 means none yet.
     */
    private int schedulePosition = -1;

    /**
     * Stores the collaborators directly on the new instance; onCreateView and every later callback
     * expect them to be non-null.
     */
    public static NewLiveAlertFragment newInstance(AlertBannerModel alertBannerModel, Activity activity,
                                                   SetUpModel setUpModel, UtilityClass utilityClass,
                                                   LiveVideoAlertVisible liveVideoAlertVisible) {
        NewLiveAlertFragment newLiveAlbertFragment = new NewLiveAlertFragment();
        newLiveAlbertFragment.alertBannerModel = alertBannerModel;
        newLiveAlbertFragment.activity = activity;
        newLiveAlbertFragment.setUpModel = setUpModel;
        newLiveAlbertFragment.utilityClass = utilityClass;
        newLiveAlbertFragment.liveVideoAlertVisible = liveVideoAlertVisible;

        return newLiveAlbertFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_live_banner_items, container, false);

        // Must be set before the request, otherwise the reply is dropped by the isFragmentLive
        // check in onNetworkResponse.
        isFragmentLive = true;

        initializeObject();

        // The reply arrives in onNetworkResponse under the tag "liveScheduleList". If building the
        // request throws, the error is only printed and the view is still returned.
        try {
            requestVolley.getDataFromServer(alertBannerModel.getFeed(), "liveScheduleList", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void initializeObject() {
        // Passes this fragment as the callback, which is how responses reach onNetworkResponse.
        requestVolley = new RequestVolley(this, utilityClass);
        rrLiveBackgroundStrip = view.findViewById(R.id.rrLiveBackgroundStrip);
        llAlertBackground = view.findViewById(R.id.llAlertBackground);
        ivAlertArrowIcon = view.findViewById(R.id.ivAlertArrowIcon);
        tvAlertText = view.findViewById(R.id.tvAlertText);
        tvLiveMainDescription = view.findViewById(R.id.tvLiveMainDescription);
        rrCloseBtn = view.findViewById(R.id.rrCloseBtn);
        rlBannerContainer = view.findViewById(R.id.rlBannerContainer);

        /// For Video Option Change Thumb from Server
        videoFirstImglayout = view.findViewById(R.id.videoFirstImglayout);
        videoOverLayOnTop = view.findViewById(R.id.videoIconOverLayOnTop);
        videoFirstImg = view.findViewById(R.id.videoFirstImg);

        // Only the close button and the overlay icon get this listener, so they are the only views
        // onClick has to tell apart.
        videoFirstImg.setOnClickListener(null);
        rrLiveBackgroundStrip.setOnClickListener(null);
        rrCloseBtn.setOnClickListener(this);
        videoOverLayOnTop.setOnClickListener(this);
    }

    /**
     * Each property sits in its own try, so a null or unparseable colour string (Color.parseColor
     * throws on an unknown format) skips just that one setting.
     */
    private void setActiveColor() {

        try {
            rrLiveBackgroundStrip.setBackgroundColor(Color.parseColor(alertBannerModel.getBackground()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            videoFirstImglayout.setBackgroundColor(Color.parseColor(alertBannerModel.getBackground()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tvLiveMainDescription.setText(alertBannerModel.getText());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tvLiveMainDescription.setTextColor(Color.parseColor(alertBannerModel.getColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            llAlertBackground.setBackgroundColor(Color.parseColor(alertBannerModel.getLabelBackground()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tvAlertText.setTextColor(Color.parseColor(alertBannerModel.getLabelColor()));
            ivAlertArrowIcon.setColorFilter(Color.parseColor(alertBannerModel.getLabelColor()), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            tvAlertText.setText(alertBannerModel.getLabelText());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Inserts an alpha byte after the '#': "#FF0000" becomes "#1AFF0000", the same colour
            // at 26/255 opacity. An 8-digit input would give 10 digits, which parseColor rejects,
            // so both close-button colours are skipped.
            rrCloseBtn.setBackgroundColor(Color.parseColor(
                    alertBannerModel.getColor().replaceFirst("#", "#1A")));
            rrCloseBtn.setTextColor(Color.parseColor(alertBannerModel.getColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Close marks the video as not live, stops the minute checks (cancelTimer also hides the
        // container), then collapses the container.
        if (v.getId() == R.id.rrCloseBtn) {
            utilityClass.videoLiveOrNot(activity, false);
            cancelTimer();
            utilityClass.collapse(rlBannerContainer);
        } else if (v.getId() == R.id.videoIconOverLayOnTop) {
            if (!utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                // Any URL without ".m3u8" or ".mp4" is treated as a web page. Such pages open in
                // ArticleDetailPage from the fragment with request 533. Stream URLs are started
                // from the host activity with request 557, so that result goes to the activity's
                // onActivityResult.
                if (!alertBannerModel.getUrl().contains(".m3u8") &&
                        !alertBannerModel.getUrl().contains(".mp4")) {

                    Intent intent;
                    NewAssetModel assetModel = new NewAssetModel();
                    assetModel.setTitle(alertBannerModel.getLabelText());
                    assetModel.setUrl(alertBannerModel.getUrl());

                    intent = new Intent(activity, ArticleDetailPage.class);
                    intent.putExtra("assestModel", assetModel);
                    intent.putExtra("setUpModel", setUpModel);
                    startActivityForResult(intent, 533);
                } else {
                    Intent intent = new Intent(activity, NewLiveStreamVideoActivity.class);
                    intent.putExtra("setUpModel", setUpModel);
                    intent.putExtra("alertBannerModel", alertBannerModel);
                    activity.startActivityForResult(intent, 557);
                }
            }
        }
    }

    @Override
    public void onNetworkResponse(String response, boolean error, String TAG, boolean isFirst) {
        // On success the XML reply replaces the schedule list. On an error, if the banner already
        // has a URL, checkStatus runs against an empty list. Because the container is made visible
        // first, the first branch of checkStatus cannot fire in that case.
        if (isFragmentLive && TAG.equals("liveScheduleList") && !error) {
            scheduleList = new ArrayList<>();
            scheduleList = new XMLParsar(response).getScheduleList();
            checkStatus();
            setCountDownTimer();
        } else if (isFragmentLive && TAG.equals("liveScheduleList") && !utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
            scheduleList = new ArrayList<>();
            rlBannerContainer.setVisibility(View.VISIBLE);
            checkStatus();
            setCountDownTimer();
        }
    }

    /**
     * The branches are tried in order. (1) The schedule matches a position not yet shown while the
     * container is hidden and the player is "enabled" (any case): show it and remember the
     * position. (2) Any match with a URL and the player enabled: show again. (3) No match, but
     * both feed and URL are set: hide. (4) No feed and the player enabled: show regardless of the
     * schedule. (5) Otherwise hide, and notify false only if a URL exists. Example: position 2
     * with schedulePosition -1 takes branch 1. On the next tick 2 equals schedulePosition, so
     * branch 2 repeats the callback if a URL is set.
     */
    private void checkStatus() {
        if (isFragmentLive) {
            int position = utilityClass.isDateMatch(scheduleList);
            String feedUrl = utilityClass.getFeedUrl(scheduleList);
            // The schedule's feed URL only fills an empty banner URL; it never overwrites one.
            if (utilityClass.isNullOrEmpty(alertBannerModel.getUrl())
                    && !utilityClass.isNullOrEmpty(feedUrl)) {
                alertBannerModel.setUrl(feedUrl);
            }
            if (position >= 0 && schedulePosition != position &&
                    rlBannerContainer.getVisibility() != View.VISIBLE
                    && !utilityClass.isNullOrEmpty(alertBannerModel.getVideoPlayerEnabled())
                    && alertBannerModel.getVideoPlayerEnabled().equalsIgnoreCase("enabled")) {
                schedulePosition = position;
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveVideoAlertVisible.AlertVideoVisible(true, position);
            } else if (position >= 0 && !utilityClass.isNullOrEmpty(alertBannerModel.getUrl()) &&
                    !utilityClass.isNullOrEmpty(alertBannerModel.getVideoPlayerEnabled()) &&
                    alertBannerModel.getVideoPlayerEnabled().equalsIgnoreCase("enabled")) {
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveVideoAlertVisible.AlertVideoVisible(true, position);
            } else if (position < 0 && !utilityClass.isNullOrEmpty(alertBannerModel.getFeed())
                    && !utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                rlBannerContainer.setVisibility(View.GONE);
                liveVideoAlertVisible.AlertVideoVisible(false, position);
            } else if (utilityClass.isNullOrEmpty(alertBannerModel.getFeed()) &&
                    !utilityClass.isNullOrEmpty(alertBannerModel.getVideoPlayerEnabled()) &&
                    alertBannerModel.getVideoPlayerEnabled().equalsIgnoreCase("enabled")) {
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveVideoAlertVisible.AlertVideoVisible(true, position);
            } else {
                if (utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                    rlBannerContainer.setVisibility(View.GONE);
                } else {
                    liveVideoAlertVisible.AlertVideoVisible(false, position);
                    rlBannerContainer.setVisibility(View.GONE);
                }
            }
            // The thumbnail and colours are reapplied on every call, including each timer tick.
            utilityClass.loadImageView(getActivity(), alertBannerModel.getVideoPlayerThumb(), videoFirstImg, setUpModel);
            setActiveColor();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the ticks and blocks pending replies, since both would otherwise touch views that
        // no longer exist.
        super.onDestroyView();
        cancelTimer();
        isFragmentLive = false;
    }

    private void setCountDownTimer() {
        // Cancelling the old timer keeps repeated responses from stacking several timers that all
        // call checkStatus.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A Long.MAX_VALUE duration with a 60000 ms interval gives a tick every minute with no
        // practical end. CountDownTimer also ticks right after start, so checkStatus runs again
        // straight away.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 60000) {
            @Override
            public void onTick(long millisUntilFinished) {
                checkStatus();
            }

            @Override
            public void onFinish() {
                countDownTimer.start();
            }
        };
        countDownTimer.start();
    }

    /**
     * Also hides the container, so it must only be called after onCreateView has found the views.
     * Nulling the field marks that no timer is running.
     */
    public void cancelTimer() {
        if (rlBannerContainer.getVisibility() == View.VISIBLE) {
            rlBannerContainer.setVisibility(View.GONE);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
