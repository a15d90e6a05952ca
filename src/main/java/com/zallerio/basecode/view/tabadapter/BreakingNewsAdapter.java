/*
 * Feeds a ViewPager with breaking news headlines, one asset's title per page. The title takes the
 * block's text colour when it parses, and a tap hands that asset to the listener. The pager
 * creates and removes pages through instantiateItem and destroyItem, and the page view itself
 * serves as the page key.
 */
package com.zallerio.basecode.view.tabadapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.BreakingNewsClickListener;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.UtilityClass;

import java.util.ArrayList;

/**
 * Pages of the breaking news ticker at the top of the home feed: one headline per page, in the
 * block's text colour; a tapped headline goes to the listener.
 */
public class BreakingNewsAdapter extends PagerAdapter {

    private Activity activity;
    private BlocksModel blocksModel;
    private UtilityClass utilityClass;
    /**
     * Kept as passed; getCount treats null as zero pages, so instantiateItem is then never asked
     * for a page.
     */
    private ArrayList<NewAssetModel> breakingNewsList;
    private BreakingNewsClickListener breakingNewsClickListener;

    public BreakingNewsAdapter(Activity activity, BlocksModel blocksModel, UtilityClass utilityClass,
                               ArrayList<NewAssetModel> breakingNewsList, BreakingNewsClickListener breakingNewsClickListener) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.utilityClass = utilityClass;
        this.breakingNewsList = breakingNewsList;
        this.breakingNewsClickListener = breakingNewsClickListener;
    }

    @Override
    public int getCount() {
        return breakingNewsList == null ? 0 : breakingNewsList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated view itself as the key, so an identity comparison
        // is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Not attached on inflate; the addView call below attaches it, because the adapter must
        // add the page to the container itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.breaking_news_pager_item, container, false);
        TextView tvBreakingNews = itemView.findViewById(R.id.tvBreakingNews);
        tvBreakingNews.setTypeface(AppController.getInstance().latoRegular);
        NewAssetModel newAssetModel = breakingNewsList.get(position);
        tvBreakingNews.setText(newAssetModel.getTitle());
        // Skipped when the block gives no text colour; an unparsable colour is caught and the
        // layout's colour stays.
        if (!utilityClass.isNullOrEmpty(blocksModel.getTextColor())) {
            try {
                tvBreakingNews.setTextColor(Color.parseColor(blocksModel.getTextColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The lambda captures this page's asset, so a tap reports the headline that was shown on
        // that page.
        itemView.setOnClickListener(v -> breakingNewsClickListener.BreakingNewsClicked(newAssetModel));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view returned by instantiateItem, so this removes exactly the page
        // that was added.
        container.removeView((View) object);
    }
}
