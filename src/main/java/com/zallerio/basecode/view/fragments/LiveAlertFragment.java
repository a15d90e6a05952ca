/*
 * Shows a live-alert banner whose colours, text and link come from an AlertBannerModel, and
 * decides whether it is visible from a schedule feed. The factory puts the model, host activity
 * and callbacks into fields. onCreateView inflates the layout, binds the views and requests the
 * feed through RequestVolley, whose reply arrives in onNetworkResponse. That handler fills the
 * schedule, runs checkStatus and starts a one-minute timer that runs checkStatus again. Each run
 * reports visibility to the LiveAlertVisible callback and repaints the banner. isFragmentLive is
 * set in onCreateView and cleared in onDestroyView, which stops late replies and timer ticks from
 * touching a destroyed view.
 */
package com.zallerio.basecode.view.fragments;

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
import com.zallerio.basecode.interfaceCallback.LiveAlertVisible;
import com.zallerio.basecode.model.AlertBannerModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.ScheduleModal;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.parsar.XMLParsar;
import com.zallerio.basecode.utility.RequestVolley;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.activities.LiveStreamVideoActivity;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class LiveAlertFragment extends Fragment implements View.OnClickListener, CallbackResponse {
    /**
     * Supplies the feed, link, text and colours. checkStatus may fill in its URL from the
     * schedule, so later clicks see the updated link.
     */
    private AlertBannerModel alertBannerModel;
    private ArrayList<ScheduleModal> scheduleList;
    private View view;
    private HomeActivity activity;
    private RequestVolley requestVolley;
    private SetUpModel setUpModel;
    private UtilityClass utilityClass;
    public RelativeLayout rrLiveBackgroundStrip;
    private LinearLayout llAlertBackground;
    private TextView tvAlertText, tvLiveMainDescription, rrCloseBtn;
    private ImageView ivAlertArrowIcon;
    private LiveAlertVisible liveAlertVisible;
    /**
     * Passed unchanged into every LiveAlertVisible call.
     */
    private boolean isRefresh;
    private CountDownTimer countDownTimer;
    public RelativeLayout rlBannerContainer;

    /**
     * True only between onCreateView and onDestroyView; it gates network handling and every
     * checkStatus run.
     */
    private boolean isFragmentLive = false;
    /**
     * Last schedule position that made checkStatus's first branch show the banner; -1 means none
     * yet.
     */
    private int schedulePosition = -1;


    /**
     * onCreateView dereferences alertBannerModel and utilityClass, which are set only here, so the
     * instance must be built through this factory.
     */
    public static LiveAlertFragment newInstance(AlertBannerModel alertBannerModel, HomeActivity activity, SetUpModel setUpModel,
                                                UtilityClass utilityClass, LiveAlertVisible liveAlertVisible, boolean isRefresh) {
        LiveAlertFragment liveAlertFragment = new LiveAlertFragment();
        liveAlertFragment.alertBannerModel = alertBannerModel;
        liveAlertFragment.activity = activity;
        liveAlertFragment.setUpModel = setUpModel;
        liveAlertFragment.utilityClass = utilityClass;
        liveAlertFragment.liveAlertVisible = liveAlertVisible;
        liveAlertFragment.isRefresh = isRefresh;

        return liveAlertFragment;
    }

    public LiveAlertFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.live_banner_items, container, false);
        // Set before the request is sent, so that onNetworkResponse accepts the reply.
        isFragmentLive = true;
        initializeObject();
        try {
            // The instance name tags the callback so onNetworkResponse can recognise this reply.
            // If the request fails to start, the error is only logged and the banner stays as
            // inflated.
            requestVolley.getDataFromServer(alertBannerModel.getFeed(), "liveScheduleList", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void initializeObject() {
        // The fragment itself is the CallbackResponse that receives the reply.
        requestVolley = new RequestVolley(LiveAlertFragment.this, utilityClass);
        rrLiveBackgroundStrip = view.findViewById(R.id.rrLiveBackgroundStrip);
        llAlertBackground = view.findViewById(R.id.llAlertBackground);
        ivAlertArrowIcon = view.findViewById(R.id.ivAlertArrowIcon);
        tvAlertText = view.findViewById(R.id.tvAlertText);
        tvLiveMainDescription = view.findViewById(R.id.tvLiveMainDescription);
        rrCloseBtn = view.findViewById(R.id.rrCloseBtn);
        rlBannerContainer = view.findViewById(R.id.rlBannerContainer);
        rrCloseBtn.setOnClickListener(this);
        rrLiveBackgroundStrip.setOnClickListener(this);
    }


    /**
     * Each property is applied in its own try block. A null or unparsable colour string makes
     * Color.parseColor throw, but the remaining properties are still applied.
     */
    private void setActiveColor() {
        try {
            rrLiveBackgroundStrip.setBackgroundColor(Color.parseColor(alertBannerModel.getBackground()));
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
            // Turns a #RRGGBB text colour into #1ARRGGBB, the same colour at alpha 0x1A (26 of
            // 255, about 10 percent). For example, #FF0000 becomes #1AFF0000, a faint red behind
            // red text.
            rrCloseBtn.setBackgroundColor(Color.parseColor(alertBannerModel.getColor().replaceFirst("#", "#1A")));
            rrCloseBtn.setTextColor(Color.parseColor(alertBannerModel.getColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View view) {
        // Closing stops the minute checks as well as hiding the banner, so it stays hidden until a
        // new fragment view is created.
        if (view.getId() == R.id.rrCloseBtn) {
            cancelTimer();
            rlBannerContainer.setVisibility(View.GONE);

        } else if (view.getId() == R.id.rrLiveBackgroundStrip) {

            if (!utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                // Links containing .m3u8 or .mp4 open the video player, which reports back to the
                // host activity with request 557. Any other link opens as an article page, whose
                // result returns to this fragment with request 533.
                if (alertBannerModel.getUrl().contains(".m3u8") || alertBannerModel.getUrl().contains(".mp4")) {
                    Intent i = new Intent(activity, LiveStreamVideoActivity.class);
                    i.putExtra("setUpModel", setUpModel);
                    i.putExtra("alertBannerModel", alertBannerModel);
                    activity.startActivityForResult(i, 557);
                } else {
                    // Static flag on HomeActivity, set before the article page opens.
                    HomeActivity.isSingleAssets = true;
                    NewAssetModel newAssetModel = new NewAssetModel();
                    newAssetModel.setTitle(alertBannerModel.getLabelText());
                    newAssetModel.setUrl(alertBannerModel.getUrl());
                    Intent intent = new Intent(activity, ArticleDetailPage.class);
                    intent.putExtra("assestModel", newAssetModel);
                    intent.putExtra("setUpModel", setUpModel);
                    startActivityForResult(intent, 533);
                }

            }

        }
    }


    @Override
    public void onNetworkResponse(String jsonResult, boolean isFromHashMap, String instanceName, boolean error) {
        // A fresh (not cached) reply is parsed into the schedule list. A cached reply is used only
        // when the banner already has its own URL, and then the schedule stays empty. Other
        // instance names, and calls after the view is destroyed, are ignored.
        if (isFragmentLive && instanceName.equals("liveScheduleList") && !isFromHashMap) {

            scheduleList = new ArrayList<>();
            scheduleList = new XMLParsar(jsonResult).getScheduleList();

            // Shown before checkStatus runs, which can hide it again.
            rlBannerContainer.setVisibility(View.VISIBLE);
            checkStatus();
            // Started after the first check, so later checks come once a minute.
            setCountDownTimer();
        } else if (isFragmentLive && instanceName.equals("liveScheduleList") && !utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
            scheduleList = new ArrayList<>();
            rlBannerContainer.setVisibility(View.VISIBLE);
            checkStatus();
            setCountDownTimer();

        }
    }

    /**
     * The branches are tried in order. For example, a match at position 2 while the banner is
     * hidden, with schedulePosition not 2, takes the first branch and records 2. No match
     * (position -1) with both a feed and a URL set hides the banner. Every branch reports the same
     * visibility it sets, and setActiveColor repaints afterwards.
     */
    private void checkStatus() {
        if (isFragmentLive) {
            int position = utilityClass.isDateMatch(scheduleList);
            String feedUrl = utilityClass.getFeedUrl(scheduleList);
            // A feed URL from the schedule fills the banner link only when the banner has none, so
            // a URL already in the model is kept.
            if (utilityClass.isNullOrEmpty(alertBannerModel.getUrl()) && !utilityClass.isNullOrEmpty(feedUrl)) {
                alertBannerModel.setUrl(feedUrl);
            }

            if (position >= 0 && schedulePosition != position && rlBannerContainer.getVisibility() != View.VISIBLE) {
                schedulePosition = position;
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveAlertVisible.isLiveAlertVisible(true, isRefresh, alertBannerModel, position);
            } else if (position >= 0 && !utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveAlertVisible.isLiveAlertVisible(true, isRefresh, alertBannerModel, position);
            } else if (position < 0 && !utilityClass.isNullOrEmpty(alertBannerModel.getFeed())
                    && !utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                rlBannerContainer.setVisibility(View.GONE);
                liveAlertVisible.isLiveAlertVisible(false, isRefresh, alertBannerModel, position);
            } else if (utilityClass.isNullOrEmpty(alertBannerModel.getFeed()) && !utilityClass.isNullOrEmpty(alertBannerModel.getVideoPlayerEnabled()) && alertBannerModel.getVideoPlayerEnabled().equalsIgnoreCase("enabled")) {
                // Reached with no feed and a video player value of "enabled" in any case; this
                // shows the banner without any schedule match.
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveAlertVisible.isLiveAlertVisible(true, isRefresh, alertBannerModel, position);

            } else if (utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                rlBannerContainer.setVisibility(View.GONE);
                liveAlertVisible.isLiveAlertVisible(false, isRefresh, alertBannerModel, position);
            } else {
                // Fallback for a banner that has a URL but matched no earlier branch: it is shown.
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveAlertVisible.isLiveAlertVisible(true, isRefresh, alertBannerModel, position);
            }
            setActiveColor();


        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the repeating timer and clears the flag, so any pending callbacks do nothing once
        // the view is gone.
        cancelTimer();
        isFragmentLive = false;
    }

    private void setCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Long.MAX_VALUE makes the countdown practically endless, and the 60-second interval
        // drives onTick. Any earlier timer is cancelled first, so two never run together.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 60 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                checkStatus();
            }

            @Override
            public void onFinish() {
                // Restarts the same countdown if it ever ends, which keeps the checks going.
                countDownTimer.start();
            }
        }.start();
    }

    private void cancelTimer() {
        // Also hides the banner, so every caller that stops the timer also removes the banner from
        // view.
        if (rlBannerContainer.getVisibility() == View.VISIBLE) {
            rlBannerContainer.setVisibility(View.GONE);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


}
