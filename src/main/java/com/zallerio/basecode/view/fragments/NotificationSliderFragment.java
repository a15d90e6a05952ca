/*
 * Builds a horizontally scrolling block of notification-topic toggles and hands it back as a plain
 * view for a home page. It has two modes, chosen by utilityClass.isAppMainNotification(). In one,
 * a topic's checked state comes from newTopicDetailArrayList, and a change goes through
 * utilityClass and the topic list that HomeActivity's homePageFragment holds. In the other, the
 * state is read from and written to DataBaseHandler, and the change is applied as a Firebase
 * Messaging topic subscription. Callers construct the object and then call getView, which inflates
 * the layout and runs initializeObject to style the header and attach the adapter. Every toggle
 * change sends an analytics event and refreshes the home page fragment.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.res.Resources;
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
import com.zallerio.basecode.view.activities.HomeActivity;

import java.util.ArrayList;

/**
 * Plain object rather than an Android Fragment: it keeps what the constructor receives and builds
 * views only when getView is called.
 */
public class NotificationSliderFragment {
    /**
     * Layout resource inflated by getView; it must contain recycler_view, tvTitle, tvTitleDetail
     * and tvSpace, because initializeObject looks each of them up.
     */
    private int layoutId;

    private DataBaseHandler dataBaseHandler;
    private BlocksModel blocksModel;
    private NotificationCliclListener notificationCliclListener;
    private UtilityClass utilityClass;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private View view;
    private TextView tvBlockTitle, tvTitleDetail;
    private TextView tvSpace;
    protected ProgressBar progressBar;
    protected RecyclerView recyclerView;

    /**
     * The constructor fills only one of these two lists, matching the mode, and leaves the other
     * empty; getItemCount and the title check rely on that.
     */
    private ArrayList<NotificationTopicModel> notificationTopicList;
    private ArrayList<TopicModal> topicModalArrayList;

    private SetUpModel setUpModel;
    /**
     * Ids of topics currently subscribed in the isAppMainNotification mode; the inner adapter
     * reads this outer field directly when binding, and it is the caller's list reference, not a
     * copy.
     */
    private ArrayList<NewTopicDetailModel> newTopicDetailArrayList;
    private GoogleAnalyticsMethods googleAnalyticsMethods;

    /**
     * The parameter topicModalArrayList shadows the field, so the filtering below reads the
     * caller's list and writes into the fresh this.topicModalArrayList.
     */
    public NotificationSliderFragment(NotificationCliclListener notificationCliclListener, Activity activity, BlocksModel blocksModel, int id, UtilityClass utilityClass, DataBaseHandler dataBaseHandler,
                                      SetUpModel setUpModel, ArrayList<NotificationTopicModel> notificationTopicList, ArrayList<TopicModal> topicModalArrayList, ArrayList<NewTopicDetailModel> newTopicDetailArrayList) {
        this.notificationCliclListener = notificationCliclListener;
        this.activity = activity;
        this.blocksModel = blocksModel;
        layoutId = id;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.newTopicDetailArrayList = newTopicDetailArrayList;
        this.notificationTopicList = new ArrayList<>();
        this.topicModalArrayList = new ArrayList<>();
        if (utilityClass.isAppMainNotification()) {
            if (blocksModel.getNotificationTopicList().size() > 0) {
                // keep only the topics that this block lists
                for (int i = 0; i < topicModalArrayList.size(); i++) {
                    for (int j = 0; j < blocksModel.getNotificationTopicList().size(); j++) {
                        // Matching is by label against the block's topic, ignoring case: a label
                        // "Sports" matches the block topic "sports", and a new TopicModal with
                        // that id and label is added; a label matched by two block entries is
                        // added twice.
                        if (topicModalArrayList.get(i).getLabel().
                                equalsIgnoreCase(blocksModel.getNotificationTopicList().get(j).getTopic())) {
                            this.topicModalArrayList.add(new TopicModal(topicModalArrayList.get(i).getId(), topicModalArrayList.get(i).getLabel()));
                        }
                    }
                }
            } else {
                // A block that lists no topics shows every topic it was given.
                this.topicModalArrayList.addAll(topicModalArrayList);
            }
        } else {
            // Keeps the caller's list reference, and topicModalArrayList stays empty in this mode.
            this.notificationTopicList = notificationTopicList;
        }
        // The inflater comes from the activity's system service and is kept for getView.
        layoutInflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Every call inflates a new view with no parent and runs initializeObject again, which creates
     * a new adapter, so the returned view does not share holders with earlier calls.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    /**
     * The views are looked up before they are styled, and the adapter and layout manager are
     * attached before the saved scroll position is restored, since the restore casts and uses that
     * layout manager.
     */
    void initializeObject() {
        googleAnalyticsMethods = new GoogleAnalyticsMethods(activity);
        recyclerView = view.findViewById(R.id.recycler_view);
        tvBlockTitle = view.findViewById(R.id.tvTitle);
        tvTitleDetail = view.findViewById(R.id.tvTitleDetail);
        // The header appears only with a non-empty title and at least one topic in either list; a
        // block titled "Alerts" with no topics keeps it hidden.
        if (!utilityClass.isNullOrEmpty(blocksModel.getTitle()) && (topicModalArrayList.size() > 0 || notificationTopicList.size() > 0)) {
            tvBlockTitle.setVisibility(View.VISIBLE);
            tvBlockTitle.setText(blocksModel.getTitle());
        } else {
            tvBlockTitle.setVisibility(View.GONE);
        }
        // The catch covers a null setUpModel or a missing colour resource, and in that case the
        // title keeps its layout colour.
        try {
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) &&
                    setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (blocksModel.getTitleNote() != null && !blocksModel.getTitleNote().equals("")) {
            tvTitleDetail.setVisibility(View.VISIBLE);
            tvTitleDetail.setText(blocksModel.getTitleNote());
        } else {
            tvTitleDetail.setVisibility(View.GONE);
        }
        tvSpace = view.findViewById(R.id.tvSpace);
        // The spacer height is set to the cardMargin dimension; a missing resource is caught and
        // the params are still applied afterwards.
        ViewGroup.LayoutParams params = tvSpace.getLayoutParams();
        try {
            if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
                params.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
            } else {
                params.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        tvSpace.setLayoutParams(params);
        // Horizontal and not reversed, so item 0 is at the left edge.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new NotificationSliderAdapter(setUpModel, notificationCliclListener,
                utilityClass, activity, notificationTopicList, topicModalArrayList, dataBaseHandler, blocksModel));
        // Writes to static fields of HomePageFragment, so every instance of this slider shares one
        // saved position.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // remember the scroll position so it can be restored when the view is rebuilt
                try {
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    // When no item is visible, findFirstVisibleItemPosition gives -1, which is
                    // stored. findViewByPosition then returns null, and getLeft throws into the
                    // catch, so topView keeps its previous value.
                    HomePageFragment.positionIndex = layoutManager.findFirstVisibleItemPosition();
                    // getLeft is the item's left edge in pixels relative to the RecyclerView, and
                    // it is negative when the item is partly scrolled off; -40 means 40 pixels are
                    // hidden.
                    HomePageFragment.topView = layoutManager.findViewByPosition(HomePageFragment.positionIndex).getLeft();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // -1 means no position is saved; otherwise, with a saved index 3 and topView -40, item 3
        // is placed 40 pixels past the left edge, as it was before.
        if (HomePageFragment.positionIndex != -1) {
            try {
                LinearLayoutManager linearLayoutManager =
                        ((LinearLayoutManager) recyclerView.getLayoutManager());
                linearLayoutManager.
                        scrollToPositionWithOffset(HomePageFragment.positionIndex, HomePageFragment.topView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A non-static inner class, so it reads the outer newTopicDetailArrayList and
     * googleAnalyticsMethods; the latter is created in initializeObject before this adapter is
     * built, so it is set before any toggle can fire.
     */
    public class NotificationSliderAdapter extends RecyclerView.Adapter<NotificationSliderAdapter.MyViewHolder> {
        private Activity activity;
        private UtilityClass utilityClass;
        private BlocksModel blocksModel;
        private SetUpModel setUpModel;
        private NotificationCliclListener notificationCliclListener;

        private ArrayList<NotificationTopicModel> notificationTopicList;
        private ArrayList<TopicModal> topicModalArrayList;
        private DataBaseHandler dataBaseHandler;

        private NotificationSliderAdapter(SetUpModel setUpModel, NotificationCliclListener notificationCliclListener
                , UtilityClass utilityClass, Activity activity, ArrayList<NotificationTopicModel> notificationTopicList, ArrayList<TopicModal> topicModalArrayList,
                                          DataBaseHandler dataBaseHandler, BlocksModel blocksModel) {
            this.notificationCliclListener = notificationCliclListener;
            this.utilityClass = utilityClass;
            this.activity = activity;
            this.setUpModel = setUpModel;
            this.notificationTopicList = notificationTopicList;
            this.topicModalArrayList = topicModalArrayList;
            this.dataBaseHandler = dataBaseHandler;
            this.blocksModel = blocksModel;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notification_slider_flat, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onViewRecycled(MyViewHolder holder) {
            // Clearing the listener means the setChecked calls in the next bind of this holder do
            // not fire the previous item's listener and subscribe or unsubscribe the wrong topic.
            holder.toggleButton.setOnCheckedChangeListener(null);
            super.onViewRecycled(holder);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            try {
                // A null accent-bar value throws inside the try, and the catch hides the bar.
                if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                    holder.bottomBarLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomBarLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.bottomBarLayout.setVisibility(View.GONE);
            }
            try {
                // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws on
                // anything else, in which case the dark text colour is used; the accent and
                // background colours below simply keep their current value on failure.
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
            if (utilityClass.isAppMainNotification()) {
                try {
                    holder.tvNotificationTopic.setText(topicModalArrayList.get(position).getLabel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The toggle is checked if any subscribed id equals this topic's id, ignoring
                // case. With subscribed ids [a, b] and topic b, i=0 sets it false and i=1 sets it
                // true and stops, so the break keeps later entries from unchecking it.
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

                // The state is read from the database, keyed by the topic string.
                if (dataBaseHandler.getNotificationStatus(notificationTopicList.get(position).getTopic())) {
                    holder.toggleButton.setChecked(true);
                } else {
                    holder.toggleButton.setChecked(false);
                }
            }
            // The listener is attached after the programmatic setChecked above, so binding does
            // not trigger it; it captures the position it was bound at.
            holder.toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {

                if (utilityClass.isAppMainNotification()) {
                    TopicModal topicModal = topicModalArrayList.get(position);

                    if (isChecked) {
                        // With notifications turned off, enabling a topic is handed to the click
                        // listener with the topic and position, and no subscription or analytics
                        // happens here.
                        if (!utilityClass.isNotificationsEnabled()) {
                            notificationCliclListener.notificationClicked(utilityClass, topicModal, position);
                        } else {
                            try {
                                // The server subscription is made only when online, but the home
                                // page topic list and analytics are updated either way.
                                if (utilityClass.checkInternetConnection()) {
                                    utilityClass.subscribeNotificationTopic(topicModal.getId(), setUpModel.getProfileId());
                                }
                                HomeActivity.homePageFragment.updateToicList(new NewTopicDetailModel(topicModal.getId(), topicModal.getLabel()), true);
                                googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_in", "from_settings", topicModal.getLabel());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        // Turning a topic off does not check isNotificationsEnabled.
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
                    NotificationTopicModel topicModel = notificationTopicList.get(position);
                    if (isChecked) {
                        if (!utilityClass.isNotificationsEnabled()) {
                            // This TopicModal is built with the topic string in the id slot.
                            notificationCliclListener.notificationClicked(utilityClass, new TopicModal(topicModel.getTopic(), topicModel.getLabel()), position);
                        } else {
                            try {
                                // The database is updated before the Firebase call; if the update
                                // throws, the Firebase call and analytics for this change are
                                // skipped.
                                topicModel.setIsSubscribe(true);
                                dataBaseHandler.updateNotificationStatus(topicModel);
                                // subscribeToTopic returns a Task that is not awaited here, so the
                                // database may already show the topic as subscribed before
                                // Firebase completes.
                                FirebaseMessaging.getInstance().subscribeToTopic(topicModel.getTopic());
                                googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_in", "from_settings", topicModel.getLabel());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        try {
                            topicModel.setIsSubscribe(false);
                            dataBaseHandler.updateNotificationStatus(topicModel);
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(topicModel.getTopic());
                            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_out", "from_settings", topicModel.getLabel());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    // Runs after every toggle change in both modes, including when the change was
                    // handed to the click listener.
                    HomeActivity.homePageFragment.onRefresh();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        }


        @Override
        public int getItemCount() {
            // The mode selects which list to count; the constructor leaves the other one empty.
            return (utilityClass.isAppMainNotification() ? topicModalArrayList : notificationTopicList).size();
        }

        /**
         * Caches the four views of notification_slider_flat, where rlSquare is the container that
         * takes the block's background colour.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout bottomBarLayout, mainLayout;
            private TextView tvNotificationTopic;
            private ToggleButton toggleButton;

            public MyViewHolder(View view) {
                super(view);
                tvNotificationTopic = view.findViewById(R.id.tvNotificationTopic);
                toggleButton = view.findViewById(R.id.toggleState);
                bottomBarLayout = view.findViewById(R.id.bottomBarLayout);
                mainLayout = view.findViewById(R.id.rlSquare);
            }
        }

    }
}
