/*
 * Builds a horizontally scrolling row of notification topics for one home page block, each row
 * item showing a label and an on/off toggle that subscribes or unsubscribes that topic. The caller
 * constructs the object and then calls getView, which inflates the block layout and wires title,
 * spacer, adapter and scroll listener. utilityClass.isAppMainNotification() picks one of two
 * modes. In one, TopicModal items are checked against newTopicDetailArrayList and changes go
 * through utilityClass and the home fragment. In the other, NotificationTopicModel items keep
 * their state in DataBaseHandler and subscribe directly to Firebase topics. Scroll position is
 * kept in static HomePageFragment fields shared by every instance.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.content.Context;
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
import com.zallerio.basecode.view.tabactivity.HomeActivity;

import java.util.ArrayList;

/**
 * A plain helper that produces a View rather than an Android Fragment; nothing here is tied to a
 * fragment lifecycle, so getView must be called to get anything on screen.
 */
public class NotificationSliderFragment {
    protected RecyclerView recyclerView;
    protected ProgressBar progressBar;
    private TextView tvSpace;
    private TextView tvBlockTitle, tvTitleDetail;
    private View view;
    private BlocksModel blocksModel;
    private int layoutId;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private HomePageFragment homePageFragment;
    /**
     * Filled only in the non-main mode; in the main mode it stays the empty list created in the
     * constructor.
     */
    private ArrayList<NotificationTopicModel> notificationTopicList;
    private ArrayList<NewTopicDetailModel> newTopicDetailArrayList;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    /**
     * The constructor's filtered copy of the caller's topics, used only in the main mode.
     */
    private ArrayList<TopicModal> topicModalArrayList;

    /**
     * The topicModalArrayList parameter shadows the field, so the loops read the caller's list and
     * write only into the new field list. The caller's list is never modified.
     */
    public NotificationSliderFragment(HomePageFragment homePageFragment, Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, ArrayList<NotificationTopicModel> notificationTopicList, ArrayList<TopicModal> topicModalArrayList, ArrayList<NewTopicDetailModel> newTopicDetailArrayList) {
        this.homePageFragment = homePageFragment;
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.newTopicDetailArrayList = newTopicDetailArrayList;
        // Both lists start empty so the list of the inactive mode has size zero, which the title
        // visibility test and getItemCount rely on.
        this.notificationTopicList = new ArrayList<>();
        this.topicModalArrayList = new ArrayList<>();
        if (utilityClass.isAppMainNotification()) {
            // Keeps only topics whose label matches a block topic, ignoring case. Example: labels
            // News and Sports with block topics [sports] give just Sports. Order follows the
            // caller's list, and a label matching two block entries is added twice.
            if (blocksModel.getNotificationTopicList().size() > 0) {
                for (int i = 0; i < topicModalArrayList.size(); i++) {
                    for (int j = 0; j < blocksModel.getNotificationTopicList().size(); j++) {
                        if (topicModalArrayList.get(i).getLabel().equalsIgnoreCase(blocksModel.getNotificationTopicList().get(j).getTopic())) {
                            this.topicModalArrayList.add(new TopicModal(topicModalArrayList.get(i).getId(), topicModalArrayList.get(i).getLabel()));
                        }
                    }
                }
            } else {
                // A block with no topic list of its own shows every topic passed in.
                this.topicModalArrayList.addAll(topicModalArrayList);
            }
        } else {
            // Keeps the caller's list by reference, so subscription flags set by the adapter are
            // visible to the caller too.
            this.notificationTopicList = notificationTopicList;
        }
        // The inflater comes from the activity so the views pick up its theme.
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each call inflates a fresh view and re-runs all setup. A null root means the layout's own
     * root layout_ attributes are not applied here.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    void initializeObject() {
        googleAnalyticsMethods = new GoogleAnalyticsMethods(activity);
        recyclerView = view.findViewById(R.id.recycler_view);
        tvBlockTitle = view.findViewById(R.id.tvTitle);
        tvTitleDetail = view.findViewById(R.id.tvTitleDetail);

        // The header appears only when there is title text and at least one topic, so an empty
        // slider gets no header.
        if (!utilityClass.isNullOrEmpty(blocksModel.getTitle()) && (topicModalArrayList.size() > 0 || notificationTopicList.size() > 0)) {
            tvBlockTitle.setVisibility(View.VISIBLE);
            tvBlockTitle.setText(blocksModel.getTitle());
        } else {
            tvBlockTitle.setVisibility(View.GONE);
        }
        try {
            // Only a background text color of "light", in any case, picks the light title color;
            // any other value, including empty, picks the dark one.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (blocksModel.getTitleNote() == null || blocksModel.getTitleNote().equals("")) {
            tvTitleDetail.setVisibility(View.GONE);
        } else {
            tvTitleDetail.setVisibility(View.VISIBLE);
            tvTitleDetail.setText(blocksModel.getTitleNote());
        }

        tvSpace = view.findViewById(R.id.tvSpace);
        // The spacer's existing params object is changed in place and then set back at the end, so
        // the new height is applied on the next layout pass.
        ViewGroup.LayoutParams params = tvSpace.getLayoutParams();
        try {
            // Both themes set the same margin height. A null card theme takes the non-flat branch.
            if (activity.getString(R.string.card_flat_theme).equalsIgnoreCase(setUpModel.getCardTheme())) {
                params.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
            } else {
                params.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        tvSpace.setLayoutParams(params);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // homePageFragment is handed in as the click listener used when system notifications are
        // off.
        recyclerView.setAdapter(new NotificationSliderAdapter(setUpModel, homePageFragment, notificationTopicList, topicModalArrayList, dataBaseHandler, blocksModel));
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    LinearLayoutManager mLinearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    // Written on every scroll and read back when any slider is next built, so all
                    // sliders share one saved position.
                    HomePageFragment.positionIndex = mLinearLayoutManager.findFirstVisibleItemPosition();
                    // With no visible item the position is -1 and findViewByPosition returns null;
                    // the resulting exception is caught, leaving positionIndex at -1 and topView
                    // at its old value.
                    HomePageFragment.topView = mLinearLayoutManager.findViewByPosition(HomePageFragment.positionIndex).getLeft();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // -1 means nothing was saved. Example: positionIndex 3 and topView -40 put item 3 at the
        // start with its left edge 40 pixels off screen.
        if (HomePageFragment.positionIndex != -1) {
            try {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(HomePageFragment.positionIndex, HomePageFragment.topView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows one toggle item per topic of the active mode. It holds the same list objects as the
     * outer class, not copies.
     */
    public class NotificationSliderAdapter extends RecyclerView.Adapter<NotificationSliderAdapter.MyViewHolder> {

        private NotificationCliclListener notificationCliclListener;
        private ArrayList<NotificationTopicModel> notificationTopicList;
        private ArrayList<TopicModal> topicModalArrayList;
        private DataBaseHandler dataBaseHandler;
        private BlocksModel blocksModel;
        private SetUpModel setUpModel;

        private NotificationSliderAdapter(SetUpModel setUpModel, NotificationCliclListener notificationCliclListener, ArrayList<NotificationTopicModel> notificationTopicList, ArrayList<TopicModal> topicModalArrayList, DataBaseHandler dataBaseHandler, BlocksModel blocksModel) {
            this.notificationCliclListener = notificationCliclListener;
            this.notificationTopicList = notificationTopicList;
            this.topicModalArrayList = topicModalArrayList;
            this.dataBaseHandler = dataBaseHandler;
            this.blocksModel = blocksModel;
            this.setUpModel = setUpModel;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            // Every item uses the same layout, whatever the view type.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_slider_flat, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onViewRecycled(MyViewHolder holder) {
            // Clearing the listener before reuse stops the setChecked calls of the next bind from
            // firing the old item's listener and subscribing or unsubscribing the wrong topic.
            holder.toggleButton.setOnCheckedChangeListener(null);
            super.onViewRecycled(holder);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            try {
                // The accent bar shows only for the flat card theme with the accent bar enabled. A
                // null theme or flag throws and is caught, which also hides the bar.
                if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))
                        && blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                    holder.bottomBarLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomBarLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.bottomBarLayout.setVisibility(View.GONE);
            }

            try {
                // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB; a null or unparsable
                // value falls back to the dark text color.
                holder.tvNotificationTopic.setTextColor(Color.parseColor(blocksModel.getTextColor()));
            } catch (Exception e) {
                e.printStackTrace();
                holder.tvNotificationTopic.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
            }
            try {
                // On a bad accent color the bar keeps the background from the item layout.
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // On a bad background color the item keeps the background from its layout.
                holder.mainLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This mode test must give the same answer here as in getItemCount; otherwise position
            // can index past the end of the list being read.
            if (utilityClass.isAppMainNotification()) {
                try {
                    holder.tvNotificationTopic.setText(topicModalArrayList.get(position).getLabel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A topic is shown as on when its id appears, ignoring case, in
                // newTopicDetailArrayList. The loop stops at the first match. Without the break,
                // later mismatches would set the toggle back to off. An empty list leaves it off.
                holder.toggleButton.setChecked(false);
                for (int i = 0; i < newTopicDetailArrayList.size(); i++) {
                    if (newTopicDetailArrayList.get(i).getId().equalsIgnoreCase(topicModalArrayList.get(position).getId())) {
                        holder.toggleButton.setChecked(true);
                        break;
                    }
                    holder.toggleButton.setChecked(false);
                }
            } else {
                try {
                    holder.tvNotificationTopic.setText(notificationTopicList.get(position).getLabel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The toggle state is read from the database on every bind, keyed by the topic
                // string, so it reflects the last stored change.
                boolean isSubscribe = dataBaseHandler.getNotificationStatus(notificationTopicList.get(position).getTopic());
                if (isSubscribe) {
                    holder.toggleButton.setChecked(true);
                } else {
                    holder.toggleButton.setChecked(false);
                }
            }

            // The listener is attached only after the toggle state is set, so setting the state
            // during bind does not trigger a subscription change.
            holder.toggleButton.setOnCheckedChangeListener((toggleButton, isChecked) -> {
                if (utilityClass.isAppMainNotification()) {
                    // position is captured when the item is bound, and the lambda looks up its
                    // topic by that index.
                    TopicModal notificationTopicModel = topicModalArrayList.get(position);
                    if (isChecked) {
                        // With system notifications off, the request is handed to the listener
                        // with the topic and position, and no subscription or list update happens
                        // here.
                        if (!utilityClass.isNotificationsEnabled()) {
                            notificationCliclListener.notificationClicked(utilityClass, notificationTopicModel, position);
                        } else {
                            try {
                                boolean isConnectedWithInternet = utilityClass.checkInternetConnection();
                                // The remote subscription is sent only when online, but the home
                                // fragment's topic list and the analytics event are updated either
                                // way.
                                if (isConnectedWithInternet) {
                                    utilityClass.subscribeNotificationTopic(notificationTopicModel.getId(), setUpModel.getProfileId());
                                }
                                HomeActivity.homePageFragment.updateToicList(new NewTopicDetailModel(notificationTopicModel.getId(), notificationTopicModel.getLabel()), true);
                                googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_in", "from_settings", notificationTopicModel.getLabel());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        // Turning a topic off has no notifications-enabled check and goes straight
                        // to unsubscribing.
                        try {
                            boolean isConnectedWithInternet = utilityClass.checkInternetConnection();
                            if (isConnectedWithInternet) {
                                utilityClass.unsSubscribeNotificationTopic(notificationTopicModel.getId(), setUpModel.getProfileId());
                            }
                            HomeActivity.homePageFragment.updateToicList(new NewTopicDetailModel(notificationTopicModel.getId(), notificationTopicModel.getLabel()), false);
                            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_out", "from_settings", notificationTopicModel.getLabel());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    NotificationTopicModel notificationTopicModel = notificationTopicList.get(position);
                    if (isChecked) {
                        if (!utilityClass.isNotificationsEnabled()) {
                            // The listener takes a TopicModal, so the topic string is passed as
                            // its id.
                            notificationCliclListener.notificationClicked(utilityClass, new TopicModal(notificationTopicModel.getTopic(), notificationTopicModel.getLabel()), position);
                        } else {
                            try {
                                // The flag and database row are updated before the Firebase call,
                                // so a later bind shows the new state even if the Firebase call
                                // throws.
                                notificationTopicModel.setIsSubscribe(true);
                                dataBaseHandler.updateNotificationStatus(notificationTopicModel);
                                FirebaseMessaging.getInstance().subscribeToTopic(notificationTopicModel.getTopic());
                                googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_in", "from_settings", notificationTopicModel.getLabel());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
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
                // The home page is refreshed after every toggle in both modes, including when the
                // request was handed to the listener.
                try {
                    HomeActivity.homePageFragment.onRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
        }

        @Override
        public int getItemCount() {
            // The count follows the same mode test as onBindViewHolder, so each position falls
            // within the list that bind reads.
            if (utilityClass.isAppMainNotification()) {
                return topicModalArrayList.size();
            } else {
                return notificationTopicList.size();
            }
        }

        /**
         * Holds the item's views, looked up once when the holder is created so each bind reuses
         * them.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvNotificationTopic;
            private ToggleButton toggleButton;
            private RelativeLayout bottomBarLayout;
            private RelativeLayout mainLayout;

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
