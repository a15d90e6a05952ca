/*
 * Builds a titled block of notification topic rows, each with a toggle, and keeps topic
 * subscriptions in step with those toggles. The constructor picks one of two modes from
 * utilityClass.isAppMainNotification(). In main mode, rows come from TopicModal entries and
 * checked state from newTopicDetailArrayList. Otherwise, rows come from NotificationTopicModel
 * entries and their state is stored through DataBaseHandler. getView inflates the layout and calls
 * initializeObject, which styles the header and attaches a NotificationSliderAdapter over the
 * selected lists. Each toggle change subscribes or unsubscribes, sends an analytics event and asks
 * HomeActivity.homePageFragment to refresh.
 */
package com.zallerio.basecode.view.tabfragment;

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
import com.zallerio.basecode.view.tabactivity.HomeActivity;

import java.util.ArrayList;

/**
 * A plain helper, not an Android Fragment: it only hands out a View from getView, so the caller
 * owns that view and decides where it goes.
 */
public class NotificationTopicsFragment {
    private UtilityClass utilityClass;
    private Activity activity;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private BlocksModel blocksModel;
    private LayoutInflater layoutInflater;
    private NotificationCliclListener notificationCliclListener;
    private HomePageFragment homePageFragment;
    private int layoutId;
    /**
     * Rows for database mode; in main mode it stays an empty list, so getItemCount and the title
     * check still read a non-null list.
     */
    private ArrayList<NotificationTopicModel> notificationTopicList;
    private View view;
    protected ProgressBar progressBar;
    protected RecyclerView recyclerView;
    private TextView tvBlockTitle, tvTitleDetail, tvSpace;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    /**
     * Rows for main mode; a fresh list owned by this object, filled from the constructor argument
     * of the same name, which shadows it there.
     */
    private ArrayList<TopicModal> topicModalArrayList;
    /**
     * Ids of the topics the user is subscribed to in main mode. The list is kept by reference, and
     * the adapter reads it at every bind.
     */
    private ArrayList<NewTopicDetailModel> newTopicDetailArrayList;

    public NotificationTopicsFragment(NotificationCliclListener notificationCliclListener, Activity activity, BlocksModel blocksModel, int layoutId,
                                      UtilityClass utilityClass, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, ArrayList<NotificationTopicModel> notificationTopicList,
                                      ArrayList<TopicModal> topicModalArrayList, ArrayList<NewTopicDetailModel> newTopicDetailArrayList) {
        this.notificationCliclListener = notificationCliclListener;
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.newTopicDetailArrayList = newTopicDetailArrayList;
        // Both lists start empty, so whichever mode is not chosen still has a non-null, zero-size
        // list.
        this.notificationTopicList = new ArrayList<NotificationTopicModel>();
        this.topicModalArrayList = new ArrayList<TopicModal>();
        if (utilityClass.isAppMainNotification()) {
            // When the block names topics, only passed-in topics whose label equals one of those
            // names, ignoring case, are kept. For example, labels Sports and News against a block
            // listing news keep only News. A label matching two block entries is added twice. If
            // the block names no topics, every passed-in topic is kept.
            if (blocksModel.getNotificationTopicList().size() > 0) {
                // topicModalArrayList in these loops is the constructor parameter, not the field;
                // the field is only written to.
                for (int i = 0; i < topicModalArrayList.size(); i++) {
                    for (int j = 0; j < blocksModel.getNotificationTopicList().size(); j++) {
                        if (topicModalArrayList.get(i).getLabel().equalsIgnoreCase(blocksModel.getNotificationTopicList().get(j).getTopic())) {
                            // Copies the id and label into a new TopicModal instead of adding the
                            // passed object.
                            this.topicModalArrayList.add(new TopicModal(topicModalArrayList.get(i).getId(), topicModalArrayList.get(i).getLabel()));
                        }
                    }
                }
            } else {
                this.topicModalArrayList.addAll(topicModalArrayList);
            }
        } else {
            // Database mode keeps the caller's list itself, not a copy.
            this.notificationTopicList = notificationTopicList;
        }
        // The inflater is fetched once here and reused by every getView call.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView() {
        // Each call inflates a new view with no parent, so layout params declared on the layout's
        // root are not applied. initializeObject must run after this assignment because it looks
        // up children of view.
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    void initializeObject() {
        googleAnalyticsMethods = new GoogleAnalyticsMethods(activity);
        recyclerView = view.findViewById(R.id.recycler_view);
        tvBlockTitle = view.findViewById(R.id.tvTitle);
        tvTitleDetail = view.findViewById(R.id.tvTitleDetail);
        // The title shows only when it is non-empty and the active mode has at least one row, so a
        // block with no topics shows no header.
        if (!utilityClass.isNullOrEmpty(blocksModel.getTitle()) &&
                (topicModalArrayList.size() > 0 || notificationTopicList.size() > 0)) {
            tvBlockTitle.setVisibility(View.VISIBLE);
            tvBlockTitle.setText(blocksModel.getTitle());
        } else {
            tvBlockTitle.setVisibility(View.GONE);
        }
        try {
            // Only the value light, in any case, selects the light title color; any other or
            // missing value gives the dark block title color.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) &&
                    setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The spacer height is set to the flatMargin dimension whichever card theme is configured.
        tvSpace = view.findViewById(R.id.tvSpace);
        ViewGroup.LayoutParams layoutParams = tvSpace.getLayoutParams();
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        } else {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        }
        tvSpace.setLayoutParams(layoutParams);
        // Unlike the title, the note is shown whenever it is non-null and non-empty, even when
        // there are no rows.
        if (blocksModel.getTitleNote() != null && !blocksModel.getTitleNote().equals("")) {
            tvTitleDetail.setVisibility(View.VISIBLE);
            tvTitleDetail.setText(blocksModel.getTitleNote());
        } else {
            tvTitleDetail.setVisibility(View.GONE);
        }
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the same list instances as this object, so its rows follow the mode
        // chosen in the constructor.
        NotificationSliderAdapter notificationSliderAdapter = new NotificationSliderAdapter(notificationCliclListener, notificationTopicList, topicModalArrayList, dataBaseHandler, blocksModel, utilityClass);
        recyclerView.setAdapter(notificationSliderAdapter);
    }

    /**
     * Adapter Class for Notification Topics Recycler View.
     */
    public class NotificationSliderAdapter extends RecyclerView.Adapter<NotificationSliderAdapter.MyViewHolder> {
        /**
         * Only one of these two lists is read at a time, chosen by isAppMainNotification on each
         * call.
         */
        private ArrayList<NotificationTopicModel> notificationTopicList;
        private ArrayList<TopicModal> topicModalArrayList;
        private DataBaseHandler dataBaseHandler;
        private BlocksModel blocksModel;
        private UtilityClass utilityClass;
        private NotificationCliclListener notificationCliclListener;

        private NotificationSliderAdapter(NotificationCliclListener notificationCliclListener, ArrayList<NotificationTopicModel> notificationTopicList,
                                          ArrayList<TopicModal> topicModalArrayList, DataBaseHandler dataBaseHandler, BlocksModel blocksModel, UtilityClass utilityClass) {
            this.notificationCliclListener = notificationCliclListener;
            this.notificationTopicList = notificationTopicList;
            this.topicModalArrayList = topicModalArrayList;
            this.dataBaseHandler = dataBaseHandler;
            this.blocksModel = blocksModel;
            this.utilityClass = utilityClass;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Every row uses the notification_topics layout; there is a single view type.
            View inflatedView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notification_topics, viewGroup, false);
            return new NotificationSliderAdapter.MyViewHolder(inflatedView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            try {
                // Colors are block strings parsed by Color.parseColor. A null or unparsable text
                // color falls back to the dark text color, while a bad accent or background color
                // leaves the layout's own color.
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
                // Only the flat card theme changes the bottom bar. It is visible on the last row
                // alone, and only when the block's accent bar setting matches the actionEnabled
                // string; the last row's divider is made invisible.
                if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
                    if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled)) && position == getItemCount() - 1) {
                        holder.bottomBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.bottomBarLayout.setVisibility(View.GONE);
                    }
                    if (position == getItemCount() - 1) {
                        holder.tvDivider.setVisibility(View.INVISIBLE);
                    } else {
                        holder.bottomBarLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The old listener is removed before the checked state is restored. A recycled holder
            // still carries the listener for its previous position, and setChecked would otherwise
            // fire it, subscribing or unsubscribing the wrong topic.
            holder.toggleButton.setOnCheckedChangeListener(null);
            if (utilityClass.isAppMainNotification()) {
                try {
                    holder.tvNotificationTopic.setText(topicModalArrayList.get(position).getLabel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A topic shows as checked when its id appears, ignoring case, in
                // newTopicDetailArrayList. The loop stops at the first match. An empty list leaves
                // it unchecked.
                holder.toggleButton.setChecked(false);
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
                // Database mode reads the stored status for the topic name on every bind, so the
                // toggle reflects whatever updateNotificationStatus last wrote.
                if (dataBaseHandler.getNotificationStatus(notificationTopicList.get(position).getTopic())) {
                    holder.toggleButton.setChecked(true);
                } else {
                    holder.toggleButton.setChecked(false);
                }
            }
            // The listener captures this bind's position, which matches the row because the
            // listener is replaced on each bind.
            holder.toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (utilityClass.isAppMainNotification()) {
                    TopicModal topicModal = topicModalArrayList.get(position);
                    if (isChecked) {
                        // Turning a topic on requires notifications to be enabled for the app. If
                        // they are not, the listener receives the topic and position instead, and
                        // nothing is subscribed here.
                        if (utilityClass.isNotificationsEnabled()) {
                            try {
                                if (utilityClass.checkInternetConnection()) {
                                    // The remote subscription is attempted only when there is a
                                    // connection, but updateToicList on the home page is called
                                    // either way.
                                    utilityClass.subscribeNotificationTopic(topicModal.getId(), setUpModel.getProfileId());
                                }
                                HomeActivity.homePageFragment.updateToicList(new NewTopicDetailModel(topicModal.getId(), topicModal.getLabel()), true);
                                googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_in", "from_settings", topicModal.getLabel());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            notificationCliclListener.notificationClicked(utilityClass, topicModal, position);
                        }
                    } else {
                        try {
                            if (utilityClass.checkInternetConnection()) {
                                utilityClass.unsSubscribeNotificationTopic(topicModal.getId(), setUpModel.getProfileId());
                            }
                            HomeActivity.homePageFragment.updateToicList(new NewTopicDetailModel(topicModal.getId(), topicModal.getLabel()), false);
                            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_out", "from_settings", topicModal.getLabel());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    NotificationTopicModel notificationTopicModel = notificationTopicList.get(position);
                    if (isChecked) {
                        if (utilityClass.isNotificationsEnabled()) {
                            try {
                                // The flag is set on the model before it is written, so the
                                // database stores the new state; then the Firebase topic named by
                                // getTopic is joined.
                                notificationTopicModel.setIsSubscribe(true);
                                dataBaseHandler.updateNotificationStatus(notificationTopicModel);
                                FirebaseMessaging.getInstance().subscribeToTopic(notificationTopicModel.getTopic());
                                googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_in", "from_settings", notificationTopicModel.getLabel());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Database-mode topics are wrapped as a TopicModal whose id is the
                            // topic name, so the listener receives one type in both modes.
                            notificationCliclListener.notificationClicked(utilityClass, new TopicModal(notificationTopicModel.getTopic(), notificationTopicModel.getLabel()), position);
                        }
                    } else {
                        try {
                            notificationTopicModel.setIsSubscribe(false);
                            dataBaseHandler.updateNotificationStatus(notificationTopicModel);
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(notificationTopicModel.getTopic());
                            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_out", "from_settings", notificationTopicModel.getLabel());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Runs after every toggle change, in either mode and direction. If the refresh
                // throws, the stack trace is printed and the change already made stands.
                try {
                    HomeActivity.homePageFragment.onRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Must pick the same list as onBindViewHolder. Both test isAppMainNotification, so
            // counting and binding agree as long as that value does not change between calls.
            return utilityClass.isAppMainNotification() ? topicModalArrayList.size() : notificationTopicList.size();
        }

        /**
         * Holds a row's views, looked up once per inflated row so that binds avoid repeated
         * findViewById calls.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvNotificationTopic, tvDivider;
            private ToggleButton toggleButton;
            private RelativeLayout bottomBarLayout, mainLayout;

            public MyViewHolder(View view) {
                super(view);
                tvNotificationTopic = view.findViewById(R.id.tvNotificationTopic);
                toggleButton = view.findViewById(R.id.toggleState);
                bottomBarLayout = view.findViewById(R.id.bottomBarLayout);
                tvDivider = view.findViewById(R.id.tvDivider);
                mainLayout = view.findViewById(R.id.rlSquare);
            }
        }
    }
}
