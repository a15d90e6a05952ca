/*
 * Shows a dialog listing notification topics, each with a toggle that subscribes the profile to
 * that topic or unsubscribes it. newInstance packs the setup model and topic list into arguments,
 * and onCreateView reads them back. onViewCreated then styles the dialog from the setup model's
 * colors and may request the topics the profile is subscribed to. When getTopicCallbackResponse
 * delivers them, the adapter redraws and checks each row whose id is in that list. If a toggle is
 * switched on while app notifications are off, a two-button prompt either opens the system
 * settings or restores the row, and dismissing the dialog refreshes the home page fragment.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.interfaceCallback.NotificationCliclListener;
import com.zallerio.basecode.interfaceCallback.TopicListCallbackResponse;
import com.zallerio.basecode.model.NewTopicDetailModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.TopicModal;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.tabactivity.HomeActivity;

import java.util.ArrayList;
import java.util.Objects;

public class AppManNotificationFragment extends DialogFragment implements NotificationCliclListener, DialogButtonPressResponse, TopicListCallbackResponse {
    private TextView tvHeadlineTitle, tvTitle, tvDescription;
    private ImageView ivBell;
    private Button btnContinue;
    private RecyclerView recyclerView;
    private RelativeLayout rlBgParent;
    private SetUpModel setUpModel;
    /**
     * Rows shown by the adapter. The list is read from the arguments in onCreateView, and the
     * adapter's size and bind calls depend on that having happened first.
     */
    private ArrayList<TopicModal> topicModalList;
    private NotificationAdapter notificationAdapter;
    /**
     * Topics the profile is subscribed to, replaced wholesale by getTopicCallbackResponse. It
     * starts empty, so rows bind as unchecked until that response arrives.
     */
    private ArrayList<NewTopicDetailModel> newTopicDetailArrayList = new ArrayList<>();
    private UtilityClass utilityClass;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private TopicModal topicModal;
    /**
     * Identifier passed to the two-button prompt and matched in its button callbacks. Each switch
     * there has only this case, so the callbacks act only for this prompt.
     */
    private final int NOTIFICATION_SLIDER = 3;
    /**
     * Adapter position of the row whose toggle raised the settings prompt. The right button uses
     * it to rebind that row.
     */
    private int notificationPosition;

    /**
     * The values are stored in arguments, so they survive recreation of the fragment.
     */
    public static AppManNotificationFragment newInstance(SetUpModel setUpModel, ArrayList<TopicModal> topicModalList) {
        AppManNotificationFragment fragment = new AppManNotificationFragment();
        Bundle args = new Bundle();
        args.putParcelable("setUpModel", setUpModel);
        args.putSerializable("topicModalList", topicModalList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.notification_dialog, container, false);
        // Arguments are read here, before onViewCreated, because the styling there and the row
        // holders dereference setUpModel.
        if (getArguments() != null) {
            setUpModel = getArguments().getParcelable("setUpModel");
            topicModalList = (ArrayList<TopicModal>) getArguments().getSerializable("topicModalList");
        }
        ivBell = mView.findViewById(R.id.iv_bell);
        rlBgParent = mView.findViewById(R.id.rl_bg_parent);
        tvHeadlineTitle = mView.findViewById(R.id.tv_headline_title);
        tvDescription = mView.findViewById(R.id.tv_description);
        tvTitle = mView.findViewById(R.id.tv_title);
        recyclerView = mView.findViewById(R.id.notificationList);
        btnContinue = mView.findViewById(R.id.btn_continue);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            // UtilityClass and the analytics helper need the host activity. The continue button,
            // the topic request and every toggle handler use these instances.
            utilityClass = new UtilityClass(getActivity());
            googleAnalyticsMethods = new GoogleAnalyticsMethods(getActivity());
        }


        tvDescription.setText(getActivity().getResources().getString(R.string.appName) + getString(R.string.prompt_message));
        btnContinue.setTypeface(AppController.getInstance().latoBold);

        // Continue stores the current version code under savedVersionCode and sets
        // isAppManNotificationLaunch to true. It then dismisses the dialog, which runs onDismiss.
        btnContinue.setOnClickListener(view1 -> {
            SharedPreferenceHelper.setSharedPreferenceInt(getActivity(), "savedVersionCode", utilityClass.getAppVersionCode());
            SharedPreferenceHelper.setSharedPreferenceBoolean(getActivity(), "isAppManNotificationLaunch", true);
            dismiss();
        });


        // The subscribed-topic request is made only when isAppMainNotification and a connection
        // check both pass. Otherwise newTopicDetailArrayList stays empty and every toggle binds
        // unchecked.
        if (utilityClass.isAppMainNotification()) {
            if (utilityClass.checkInternetConnection()) {
                // hit topic List Api
                utilityClass.getTopicList(this, setUpModel.getProfileId());
            }
        }

        // Any failure parsing the setup background color, such as a null or malformed string,
        // falls back to the default app background color.
        try {
            rlBgParent.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));

        } catch (Exception e) {
            e.printStackTrace();
            rlBgParent.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.appBackgroundDefaultColor));

        }

        try {
            // Only the value light, in any letter case, selects light text. Null, empty or any
            // other value gives dark text, and so does an exception.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                //  light text
                changeTextColor(getResources().getColor(R.color.applicationLightTextColor));

            } else {
                // dark text
                changeTextColor(getResources().getColor(R.color.applicationDarkTextColor));

            }
        } catch (Exception e) {
            e.printStackTrace();
            changeTextColor(getResources().getColor(R.color.applicationDarkTextColor));

        }

        try {
            // The button's inflated background is recolored in place with the accent color. If it
            // is not a GradientDrawable, or the color does not parse, the error is caught and the
            // background stays as inflated.
            GradientDrawable drawableButton = (GradientDrawable) btnContinue.getBackground();
            drawableButton.setColor(Color.parseColor(setUpModel.getAccentColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Button text takes the accent text color, falling back to the dark text color when
            // parsing fails.
            btnContinue.setTextColor(Color.parseColor(setUpModel.getAccentColorText()));
        } catch (Exception e) {
            e.printStackTrace();
            btnContinue.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationDarkTextColor));
        }


        // The adapter is attached last, with this fragment as its click listener. A topic response
        // that arrives earlier finds notificationAdapter null and skips the notify, but the list
        // it stored is still used at the first bind.
        notificationAdapter = new NotificationAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(notificationAdapter);

    }


    private void changeTextColor(int color) {
        tvHeadlineTitle.setTextColor(color);
        tvDescription.setTextColor(color);
        tvTitle.setTextColor(color);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it is in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.ThemeOverlay_Material_Light);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Asks the home page fragment to refresh whenever this dialog closes. A failure, such as
        // the static fragment reference not being set, is caught so the dismissal still completes.
        try {
            HomeActivity.homePageFragment.onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void getTopicCallbackResponse(ArrayList<NewTopicDetailModel> newTopicDetailArrayList) {
        // The reference is swapped rather than merged. notifyDataSetChanged then rebinds every
        // row, so each toggle is recomputed against the new list.
        this.newTopicDetailArrayList = newTopicDetailArrayList;
        if (notificationAdapter != null) notificationAdapter.notifyDataSetChanged();
    }

    @Override
    public void notificationClicked(UtilityClass utilityClass, TopicModal topicModal, int position) {
        this.topicModal = topicModal;
        this.notificationPosition = position;
        // Remembers the row and shows the two-button prompt tagged with NOTIFICATION_SLIDER. The
        // row's toggle stays checked until a button handler acts.
        utilityClass.showDialogWithTwoButton(this, "Turn on notifications", "Nevermind", getString(R.string.notificationDisableMessage), NOTIFICATION_SLIDER);
    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int dialogIdentifier) {
        dialog.dismiss();
        switch (dialogIdentifier) {
            case NOTIFICATION_SLIDER:

                Intent intent = new Intent();

                // The settings screen depends on the API level. O and newer open the app
                // notification screen with the standard package extra; from Lollipop the same
                // action is used with package and uid extras; older releases open the app details
                // screen for the package URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra("app_package", getActivity().getPackageName());
                    intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
                } else {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                }


                startActivityForResult(intent, 198);
                break;
        }
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int dialogIdentifier) {
        dialog.dismiss();
        switch (dialogIdentifier) {
            case NOTIFICATION_SLIDER:
                // Rebinding the row makes onBindViewHolder reset its toggle from
                // newTopicDetailArrayList. A row switched on but never subscribed therefore
                // returns to unchecked.
                refresh(notificationPosition);
                break;
        }
    }


    @Override
    public void dialogOKButtonPressed(Dialog dialog, int dialogIdentifier) {

    }

    private void refresh(int position) {
        try {
            // requireNonNull turns a missing adapter into an exception, which the catch logs.
            Objects.requireNonNull(recyclerView.getAdapter()).notifyItemChanged(position);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds one row per entry of topicModalList and reads the fragment's fields directly. A toggle
     * switched on while app notifications are disabled is reported to the given listener.
     */
    private class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

        private NotificationCliclListener notificationCliclListener;

        public NotificationAdapter(NotificationCliclListener notificationCliclListener) {
            this.notificationCliclListener = notificationCliclListener;
        }

        @Override
        public NotificationAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.appman_notification_row, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onViewRecycled(@NonNull MyViewHolder holder) {
            // Clearing the listener keeps a recycled holder from carrying a toggle handler tied to
            // its old position and topic.
            holder.toggleButton.setOnCheckedChangeListener(null);
            super.onViewRecycled(holder);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
            TopicModal topicModal = topicModalList.get(i);
            try {
                myViewHolder.notificationLabel.setText(topicModal.getLabel());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The toggle is reset first, so an empty newTopicDetailArrayList leaves it unchecked.
            myViewHolder.toggleButton.setOnCheckedChangeListener(null);
            myViewHolder.toggleButton.setChecked(false);
            // Ids are matched case-insensitively, and the loop stops at the first match. For
            // example, a subscribed id abc checks a row whose topic id is ABC.
            for (int index = 0; index < newTopicDetailArrayList.size(); index++) {
                if (newTopicDetailArrayList.get(index).getId().equalsIgnoreCase(topicModal.getId())) {
                    myViewHolder.toggleButton.setChecked(true);
                    break;
                } else {
                    myViewHolder.toggleButton.setChecked(false);
                }
            }

            // The listener is attached only after the checked state is set, so the setChecked
            // calls above do not subscribe or unsubscribe anything.
            myViewHolder.toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    if (!utilityClass.isNotificationsEnabled()) {
                        // if notification is off for app
                        notificationCliclListener.notificationClicked(utilityClass, topicModal, i);
                    } else {
                        // subscribe topic and toggle
                        try {
                            // The network subscribe runs only when online, but the home page list
                            // update and the analytics event below run either way. Any exception
                            // in this block is caught and logged.
                            if (utilityClass.checkInternetConnection())
                                utilityClass.subscribeNotificationTopic(topicModal.getId(), setUpModel.getProfileId());

                            // Both branches pass the topic to the home page fragment's
                            // updateToicList with true.
                            if (!AppController.isTablet(getActivity())) {
                                HomeActivity.homePageFragment.updateToicList(new NewTopicDetailModel(topicModal.getId(), topicModal.getLabel()), true);
                            } else {
                                com.zallerio.basecode.view.tabactivity.HomeActivity.homePageFragment.updateToicList(new NewTopicDetailModel(topicModal.getId(), topicModal.getLabel()), true);
                            }
                            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_in", "from_settings",topicModal.getLabel());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // toggle off unsubscribe
                    try {
                        // The unsubscribe mirrors the subscribe path: the network call runs only
                        // when online, while the home page update with false and the opt-out event
                        // always run.
                        if (utilityClass.checkInternetConnection())
                            utilityClass.unsSubscribeNotificationTopic(topicModal.getId(), setUpModel.getProfileId());

                        if (!AppController.isTablet(getActivity())) {
                            HomeActivity.homePageFragment.updateToicList(new NewTopicDetailModel(topicModal.getId(), topicModal.getLabel()), false);
                        } else {
                            com.zallerio.basecode.view.tabactivity.HomeActivity.homePageFragment.updateToicList(new NewTopicDetailModel(topicModal.getId(), topicModal.getLabel()), false);
                        }

                        googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_out", "from_settings",topicModal.getLabel());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // alternate row background colors

            if (i > 0 && i % 2 != 0) {
                // Odd positions such as 1 and 3 take the first color, and even positions such as 0
                // and 2 the second. Every bind sets one of them, so a recycled holder never keeps
                // the color of its previous row.
                try {
                    myViewHolder.rlNotificationRow.setBackgroundColor(Color.parseColor("#2d2d37"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                myViewHolder.rlNotificationRow.setBackgroundColor(Color.parseColor("#000000"));

            }

        }


        @Override
        public int getItemCount() {
            // Reads the list set in onCreateView, so the count matches the rows onBindViewHolder
            // indexes.
            return topicModalList.size();
        }

        private class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView notificationLabel;
            private ToggleButton toggleButton;
            private LinearLayout rlNotificationRow;

            MyViewHolder(View view) {
                super(view);
                notificationLabel = view.findViewById(R.id.notification_label);
                toggleButton = view.findViewById(R.id.toggle_button_notification);
                rlNotificationRow = view.findViewById(R.id.rl_notification_row);

                // The label color is fixed once per holder from the setup model, using the same
                // light-text test as onViewCreated. Rebinding therefore never changes it.
                if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                    notificationLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationLightTextColor));
                } else {
                    notificationLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationDarkTextColor));
                }

            }


        }
    }
}
