/*
 * Builds a scrollable list of notification topics, each with a toggle that subscribes or
 * unsubscribes the user. The constructor picks one of two data sources from
 * utilityClass.isAppMainNotification(). In that mode it filters the supplied TopicModal list down
 * to the labels the block names, or keeps them all when the block names none; otherwise it uses
 * the NotificationTopicModel list as given. getView inflates the layout, and initializeObject
 * styles the header and attaches NotificationSliderAdapter, which reads the same mode flag on
 * every count, bind and toggle to pick its list. Toggle changes go either through utilityClass and
 * the home page's topic list, or to the local database and Firebase Messaging directly.
 */
package com.zallerio.basecode.view.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.NotificationCliclListener;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewTopicDetailModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.TopicModal;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.HomeActivity;

import java.util.ArrayList;

/**
 * Only collects its inputs; a caller must call getView to get a filled view, and each call
 * inflates a new layout with a new adapter.
 */
public class NotificationTopicsFragment {
    private Activity activity;
    private View view;
    private LayoutInflater layoutInflater;
    private int layoutId;
    private TextView tvBlockTitle, tvTitleDetail, tvSpace;
    private UtilityClass utilityClass;
    protected ProgressBar progressBar;
    protected RecyclerView recyclerView;
    private BlocksModel blocksModel;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private NotificationCliclListener notificationCliclListener;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    /**
     * Rows for the non-main mode; the constructor replaces it with the caller's list only in that
     * mode.
     */
    private ArrayList<NotificationTopicModel> notificationTopicList;
    /**
     * Rows for the main mode, built by the constructor from the block's filter.
     */
    private ArrayList<TopicModal> topicModalArrayList;
    /**
     * Currently subscribed topics; onBindViewHolder checks a row's toggle when one of these ids
     * matches the row's id.
     */
    private ArrayList<NewTopicDetailModel> newTopicDetailArrayList;

    public NotificationTopicsFragment(NotificationCliclListener notificationCliclListener, Activity activity, BlocksModel blocksModel,
                                      int layoutId,
                                      UtilityClass utilityClass, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, ArrayList<NotificationTopicModel> list,
                                      ArrayList<TopicModal> arrayList, ArrayList<NewTopicDetailModel> newTopicArrayList) {
        this.notificationCliclListener = notificationCliclListener;
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.topicModalArrayList = topicModalArrayList;
        this.newTopicDetailArrayList = newTopicArrayList;
        // Both lists start empty, so the list the current mode does not use still reports size 0
        // in the title check of initializeObject.
        notificationTopicList = new ArrayList<>();
        topicModalArrayList = new ArrayList<>();
        if (utilityClass.isAppMainNotification()) {
            // When the block names topics, only the offered topics whose label equals one of those
            // names (ignoring case) are kept. For example, labels Sports and News with block
            // topics [news] keep only News. A label matched by two block entries is added twice.
            if (blocksModel.getNotificationTopicList().size()>0){
                for (int i=0; i< arrayList.size();i++){
                    for (int j=0; j<blocksModel.getNotificationTopicList().size();j++){
                        if (arrayList.get(i).getLabel().equalsIgnoreCase(blocksModel.getNotificationTopicList().get(j).getTopic())){
                            topicModalArrayList.add(new TopicModal(arrayList.get(i).getId(),arrayList.get(i).getLabel()));
                        }
                    }
                }
            }else {
                // A block that names no topics shows every offered topic.
                topicModalArrayList.addAll(arrayList);
            }
        } else {
            this.notificationTopicList = list;
        }
        // The inflater is fetched once here and reused by every getView call.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView() {
        // Inflating with no parent leaves the view unattached; the caller must add the returned
        // view to its own container.
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    void initializeObject() {
        googleAnalyticsMethods = new GoogleAnalyticsMethods(activity);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        tvBlockTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitleDetail = (TextView) view.findViewById(R.id.tvTitleDetail);

        // The header is shown only when the block has a title and at least one list has rows, so
        // an empty topic block shows no header.
        if (!utilityClass.isNullOrEmpty(blocksModel.getTitle()) && (topicModalArrayList.size()>0 || notificationTopicList.size() > 0)) {
            tvBlockTitle.setVisibility(View.VISIBLE);
            tvBlockTitle.setText(blocksModel.getTitle());
        } else {
            tvBlockTitle.setVisibility(View.GONE);
        }

        try {
            // Only a "light" background text setting (any case) picks the light title color; null,
            // empty or any other value gives the dark one. Any exception leaves the layout's
            // color.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvSpace = (TextView) view.findViewById(R.id.tvSpace);
        // The spacer's height is changed on its existing layout params and then set again, so the
        // view is laid out with the new height.
        ViewGroup.LayoutParams layoutParams = tvSpace.getLayoutParams();
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        } else {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        }
        tvSpace.setLayoutParams(layoutParams);


        // The note line is shown only for a non-null, non-empty title note.
        if (blocksModel.getTitleNote() != null && !blocksModel.getTitleNote().equals("")) {
            tvTitleDetail.setVisibility(View.VISIBLE);
            tvTitleDetail.setText(blocksModel.getTitleNote());
        } else {
            tvTitleDetail.setVisibility(View.GONE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new NotificationSliderAdapter(notificationCliclListener, notificationTopicList,
                topicModalArrayList, dataBaseHandler, blocksModel, utilityClass));
    }

    /**
     * Inner class, so besides its own fields it reads the outer activity, setUpModel,
     * googleAnalyticsMethods and newTopicDetailArrayList directly.
     */
    public class NotificationSliderAdapter extends RecyclerView.Adapter<NotificationSliderAdapter.MyViewHolder> {
        private NotificationCliclListener notificationCliclListener;
        private UtilityClass utilityClass;
        private ArrayList<NotificationTopicModel> notificationTopicList;
        private ArrayList<TopicModal> topicModalArrayList;
        private BlocksModel blocksModel;
        private DataBaseHandler dataBaseHandler;

        private NotificationSliderAdapter(NotificationCliclListener notificationCliclListener, ArrayList<NotificationTopicModel> list,
                                          ArrayList<TopicModal> topicModalArrayList, DataBaseHandler dataBaseHandler, BlocksModel blocksModel,
                                          UtilityClass utilityClass) {
            this.utilityClass = utilityClass;
            this.notificationCliclListener = notificationCliclListener;
            this.notificationTopicList = list;
            this.topicModalArrayList = topicModalArrayList;
            this.dataBaseHandler = dataBaseHandler;
            this.blocksModel = blocksModel;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_topics, parent, false);
            return new MyViewHolder(view);
        }

        /**
         * Row colors come from the block's color strings through Color.parseColor. A text color
         * that fails to parse falls back to the dark text color, while a failed accent or
         * background color keeps the layout's default.
         */
        @SuppressLint({"ResourceUtilization", "ResourceAsColor"})
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            try {
                holder.tvNotificationTopic.setTextColor(Color.parseColor(blocksModel.getTextColor()));
            } catch (Exception e) {
                e.printStackTrace();
                holder.tvNotificationTopic.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
            }
            try {
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                holder.mainLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The accent bar appears only under the last row, and only when the block's accent
                // bar value equals the actionEnabled string, so it closes the whole list once.
                if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))
                        && position == getItemCount() - 1) {
                    holder.bottomBarLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomBarLayout.setVisibility(View.GONE);
                }
                // The last row hides its divider with INVISIBLE, which keeps the divider's space.
                if (position == getItemCount() - 1) {
                    holder.tvDivider.setVisibility(View.INVISIBLE);
                } else {
                    holder.bottomBarLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // drop a recycled holder's listener so setting the state below does not trigger it
            holder.toggleButton.setOnCheckedChangeListener(null);
            // In the main mode a toggle starts checked when any subscribed id equals the row's id,
            // ignoring case. For row id 7 and subscribed ids [3, 7], i = 0 sets false, then i = 1
            // sets true and stops.
            if (utilityClass.isAppMainNotification()) {
                try {
                    holder.tvNotificationTopic.setText(topicModalArrayList.get(position).getLabel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < newTopicDetailArrayList.size(); i++) {
                    if (newTopicDetailArrayList.get(i).getId().equalsIgnoreCase(topicModalArrayList.get(position).getId())) {
                        holder.toggleButton.setChecked(true);
                        break;
                    } else {
                        holder.toggleButton.setChecked(false);
                    }
                }
            } else {
                try {
                    holder.tvNotificationTopic.setText(notificationTopicList.get(position).getLabel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // In the other mode the starting state comes from the database, keyed by the row's
                // topic string.
                if (dataBaseHandler.getNotificationStatus(notificationTopicList.get(position).getTopic())) {
                    holder.toggleButton.setChecked(true);
                } else {
                    holder.toggleButton.setChecked(false);
                }
            }
            // The listener is registered only after the starting state is set, so that state does
            // not fire it; it keeps the position from this bind.
            holder.toggleButton.setOnCheckedChangeListener((compoundButton, checked) -> {
                if (utilityClass.isAppMainNotification()) {
                    TopicModal topicModal = topicModalArrayList.get(position);
                    if (checked) {
                        // When isNotificationsEnabled is false, checking a topic does not
                        // subscribe. The topic and position are handed to the listener instead.
                        if (!utilityClass.isNotificationsEnabled()) {
                            notificationCliclListener.notificationClicked(utilityClass, topicModal, position);
                        } else {
                            try {
                                // The subscribe call is made only while online, but the home
                                // page's topic list and the opt-in analytics event are updated
                                // either way.
                                if (utilityClass.checkInternetConnection()) {
                                    utilityClass.subscribeNotificationTopic(topicModal.getId(), setUpModel.getProfileId());
                                }
                                // The home page's topic list gets the topic with true here and
                                // with false on unsubscribe.
                                HomeActivity.homePageFragment.updateToicList(new NewTopicDetailModel(topicModal.getId(), topicModal.getLabel()), true);
                                googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_in",
                                        "from_settings", topicModal.getLabel());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            if (utilityClass.checkInternetConnection()) {
                                utilityClass.unsSubscribeNotificationTopic(topicModal.getId(), setUpModel.getProfileId());
                            }
                            HomeActivity.homePageFragment.updateToicList(new NewTopicDetailModel(topicModal.getId(),topicModal.getLabel()),false);
                            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_out",
                                    "from_settings", topicModal.getLabel());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // A TopicModal for the listener is built from the topic string as its id and
                    // the label.
                    NotificationTopicModel notificationTopicModel = notificationTopicList.get(position);
                    if (checked) {
                        if (!utilityClass.isNotificationsEnabled()) {
                            notificationCliclListener.notificationClicked(utilityClass, new TopicModal(notificationTopicModel.getTopic(),
                                    notificationTopicModel.getLabel()), position);
                        } else {
                            try {
                                // The model's flag is set before the database write so the stored
                                // row holds the new state; the Firebase topic subscription
                                // follows.
                                notificationTopicModel.setIsSubscribe(true);
                                dataBaseHandler.updateNotificationStatus(notificationTopicModel);
                                FirebaseMessaging.getInstance().subscribeToTopic(notificationTopicModel.getTopic());

                                googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_in",
                                        "from_settings", notificationTopicModel.getLabel());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            notificationTopicModel.setIsSubscribe(false);
                            dataBaseHandler.updateNotificationStatus(notificationTopicModel);
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(notificationTopicModel.getTopic());
                            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_out",
                                    "from_settings", notificationTopicModel.getLabel());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The home page is refreshed after every toggle change in both modes; any
                // exception here is printed and ignored.
                try {
                    HomeActivity.homePageFragment.onRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Uses the same mode flag as the constructor, so the count always matches the list
            // that onBindViewHolder indexes.
            if (utilityClass.isAppMainNotification()) {
                return topicModalArrayList.size();
            } else {
                return notificationTopicList.size();
            }

        }

        /**
         * Caches the row views from the notification_topics layout; rlSquare is the row whose
         * background takes the block color.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvNotificationTopic, tvDivider;
            private ToggleButton toggleButton;
            private RelativeLayout bottomBarLayout,mainLayout;

            public MyViewHolder(View view) {
                super(view);
                tvNotificationTopic = (TextView) view.findViewById(R.id.tvNotificationTopic);
                toggleButton = (ToggleButton) view.findViewById(R.id.toggleState);
                bottomBarLayout = (RelativeLayout) view.findViewById(R.id.bottomBarLayout);
                tvDivider = (TextView) view.findViewById(R.id.tvDivider);
                mainLayout = (RelativeLayout) view.findViewById(R.id.rlSquare);

            }
        }
    }
}
