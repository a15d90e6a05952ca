/*
 * Presents a share sheet listing the apps that can receive a plain-text share. newInstance stores
 * the title, URL, content type and ID in the arguments. onCreateView reads them, styles the dialog
 * window and calls shareContent, which builds the ACTION_SEND intent and queries the matching
 * activities into resolveInfo. The inner adapter lays these out in a three-column grid; tapping
 * one aims the intent at that app, starts it, reports the share to analytics and dismisses the
 * dialog. shareContent must run before the adapter is set, because the adapter reads resolveInfo
 * and intent.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.FirebaseAnalyticClass;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;

import java.util.List;
import java.util.Objects;

/** This dialog is used to share content through the installed apps
 */

public class ShareDialogFragment extends DialogFragment {
    /**
     * title and url make up the shared text; contentType and guID go only to Firebase analytics.
     */
    private String title, url, contentType, guID;
    /**
     * Apps able to handle the share intent; stays null until shareContent runs with an attached
     * activity.
     */
    private List<ResolveInfo> resolveInfo;
    /**
     * One intent used for every tap; its target package is set just before launch.
     */
    private Intent intent;
    private GoogleAnalyticsMethods googleAnalyticsMethod;
    private UtilityClass utilityClass;

    @SuppressWarnings("unused")
    public ShareDialogFragment() {
        // Required empty public constructor
    }

    /**
     * The values are stored in arguments, so they survive recreation of the fragment.
     */
    public static ShareDialogFragment newInstance(String title, String url, String contentType, String guID) {
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        args.putString("contentType", contentType);
        args.putString("guID", guID);
        shareDialogFragment.setArguments(args);

        return shareDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_share_dialog, container, false);
        // With no arguments, all four values stay null.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            url = getArguments().getString("url");
            contentType = getArguments().getString("contentType");
            guID = getArguments().getString("guID");
        }
        // Any failure below is caught and the inflated view is still returned, with the grid left
        // unfilled.
        try {
            Window window1;
            // request a window without the title
            window1 = Objects.requireNonNull(getDialog()).getWindow();
            if (window1 != null) {
                window1.requestFeature(Window.FEATURE_NO_TITLE);
            }
            // set layout params to the activity
            WindowManager.LayoutParams params = Objects.requireNonNull(getDialog().getWindow()).getAttributes();
            // setting background transparent
            if (getActivity() != null)
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.advertisementBGColor)));

            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // params is the window's attributes object, so this animation is part of what
            // setAttributes applies below.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            //set dialog latest params to current window
            getDialog().getWindow().setAttributes(params);

            utilityClass = new UtilityClass(getActivity());
            googleAnalyticsMethod = new GoogleAnalyticsMethods(getActivity());

            // Fills intent and resolveInfo, which the adapter reads.
            shareContent();

            RecyclerView recyclerView = view.findViewById(R.id.share_recycler);

            // Three share targets per row.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            recyclerView.setAdapter(new ShareDialogAdapter());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * This method is used for set Sharing string to the Intent section
     */
    private void shareContent() {

        intent = new Intent(Intent.ACTION_SEND);
        // Example: title "A" and URL "B" give "A\nB"; with an empty title only the URL is sent,
        // and with an empty URL only the title.
        String text = utilityClass.isNullOrEmpty(title) ? url
                : utilityClass.isNullOrEmpty(url) ? title : title + "\n" + url;
        intent.putExtra(Intent.EXTRA_TEXT, text);

        intent.setType("text/plain");

        if (getActivity() != null) {
            // Flags of 0 list every activity that accepts the intent.
            resolveInfo = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        }
    }

    /**
     * This is Recyclerview adapter for set the data to the Recyclerview in the share fragment
     */
    private class ShareDialogAdapter extends RecyclerView.Adapter<ShareDialogAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.share_item_layout, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // While detached, nothing is bound and the row keeps its layout defaults.
            if (getActivity() != null) {
                holder.imageView.setImageDrawable(resolveInfo.get(position).loadIcon(getActivity().getPackageManager()));
                holder.textView.setText(resolveInfo.get(position).loadLabel(getActivity().getPackageManager()).toString());
            }
        }

        @Override
        public int getItemCount() {
            // Reads resolveInfo directly, so shareContent must have filled it before this adapter
            // is attached.
            return resolveInfo.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;
            private TextView textView;

            private MyViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.share_image);
                textView = itemView.findViewById(R.id.share_name);
                // The whole item container takes the tap, not just the icon.
                RelativeLayout parent = itemView.findViewById(R.id.ll_share_item_container);

                textView.setTypeface(AppController.getInstance().latoRegular);
                parent.setOnClickListener(v -> {
                    // The position is read when the tap happens, so it matches the row the user
                    // touched.
                    String packShareName = resolveInfo.get(getAdapterPosition()).activityInfo.packageName;
                    // Setting the package sends the intent straight to the chosen app, without a
                    // system chooser.
                    intent.setPackage(packShareName);

                    if (getActivity() != null) {
                        getActivity().startActivity(intent);

                        String category = resolveInfo.get(getAdapterPosition()).loadLabel(getActivity().getPackageManager()).toString();
                        sendGoogleAnalytics(category);
                    }

                    // The dialog closes after a tap even when the app could not be started because
                    // no activity was attached.
                    ShareDialogFragment.this.dismiss();
                });
            }
        }

        /**
         * Reports only when a context exists and a title is present; Google gets the app label and
         * title, while Firebase gets the content type and ID.
         */
        private void sendGoogleAnalytics(String category) {
            // To Check if the Context instance is not null and Title is Available
            if ((getContext() != null) && !utilityClass.isNullOrEmpty(title)) {
                googleAnalyticsMethod.sendShareAnalytics(category, title);
                // Firebase Analytics
                FirebaseAnalyticClass.shareEvent(contentType, guID);
            }
        }
    }
}
