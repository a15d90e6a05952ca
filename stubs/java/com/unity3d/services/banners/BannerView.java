// Stand-in for Unity Ads (not served here): only the members this project calls.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.unity3d.ads.UnityAds;

public class BannerView extends RelativeLayout {

    private IListener listener;

    /**
     * Placement and size are ignored here; Unity Ads sizes the view from UnityBannerSize.
     */
    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    /**
     * Loads on the main thread: the banner, or no fill while UnityAds.noFill is set.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (UnityAds.noFill) {
                    listener.onBannerFailedToLoad(BannerView.this, new BannerErrorInfo("No fill", "NO_FILL"));
                } else {
                    listener.onBannerLoaded(BannerView.this);
                }
            }
        });
    }

    public interface IListener {

        void onBannerLoaded(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }
}
