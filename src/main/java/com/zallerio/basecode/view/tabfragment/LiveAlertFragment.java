/*
 * Shows a live alert banner whose visibility follows a schedule feed. newInstance stores the
 * banner data, host activity, setup, helpers and a visibility callback directly on the instance.
 * onCreateView inflates the banner and requests the feed by type "liveScheduleList".
 * onNetworkResponse parses the reply into schedule entries, shows the container, runs checkStatus
 * and starts a one-minute repeating timer that runs checkStatus again. Each check decides whether
 * the container is shown and reports that decision, the banner model and the matched schedule
 * index to LiveAlertVisible, then reapplies the banner colors. isFragmentLive is set on view
 * creation and cleared in onDestroyView, and it keeps late responses and checks away from a
 * destroyed view.
 */
package com.zallerio.basecode.view.tabfragment;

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
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;
import com.zallerio.basecode.view.tabactivity.HomeActivity;
import com.zallerio.basecode.view.tabactivity.LiveStreamVideoActivity;

import java.util.ArrayList;

/************************************************
 * This Fragment to handle Live banner Fragment
 ***********************************************/

public class LiveAlertFragment extends Fragment implements View.OnClickListener, CallbackResponse {
    private View view;
    private AlertBannerModel alertBannerModel;
    private HomeActivity activity;
    private RelativeLayout rrLiveBackgroundStrip, rlBannerContainer;
    private LinearLayout llAlertBackground;
    private ImageView ivAlertArrowIcon;
    private TextView tvAlertText, tvLiveMainDescription, rrCloseBtn;
    private SetUpModel setUpModel;
    private UtilityClass utilityClass;
    private LiveAlertVisible liveAlertVisible;
    /**
     * True from onCreateView until onDestroyView; network responses and checks are ignored while
     * it is false.
     */
    private boolean isFragmentLive = false;
    private CountDownTimer countDownTimer;
    private RequestVolley requestVolley;
    /**
     * Passed through unchanged to every LiveAlertVisible call.
     */
    private boolean isRefresh;
    private ArrayList<ScheduleModal> scheduleList;
    /**
     * Schedule index last recorded by the first branch of checkStatus; -1 means none has been
     * recorded yet.
     */
    private int schedulePosition = -1;


    public static LiveAlertFragment newInstance(AlertBannerModel alertBannerModel,
                                                HomeActivity activity, SetUpModel setUpModel,
                                                UtilityClass utilityClass, LiveAlertVisible liveAlertVisible, boolean isRefresh) {
        // Fields are assigned straight onto the new instance, and onCreateView, the click handler
        // and the network handler read them without null checks.
        LiveAlertFragment liveAlertFragment = new LiveAlertFragment();
        liveAlertFragment.alertBannerModel = alertBannerModel;
        liveAlertFragment.activity = activity;
        liveAlertFragment.setUpModel = setUpModel;
        liveAlertFragment.utilityClass = utilityClass;
        liveAlertFragment.liveAlertVisible = liveAlertVisible;
        liveAlertFragment.isRefresh = isRefresh;
        return liveAlertFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.live_banner_items, container, false);
        isFragmentLive = true;
        // initializeObject must run first, because it creates requestVolley, used on the next
        // line, and finds the views that the response handler changes.
        initializeObject();
        try {
            // The reply comes back later through onNetworkResponse with the same type string. If
            // this call throws, the exception is only logged.
            requestVolley.getDataFromServer(alertBannerModel.getFeed(), "liveScheduleList",false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    /************************************
     * Initialize all view here
     **************************/

    private void initializeObject() {
        requestVolley = new RequestVolley(this, utilityClass);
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


    /********************************
     * Set Background Color
     ********************/

    private void setActiveColor() {
        try {
            // Each property sits in its own try, so a bad or null color string skips only that one
            // setting. Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB".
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
            // Inserting "1A" after the hash adds an alpha byte: "#FF0000" becomes "#1AFF0000", the
            // same color at 26 of 255 opacity (about 10 percent), while the text keeps the full
            // color. A color already in "#AARRGGBB" form would grow to ten digits and fail to
            // parse, leaving both settings unchanged.
            rrCloseBtn.setBackgroundColor(Color.parseColor(alertBannerModel.getColor().replaceFirst("#", "#1A")));
            rrCloseBtn.setTextColor(Color.parseColor(alertBannerModel.getColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*********************************************************
     * onClick() to handle all click listener
     *********************************/

    @Override
    public void onClick(View item) {
        if (item.getId() == R.id.rrCloseBtn) {
            // Once the timer is stopped, no later tick can run checkStatus and show the banner
            // again.
            cancelTimer();
            rlBannerContainer.setVisibility(View.GONE);
        } else if (item.getId() == R.id.rrLiveBackgroundStrip) {
            if (!utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                // The stream check is a substring match, so a URL such as ".../playlist.m3u8?x=1"
                // also opens the video player.
                if (alertBannerModel.getUrl().contains(".m3u8") ||
                        alertBannerModel.getUrl().contains(".mp4")) {
                    Intent intent = new Intent(activity, LiveStreamVideoActivity.class);
                    intent.putExtra("setUpModel", setUpModel);
                    intent.putExtra("alertBannerModel", alertBannerModel);
                    // This request goes through the host activity with request code 557. The
                    // article branch below uses the fragment's own startActivityForResult with
                    // 533.
                    activity.startActivityForResult(intent, 557);
                } else {
                    // A static flag on HomeActivity is set before leaving. The banner URL and
                    // label text are wrapped in a new NewAssetModel so the article page receives
                    // them as an asset model.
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
    public void onNetworkResponse(String result, boolean error, String type, boolean isJsonParse) {
        /********************************
         * Live schedule loaded from the feed
         ********************************/
        if (isFragmentLive && type.equals("liveScheduleList") &&!error) {
            scheduleList=new ArrayList<>();
           scheduleList = new XMLParsar(result).getScheduleList();
            rlBannerContainer.setVisibility(View.VISIBLE); /*Show Live Alert Background*/
            checkStatus();
            setCountDownTimer();
        }
        /**********************************************
         * If there have only URL and not having any feed to check status
         ***************************/
        else if(isFragmentLive && type.equals("liveScheduleList")&&!utilityClass.isNullOrEmpty(alertBannerModel.getUrl())){
            scheduleList=new ArrayList<>();
            rlBannerContainer.setVisibility(View.VISIBLE); /*Show Live Alert Background*/
            checkStatus();
            setCountDownTimer();
        }
    }

    /****************************************************************
     * This method to check& return for schedule date match or not from Original LiveStream Feed
     *************************************************/
    private void checkStatus() {
        if (isFragmentLive) {
            // A position of 0 or more is treated as the matching schedule entry and a negative one
            // as no match; the branches below turn on that sign.
            int position= utilityClass.isDateMatch(scheduleList);
            String url = utilityClass.getFeedUrl(scheduleList);
            /*******************************************************
             * Need to add URL, if Feed URL Available  & URL Not exist in Original Json
             *******************/

            if(utilityClass.isNullOrEmpty(alertBannerModel.getUrl())&&!utilityClass.isNullOrEmpty(url)){
                alertBannerModel.setUrl(url);
            }
            /*********************
            Live Now Banner comes after Active schedule position
             ************/
            if(position>=0&&schedulePosition!=position && rlBannerContainer.getVisibility() != View.VISIBLE){
                schedulePosition=position;
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveAlertVisible.isLiveAlertVisible(true, isRefresh, alertBannerModel,position);

            }
             /***********************************
             Live Now Banner again opens Only if URL Present
             ************************************/
            else if(position>=0&& !utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveAlertVisible.isLiveAlertVisible(true, isRefresh, alertBannerModel,position);

            }
            /****************************************************
            Feed Based Live now Banner close
             ********************************/
            else if (position<0&&!utilityClass.isNullOrEmpty(alertBannerModel.getFeed())&& !utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                rlBannerContainer.setVisibility(View.GONE);
                liveAlertVisible.isLiveAlertVisible(false, isRefresh, alertBannerModel,position);
            }
            /************************************************************
             Video player enabled: show Live Now Banner
             ***************************************/
            else if(!utilityClass.isNullOrEmpty(alertBannerModel.getVideoPlayerEnabled())&&alertBannerModel.getVideoPlayerEnabled().equalsIgnoreCase("enabled")){
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveAlertVisible.isLiveAlertVisible(true, isRefresh, alertBannerModel,position);
            }
            /**************************************************************
             Banner without URL: hide this banner, report live alert
             *******************************/
            else if(utilityClass.isNullOrEmpty(alertBannerModel.getUrl())){
                rlBannerContainer.setVisibility(View.GONE);
                liveAlertVisible.isLiveAlertVisible(true, isRefresh, alertBannerModel,position);
            }
            /*******************************************************
             Static Url based Banner
             *********************/
            else{
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveAlertVisible.isLiveAlertVisible(true, isRefresh, alertBannerModel,position);
            }
            // Colors and texts are reapplied after every check, including each timer tick.
            setActiveColor();
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the timer and clearing the flag as the view goes keeps ticks and late responses
        // from touching released views.
        cancelTimer();
        isFragmentLive=false;
    }



    /*****************************************
     * This method to call every minutes to check schedule date from original XML feed
     *********************************/
    private void setCountDownTimer() {
        // Any running timer is cancelled first, so repeated calls leave a single timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // With Long.MAX_VALUE as the total time, the finish is in practice never reached, so
        // onTick runs every 60000 ms (one minute) until cancelled. onFinish would restart the
        // timer if it were ever reached.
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


    /****************************************
     * Hide the banner and cancel the timer
     *********************/
    private void cancelTimer() {
        // Hiding here serves both the close button and view destruction. Setting the timer to null
        // lets setCountDownTimer skip the cancel next time.
        if (rlBannerContainer.getVisibility() == View.VISIBLE)
            rlBannerContainer.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


}
