/*
 * Fills a ListView-style list with version entries, one row per ProfileResults showing the version
 * number, the summary and an Active or In-Active status, with a divider between rows.
 */
package com.zallerio.basecode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.ProfileResults;

import java.util.ArrayList;

/**
 * @VersionAdapter is used to show his present and previous version upgrades
 * It extends BaseAdapter Class
 */

public class VersionAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ProfileResults> versionList;


    /**
     * Constructor class for the parameters
     */
    public VersionAdapter(Context context, ArrayList<ProfileResults> versionList) {
        this.context = context;

        this.versionList = versionList;
    }

    /**
     * Override methods
     */
    @Override
    public int getCount() {
        return versionList.size();
    }

    @Override
    public Object getItem(int i) {
        return versionList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        // A recycled row is reused as it is; every view below is set again, so nothing from an
        // earlier row remains.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.version_layout, viewGroup, false);
        }

        ProfileResults versionModel = (ProfileResults) getItem(i);

        TextView version = view.findViewById(R.id.tvVersion);
        TextView summary = view.findViewById(R.id.tvSummary);
        TextView status = view.findViewById(R.id.tvActive);

        RelativeLayout divider = view.findViewById(R.id.divider);

        // Shown as "Version " followed by the model's value.
        version.setText("Version " + versionModel.getVersion());
        summary.setText(versionModel.getSummary());

        if (versionModel.getActive())
            status.setText("Active");
        else status.setText("In-Active");


        // The last row hides its divider; with three entries, only position 2 does.
        if (i == getCount() - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        return view;

    }
}
