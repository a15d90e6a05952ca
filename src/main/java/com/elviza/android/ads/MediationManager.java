/*
 * Base of the per-type mediation managers. loadAd builds and orders the waterfall, and
 * requestNextMediator starts its mediators one at a time on the UI thread. Each outcome comes back
 * through recordMediatorLoaded or recordMediatorError and then handleMediatorResult. The first
 * loaded result ends the request through the subclass's loadWinner, and running out of mediators
 * ends it through handleAdError. The finished flag and the nextMediator index are the state these
 * steps share.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.os.Build;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Runs one ad request as a waterfall: a mediator for each partner of the ad type, by the partners'
 * order (list order among equal ones); the first that loads wins, a failure moves on to the next,
 * and when none is left the request fails with NO_FILL.
 */
abstract class MediationManager {

    private static final String TAG = "MediationManager";

    WeakReference<Context> contextRef;
    /**
     * Not assigned here: a subclass must set it to one of the five type strings in the start
     * switch before loadAd, because the partner filter calls equals on it.
     */
    String adType;
    String placement;
    AdSize adSize;
    AdRequest adRequest;
    final List<Mediator> mediators = new ArrayList<>();
    Mediator winningMediator;
    String requestId;
    final String sessionId = ElvizaInternal.sessionId;
    String extraParams;
    String impressionKey;
    String impressionValue;
    /**
     * The native template, appended to native cache keys.
     */
    int cacheKeySuffix;
    private int nextMediator;
    private boolean finished;

    MediationManager(Context context) {
        contextRef = new WeakReference<>(context);
    }

    protected abstract void setAdListener(Partner partner, Mediator mediator);

    protected abstract void loadWinner(Mediator mediator);

    protected abstract void clear();

    public abstract void pause();

    public abstract void resume();

    /**
     * Stores the template so each mediator gets it, then loads with AdSize.NATIVE; the other
     * overload never sets cacheKeySuffix and copies whatever value it already holds.
     */
    void loadAd(Context context, AdRequest adRequest, int template, String placement) {
        cacheKeySuffix = template;
        loadAd(context, adRequest, AdSize.NATIVE, placement);
    }

    void loadAd(Context context, AdRequest adRequest, AdSize adSize, String placement) {
        contextRef = new WeakReference<>(context);
        this.adRequest = adRequest;
        this.adSize = adSize;
        this.placement = placement;
        requestId = UUID.randomUUID().toString();

        if (!ElvizaInternal.initialized || ElvizaInternal.mediationResponse == null) {
            // Marking finished before reporting makes any later result a no-op; no mediators are
            // built in these early exits.
            finished = true;
            handleAdError(ErrorCodes.SDK_NOT_INITIALIZED, null);
            return;
        }
        if (!ElvizaInternal.adsEnabled) {
            finished = true;
            handleAdError(ErrorCodes.NO_FILL, null);
            return;
        }

        boolean gdpr = GDPRUtil.isGdpr(context);
        for (Partner partner : ElvizaInternal.mediationResponse.getPartners()) {
            if (!adType.equals(partner.getType()) || !adRequest.isPartnerQualified(partner.getPartnerName())) {
                continue;
            }
            try {
                Mediator mediator = MediationPartnerFactory.create(partner, context);
                // Skips the partner if the device API level is below the adapter's minimum, or if
                // GDPR applies and the adapter is not ready for it. It is also skipped if the same
                // adapter already has a request of this type running and does not allow a second
                // one.
                if (Build.VERSION.SDK_INT < mediator.minSDKIntVersion() || (gdpr && !mediator.isGDPRReady())
                        || (MediationStateManager.isInProgress(MediatorUtils.getMediatorKey(mediator), adType)
                            && !mediator.isConcurrentRequestAllowed(adType))) {
                    continue;
                }
                mediator.mLvdoAdRequest = adRequest;
                mediator.mAdSize = adSize;
                mediator.mPlacement = placement;
                mediator.template = cacheKeySuffix;
                setAdListener(partner, mediator);
                mediators.add(mediator);
            } catch (Throwable t) {
                ChocolateLogger.e(TAG, "no mediator for " + partner, t);
            }
        }
        // Sorts by ascending partner order; Collections.sort is stable, so orders 2, 1, 2 put the
        // order-1 mediator first and keep the two order-2 ones in list order.
        Collections.sort(mediators, (a, b) -> Integer.compare(a.mPartner.getOrder(), b.mPartner.getOrder()));
        ChocolateLogger.i(TAG, adType + " " + placement + " mediators: " + mediators);
        requestNextMediator();
    }

    private void requestNextMediator() {
        // Example: with mediators A and B, A failing starts B. If B also fails, nextMediator is 2,
        // equal to the size, and the request ends with NO_FILL. An empty waterfall ends here at
        // once.
        if (nextMediator >= mediators.size()) {
            finished = true;
            handleAdError(ErrorCodes.NO_FILL, null);
            return;
        }
        final Mediator mediator = mediators.get(nextMediator++);
        // Marked before the load starts, so other managers skip this adapter for the same type
        // unless it allows concurrent requests.
        MediationStateManager.setInProgress(MediatorUtils.getMediatorKey(mediator), adType, true);
        mediator.startTime = System.currentTimeMillis();
        // When already on the UI thread the load runs inline, so a throw leads back into this
        // method through handleMediatorResult before the call returns.
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (adType) {
                        // Banners start through showBannerAd and the other types through their
                        // load method; any other adType starts nothing, so no result arrives.
                        case "banner": mediator.showBannerAd(); break;
                        case "interstitial": mediator.loadInterstitialAd(); break;
                        case "rewardvideo": mediator.loadRewardedAd(); break;
                        case "native": mediator.loadNativeAd(); break;
                        case "preroll": mediator.loadPreRollAd(); break;
                    }
                } catch (Throwable t) {
                    ChocolateLogger.e(TAG, "load failed: " + mediator, t);
                    // A load that throws counts as a failure with INTERNAL_ERROR and moves the
                    // waterfall on, like a reported error.
                    recordMediatorError(mediator, ErrorCodes.INTERNAL_ERROR, null);
                    handleMediatorResult(mediator, null, null);
                }
            }
        });
    }

    void recordMediatorLoaded(Mediator mediator) {
        ChocolateLogger.i(TAG, adType + " loaded: " + mediator);
        mediator.adLoaded = true;
    }

    void recordMediatorError(Mediator mediator, int errorCode, String message) {
        ChocolateLogger.i(TAG, adType + " failed: " + mediator + " error: " + errorCode + " " + message);
        mediator.adLoaded = false;
        // Reports nofill with the time since the mediator started; for example, a start at 1000 ms
        // and a failure at 2500 ms gives 1500.
        mediator.sendNoFillTracker(mediator.mContext, mediator, mediator.mPartner,
                (int) (System.currentTimeMillis() - mediator.startTime));
    }

    /**
     * Called after recordMediatorLoaded or recordMediatorError. Results arriving after the request
     * has ended are ignored.
     */
    synchronized void handleMediatorResult(Mediator mediator, Object ad, View adView) {
        // Drops any result that arrives after a win or a final failure, including a second
        // callback from the winner.
        if (finished) {
            return;
        }
        // adLoaded comes from the record call that must come before this one; false means the next
        // mediator is tried.
        if (!mediator.adLoaded) {
            requestNextMediator();
            return;
        }
        finished = true;
        // The ad object and the view are stored on the winner only when given, so a mediator that
        // set its own view keeps it.
        if (ad != null) {
            mediator.setNativeAdObject(ad);
        }
        if (adView != null) {
            mediator.setAdView(adView);
        }
        winningMediator = mediator;
        impressionKey = "partner";
        impressionValue = mediator.mPartner.getPartnerName();
        loadWinner(mediator);
    }

    boolean isMediationFinished() {
        return finished;
    }

    protected void handleAdError(int errorCode, Mediator mediator) {
        ChocolateLogger.i(TAG, adType + " " + placement + " failed: " + ErrorCodes.getErrorDescription(errorCode));
    }

    String getWinningPartnerName() {
        return winningMediator != null ? winningMediator.mPartner.getPartnerName() : null;
    }
}
