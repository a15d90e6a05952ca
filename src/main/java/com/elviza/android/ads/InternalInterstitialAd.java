/*
 * Loads and shows one interstitial through a mediation manager, and shares ready ads between
 * instances through a static cache keyed by placement, optional orientation and an app-open flag.
 * load builds the wrapping listener, waits for the GDPR status, and then loadAdInternal does one
 * of three things: it reuses this instance's ready ad, adopts a ready and qualified ad from the
 * cache, or starts a fresh mediation load. The wrapping listener stores loaded ads in the cache,
 * and each dismissal or failure starts a static prefetch that refills the cache for the next
 * request. The static lastLoadTime and prefetched fields are shared by all instances, so
 * throttling and recycled-status tracking depend on what any instance did last.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class InternalInterstitialAd implements ChocolatePlatformAd {
    private static final String TAG = "InternalInterstitialAd";
    private final Context context;
    private String placement;
    private int orientation;
    private InterstitialMediationManager mediationManager;
    private LVDOInterstitialAdListener internalListener;
    private final LVDOInterstitialAdListener listener;
    /**
     * Static, so every instance and prefetch shares it; holds at most one ad per key, and
     * Hashtable methods are synchronized.
     */
    private static final Map<String, LVDOInterstitialAd> cachedAds = new Hashtable<>();
    /**
     * Set when a show starts and cleared only when loadAdInternal adopts a cached ad or starts a
     * fresh load; while set, isReady reports false.
     */
    private boolean showing;
    /**
     * Static flag: set when any prefetch starts and cleared by any fresh load, so it gates
     * recycled tracking for all instances.
     */
    private static boolean prefetched;
    private final LVDOInterstitialAd interstitialAd;
    /**
     * Static timestamp of the last load attempt by any instance, used for the 2-second throttle;
     * callbacks reset it to 0.
     */
    private static long lastLoadTime;
    /**
     * Zero means no deadline, so isExpired is false until setExpiry or an adopted cached ad sets
     * one.
     */
    private long expiryTime;

    InternalInterstitialAd(Context context,
                           LVDOInterstitialAdListener listener,
                           LVDOInterstitialAd interstitialAd) {

        ElvizaInternal.init(context);
        this.interstitialAd = interstitialAd;
        this.context = context;
        // Read here and again on each loadAdInternal, so the cache key follows the current screen
        // orientation.
        orientation = context.getResources().getConfiguration().orientation;
        this.listener = listener;
    }

    /**
     * Releases the mediation manager only while the ad is not ready to show,
     * so a loaded ad is kept.
     */
    public void destroyView() {
        // The check and the release run on the UI thread.
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isReady() && mediationManager != null) {

                    try {
                        mediationManager.clear();

                    } catch (Exception e) {
                        ChocolateLogger.e(TAG, "mediationManager.clear() failed ", e);
                    }

                    mediationManager = null;
                }
            }
        });
    }

    public String getWinningPartnerName() {

        // Empty string when there is no manager; callers test it with TextUtils.isEmpty.
        String winningPartner = "";

        if (mediationManager != null) {
            winningPartner = mediationManager.getWinningPartnerName();
        }

        return winningPartner;
    }

    public boolean isReady() {

        boolean isReady = false;

        try {

            // Every condition must hold; an exception thrown by the mediator is logged and
            // reported as not ready.
            if (mediationManager != null &&
                    mediationManager.winningMediator != null &&
                    mediationManager.winningMediator.isAdReadyToShow() &&
                    !isExpired() &&
                    !TextUtils.isEmpty(getWinningPartnerName()) &&
                    !showing) {

                isReady = true;
            }

        } catch (Exception e) {
            ChocolateLogger.e(TAG, "isReady() failed: " + e);
        }

        return isReady;
    }

    public void show() {

        // A second show during an ongoing one fails with error code 7 and leaves the ongoing show
        // alone.
        if (showing) {
            if (internalListener != null) {
                internalListener.onInterstitialFailed(interstitialAd,
                        placement,
                        7);
            }
            return;
        }

        if (!TextUtils.isEmpty(getWinningPartnerName())) {

            // An expired ad is not shown: the manager is told through onAdExpired and the caller
            // gets error code 11.
            if (isExpired()) {

                mediationManager.onAdExpired();

                if (internalListener != null) {
                    internalListener.onInterstitialFailed(interstitialAd,
                            placement,
                            11);
                }

                return;
            }

            try {
                // Set before showInterstitial so that isReady turns false and a repeated show is
                // rejected.
                showing = true;
                mediationManager.showInterstitial();
                return;

            } catch (Exception e) {
                ChocolateLogger.e(TAG, "show() interstitial failed", e);
            }
        }

        // Reached when there is no winning partner or when showInterstitial threw; both report
        // error code 3.
        ChocolateLogger.e(TAG, "Could not show interstitial ad.  winning partner -> " +
                getWinningPartnerName());

        if (internalListener != null) {
            internalListener.onInterstitialFailed(interstitialAd,
                    placement,
                    3);
        }
    }

    private boolean isExpired() {
        // Example: expiryTime 5,000,000 and current time 5,000,001 gives expired; expiryTime 0
        // never expires.
        return expiryTime != 0 && System.currentTimeMillis() > expiryTime;
    }

    void pauseMediation() {

        if (mediationManager != null) {
            try {
                mediationManager.pause();

            } catch (Exception e) {
                ChocolateLogger.e(TAG, "pause() failed", e);
            }
        }
    }

    void resumeMediation() {

        if (mediationManager != null) {
            try {
                mediationManager.resume();

            } catch (Exception e) {
                ChocolateLogger.e(TAG, "resume() failed", e);
            }
        }
    }

    void setExpiry() {
        // 60 minutes is 3,600,000 ms; for a current time of 1,000 ms the deadline is 3,601,000.
        expiryTime = TimeUnit.MINUTES.toMillis(60) + System.currentTimeMillis();
    }

    private void loadAdInternal(AdRequest adRequest, String placement) {

        // Example: previous load at 10,000 ms and a new one at 11,500 gives 1,500 <= 2000 and
        // fails with error code 5; at 12,001 it proceeds.
        if (System.currentTimeMillis() - lastLoadTime <= 2000) {

            if (internalListener != null) {
                internalListener.onInterstitialFailed(interstitialAd,
                        placement,
                        5);
            }

            return;
        }

        // Recorded before the ready and cache checks, so a reuse or cache hit also counts toward
        // the throttle.
        lastLoadTime = System.currentTimeMillis();

        // A ready ad is kept and reported as loaded again with RECYCLED status instead of being
        // reloaded.
        if (isReady()) {

            if (internalListener != null) {
                LVDOAdUtil.trackAdStatus(mediationManager.winningMediator,
                        LVDOConstants.LVDOAdStatus.RECYCLED.getValue());

                internalListener.onInterstitialLoaded(interstitialAd, placement);
            }

            return;
        }

        orientation = context.getResources().getConfiguration().orientation;
        boolean appOpenAdRequest = adRequest.isAppOpenAdRequest();
        LVDOInterstitialAd ad = getCachedAd(placement, orientation, appOpenAdRequest);

        if (ad != null && ad.isReady()) {

            // load sets internalListener through initListener before this runs.
            if (internalListener != null) {

                ChocolateLogger.i(TAG, "loadAd. found cached ad: " +
                        ad.getWinningPartnerName() +
                        " key: " +
                        buildCacheKey(placement, orientation, appOpenAdRequest));

                // An ad whose partner the request does not allow stays in the cache, and a fresh
                // load follows.
                if (!adRequest.isPartnerQualified(ad.getWinningPartnerName())) {
                    // fall-through to load fresh
                } else {
                    this.placement = placement;
                    // Takes over the cached ad's mediation manager and points its callbacks at
                    // this instance's wrapper.
                    mediationManager = ad.getMediationManager();
                    mediationManager.setListener(internalListener);
                    expiryTime = ad.getExpiry();
                    showing = false;
                    // Removed so no other instance or prefetch finds the adopted ad as available.
                    removeCachedAd(placement, orientation, appOpenAdRequest);

                    // the recycled mediator takes this ad's context
                    mediationManager.winningMediator.mContext = context;

                    // Skipped while the static prefetched flag is set, that is when any prefetch
                    // has started since the last fresh load.
                    if (!prefetched) {
                        LVDOAdUtil.trackAdStatus(mediationManager.winningMediator,
                                LVDOConstants.LVDOAdStatus.RECYCLED.getValue());
                    }

                    internalListener.onInterstitialLoaded(interstitialAd, placement);
                    return;
                }
            }

        }

        this.placement = placement;
        // The fresh path resets state: expiryTime 0 means no deadline until one is set, and the
        // previous manager is replaced.
        prefetched = false;
        showing = false;
        expiryTime = 0;
        mediationManager = new InterstitialMediationManager(context, interstitialAd);
        mediationManager.loadInterstitialAd(context, adRequest, placement, internalListener);
    }

    /**
     * Example: placement "home", orientation cache enabled, orientation 1 and app-open gives
     * "interstitial/home/1/appOpenAd"; with the orientation cache disabled and no app-open flag it
     * is "interstitial/home".
     */
    private static String buildCacheKey(String placement,
                                        int orientation,
                                        boolean appOpenAdRequest) {

        StringBuilder cacheKey = new StringBuilder();

        cacheKey.append("interstitial/");
        cacheKey.append(placement);

        if (ElviZaAds.isOrientationCacheEnabled()) {
            cacheKey.append('/');
            cacheKey.append(orientation);
        }

        if (appOpenAdRequest) {
            cacheKey.append("/appOpenAd");
        }

        return cacheKey.toString();
    }

    private void initListener(final boolean appOpenAdRequest) {

        // Each callback passes this instance's interstitialAd to the app listener in place of the
        // interstitial argument it receives.
        internalListener = new LVDOInterstitialAdListener() {

            @Override
            public void onInterstitialClicked(LVDOInterstitialAd interstitial,
                                              String placement) {

                if (listener != null) {
                    listener.onInterstitialClicked(interstitialAd, placement);
                }
            }

            @Override
            public void onInterstitialDismissed(LVDOInterstitialAd interstitial,
                                                String placement) {

                // Resetting the throttle lets the app load again right after a dismissal.
                lastLoadTime = 0;

                if (listener != null) {
                    listener.onInterstitialDismissed(interstitialAd, placement);
                }

                // Reuses the current manager's request so the prefetch applies the same partner
                // filter; a new AdRequest is used when there is no manager.
                prefetch(context,
                        mediationManager != null ?
                                mediationManager.adRequest : new AdRequest(context),
                        placement);
            }

            @Override
            public void onInterstitialFailed(LVDOInterstitialAd interstitial,
                                             String placement,
                                             int errorCode) {

                lastLoadTime = 0;

                if (listener != null) {
                    listener.onInterstitialFailed(interstitialAd,
                            placement,
                            errorCode);
                }

                prefetch(context,
                        mediationManager != null ?
                                mediationManager.adRequest : new AdRequest(context),
                        placement);
            }

            @Override
            public void onInterstitialLoaded(LVDOInterstitialAd interstitial,
                                             String placement) {

                LVDOInterstitialAd cachedAd;

                // Uses the orientation field as read by the last loadAdInternal.
                cachedAd = getCachedAd(placement, orientation, appOpenAdRequest);

                // A ready cached entry is not overwritten; a missing or unready one is replaced by
                // this ad.
                if (cachedAd == null || !cachedAd.isReady()) {
                    putCachedAd(interstitial, placement, orientation, appOpenAdRequest);
                }

                if (listener != null) {
                    listener.onInterstitialLoaded(interstitialAd, placement);
                }
            }

            @Override
            public void onInterstitialShown(LVDOInterstitialAd interstitial,
                                            String placement) {

                if (listener != null) {
                    listener.onInterstitialShown(interstitialAd, placement);
                }
            }
        };
    }

    private static LVDOInterstitialAd getCachedAd(final String placement,
                                                  final int orientation,
                                                  final boolean appOpen) {

        return cachedAds.get(buildCacheKey(placement, orientation, appOpen));
    }

    private static void removeCachedAd(final String placement,
                                       final int orientation,
                                       final boolean appOpen) {

        cachedAds.remove(buildCacheKey(placement, orientation, appOpen));
    }

    void load(final AdRequest request, final String placement) {

        // Must run first because both the load path and the GDPR failure path report through
        // internalListener; it is rebuilt on each load with this request's app-open flag.
        initListener(request.isAppOpenAdRequest());

        GDPRUtil.fetchGdprStatus(context, new GDPRUtil.GDPRStatusListener() {

            @Override
            public void onGDPRStatus(int gdpr) {

                // Only status 0 proceeds to loading; any other status fails with error code 12 and
                // is tracked.
                if (gdpr == 0) {
                    loadAdInternal(request, placement);
                } else {
                    if (internalListener != null) {
                        internalListener.onInterstitialFailed(interstitialAd, placement,
                                12);
                    }

                    TrackingHelper.trackGdprStatus(context, gdpr);
                }
            }
        });
    }

    static void prefetch(final Context context, final AdRequest request, final String placement) {

        // Set at once on the calling thread, before the task below runs on the UI thread.
        prefetched = true;

        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ChocolateLogger.d(TAG, "interstitial prefetch.  isAppOpenAdRequest: " +
                        request.isAppOpenAdRequest());

                // Read once and used for both the lookup and the store, so the ad is cached under
                // the orientation at prefetch start even if the device rotates before the load
                // ends.
                final int orientation = context.getResources().getConfiguration().orientation;
                final LVDOInterstitialAd ad = getCachedAd(placement,
                        orientation,
                        request.isAppOpenAdRequest());

                // A ready, qualified cached ad makes the prefetch a no-op; an unqualified one is
                // reloaded and replaced on success.
                if (ad != null && ad.isReady()) {

                    if (!request.isPartnerQualified(ad.getWinningPartnerName())) {
                        // fall-through to load fresh
                        ChocolateLogger.d(TAG, "prefetch. " + ad.getWinningPartnerName() +
                                " in cache, but not qualified in partner list");

                    } else {

                        ChocolateLogger.d(TAG,
                                "prefetch. interstitial ad already in cache: " +
                                        ad.getWinningPartnerName() +
                                        " key: " +
                                        buildCacheKey(placement, context.getResources().getConfiguration().orientation, request.isAppOpenAdRequest()));

                        return;
                    }
                }

                // Only a successful load is handled here, by storing the ad in the cache.
                LVDOInterstitialAdListenerImpl listener = new LVDOInterstitialAdListenerImpl() {
                    @Override
                    public void onInterstitialLoaded(LVDOInterstitialAd interstitial, String placement) {

                        ChocolateLogger.i(TAG, "prefetch. success: " +
                                interstitial.getWinningPartnerName() +
                                " key: " +
                                buildCacheKey(placement,
                                        context.getResources().getConfiguration().orientation,
                                        request.isAppOpenAdRequest()));

                        putCachedAd(interstitial, placement, orientation, request.isAppOpenAdRequest());
                    }
                };

                // The prefetched ad has no app listener; its own manager loads in prefetch mode
                // and reports only to the listener above.
                LVDOInterstitialAd ad2 = new LVDOInterstitialAd(context, null);
                ad2.setMediationManager(new InterstitialMediationManager(context, ad2));
                ad2.getMediationManager().setPrefetch(true);
                ad2.getMediationManager().loadInterstitialAd(context, request, placement, listener);
            }
        });
    }

    void setMediationManager(InterstitialMediationManager mediationManager) {
        this.mediationManager = mediationManager;
    }

    long getExpiry() {
        return expiryTime;
    }

    static boolean isCached(Context context, String placement, boolean appOpenAdRequest) {
        // Tests key presence only, not whether the cached ad is ready or expired.
        return cachedAds.containsKey(buildCacheKey(placement,
                context.getResources().getConfiguration().orientation,
                appOpenAdRequest));
    }

    InterstitialMediationManager getMediationManager() {
        return mediationManager;
    }

    private static void putCachedAd(LVDOInterstitialAd interstitialAd,
                                    String placement, int orientation, boolean appOpen) {
        // Replaces any ad already stored under the same key.
        cachedAds.put(buildCacheKey(placement, orientation, appOpen), interstitialAd);
    }
}
