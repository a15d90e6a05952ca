/*
 * Loads a native ad through a mediation manager and tracks the returned view to fire one
 * impression and to pause or resume the winning mediator. All instances share a static queue, and
 * only the request at its head runs mediation. requestLoad adds a request and starts mediation
 * only if the queue was empty. On load or failure, DecoratedListener forwards the result to the
 * app listener on the UI thread and calls processNextRequest, which drops this owner's requests
 * and stale ones and starts the new head. A loaded view is registered for scroll, layout and
 * attach events, and each of them runs checkImpression.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

class InternalNativeAd implements ChocolatePlatformAd,
        ViewTreeObserver.OnScrollChangedListener,
        View.OnLayoutChangeListener,
        View.OnAttachStateChangeListener {

    private NativeAdMediationManager mediationManager;
    private final NativeAd nativeAd;
    private boolean attached;
    private final static String TAG = "InternalNativeAd";
    private boolean impressionCounted;
    private Context context;
    private NativeAdListener listener;
    private NativeAdListener decoratedListener;
    private Integer position;
    private boolean paused;
    private boolean resumed;
    private boolean autoRefresh;

    /**
     * 1000 * 60 * 3 = 180,000 ms; queued requests older than this are dropped.
     */
    private final static long REQUEST_TIMEOUT_MS = 1000 * 60 * 3;
    private final static int MAX_PENDING_REQUESTS = 10;
    /**
     * Shared by all instances and guarded by synchronizing on the list itself; index 0 is the
     * request whose mediation runs.
     */
    private final static ArrayList<Request> pendingRequests = new ArrayList<>(16);
    /**
     * The check is strictly greater, so 50% visible is not enough and 51% is.
     */
    private static final int MIN_VIEWABLE_PERCENT = 50;

    InternalNativeAd(Context context, NativeAd nativeAd, NativeAdListener listener) {
        this(context, nativeAd);
        this.listener = listener;

        // Without a listener, decoratedListener stays null and startMediation passes it on as
        // such.
        if (listener != null) {
            decoratedListener = new DecoratedListener(this);
        }
    }

    /**
     * Holds its owner explicitly; owner.listener is read when each callback runs, so a later
     * setListener redirects results.
     */
    private static class DecoratedListener implements NativeAdListener {

        private InternalNativeAd owner;

        DecoratedListener(final InternalNativeAd owner) {
            this.owner = owner;
        }

        @Override
        public void onNativeAdClicked(final String placement) {
            ChocolateLogger.d(TAG, "clicked: " + owner.getWinningPartnerName() +
                    " auction id: " + owner.getAuctionId());

            LVDOAdUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Exceptions from the app listener are swallowed so the queue still
                        // advances.
                        owner.listener.onNativeAdClicked(placement);
                    } catch (Throwable ignore) {}
                }
            });
        }

        @Override
        public void onNativeAdFailed(final String placement, final int errorCode) {
            ChocolateLogger.d(TAG, "failed to load: " + ErrorCodes.getErrorDescription(errorCode));

            LVDOAdUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        owner.listener.onNativeAdFailed(placement, errorCode);
                    } catch (Throwable ignore) {}

                    // A failure also ends this load, so the next queued request can start.
                    owner.processNextRequest();
                }
            });
        }

        @Override
        public void onNativeAdLoaded(final View view, final String placement) {

            ChocolateLogger.d(TAG, "loaded: " + owner.getWinningPartnerName() +
                    " auction id: " + owner.getAuctionId());

            LVDOAdUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Listeners are attached before the app receives the view, so visibility
                        // events reach checkImpression from the start.
                        owner.setViewListeners(view);
                        owner.listener.onNativeAdLoaded(view, placement);
                    } catch (Throwable ignore) {}

                    owner.processNextRequest();
                }
            });
        }
    }

    /**
     * Queue entry pairing an owner with the time its request was added, for the timeout check.
     */
    private static class Request {

        Request(long timestamp, InternalNativeAd owner) {
            this.timestamp = timestamp;
            this.owner = owner;
        }

        long timestamp;
        InternalNativeAd owner;
    }

    public void destroyView() {
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each step has its own try, so a failing destroyNative does not skip clear; the
                // manager is then nulled in either case.
                try {
                    mediationManager.winningMediator.destroyNative();
                } catch (Exception e) {
                    ChocolateLogger.e(TAG, "destroyView() failed 1", e);
                }

                try {
                    if (mediationManager != null) {
                        mediationManager.clear();
                    }
                } catch (Exception e) {
                    ChocolateLogger.e(TAG, "destroyView() failed 2", e);
                }

                mediationManager = null;
            }
        });
    }

    public String getWinningPartnerName() {

        String winningPartner = "";

        if (mediationManager != null) {
            winningPartner = mediationManager.getWinningPartnerName();
        }

        return winningPartner;
    }

    public boolean isReady() {
        // Ready whenever a winning partner name exists.
        return !TextUtils.isEmpty(getWinningPartnerName());
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            checkImpression("onLayoutChange");
        } catch (Throwable e) {
            ChocolateLogger.e(TAG, "onLayoutChange: " + e);
        }
    }

    @Override
    public void onScrollChanged() {
        try {
            checkImpression("onScrollChanged");
        } catch (Throwable e) {
            ChocolateLogger.e(TAG, "onScrollChanged: " + e);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {

        attached = true;
        // Removing before adding keeps a reattached view from registering this listener twice.
        v.getViewTreeObserver().removeOnScrollChangedListener(this);
        v.getViewTreeObserver().addOnScrollChangedListener(this);

        try {

            if (mediationManager != null &&
                    mediationManager.winningMediator != null &&
                    mediationManager.winningMediator.mPartner.getPartnerName() != null) {

                // Asks Cache to remove the entry for the winning partner under the native size
                // plus template and this placement; this happens on detach too.
                View view = Cache.removeView(mediationManager.winningMediator.mPartner.getPartnerName(),
                        AdSize.NATIVE.toString() + nativeAd.template,
                        nativeAd.placement);

                ChocolateLogger.d(TAG, "onViewAttachedToWindow: " +
                        mediationManager.winningMediator.mPartner.getPartnerName() + " cache item removed: " + view);
            }

        } catch (Throwable e) {
            ChocolateLogger.e(TAG, "onViewAttachedToWindow: " + e);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

        attached = false;
        v.getViewTreeObserver().removeOnScrollChangedListener(this);

        try {

            if (mediationManager != null &&
                    mediationManager.winningMediator != null &&
                    mediationManager.winningMediator.mPartner.getPartnerName() != null) {

                View view = Cache.removeView(mediationManager.winningMediator.mPartner.getPartnerName(),
                        AdSize.NATIVE.toString() + nativeAd.template,
                        nativeAd.placement);

                ChocolateLogger.d(TAG, "onViewDetachedFromWindow: " +
                        mediationManager.winningMediator.mPartner.getPartnerName() + " cache item removed: " + view);
            }
        } catch (Throwable e) {
            ChocolateLogger.e(TAG, "onViewDetachedFromWindow: " + e);
        }
    }

    String getAuctionId() {
        return mediationManager != null && mediationManager.winningMediator != null ?
                mediationManager.winningMediator.getAuctionId() : null;
    }

    private void removeStaleRequests(InternalNativeAd forOwner) {

        try {
            if (pendingRequests.size() > 0) {
                // Walks backwards so a removal does not shift entries not yet visited.
                for (int i = pendingRequests.size() - 1; i >= 0; i--) {
                    Request request = pendingRequests.get(i);

                    // With forOwner null nothing matches here, so only timed-out requests are
                    // removed; example: a request 200,000 ms old exceeds 180,000 and is dropped.
                    if (request.owner.equals(forOwner)) {
                        pendingRequests.remove(i);

                    } else if (System.currentTimeMillis() - request.timestamp > REQUEST_TIMEOUT_MS) {
                        pendingRequests.remove(i);
                    }
                }
            }
        } catch (Throwable ignore) {}
    }

    void requestLoad() {
        synchronized (pendingRequests) {
            // The head is captured before pruning so the check below can tell whether it was
            // dropped.
            Request head = pendingRequests.isEmpty() ? null : pendingRequests.get(0);
            removeStaleRequests(null);

            // A timed-out head is dropped above, so the request now at the head is started here.
            if (head != null && !pendingRequests.isEmpty() && pendingRequests.get(0) != head) {
                pendingRequests.get(0).owner.startMediation();
            }

            // The check uses greater than, so up to 11 requests can be queued. Example: with 10
            // queued, a new one is added as the 11th. With 11 queued, the next fails with
            // TOO_MANY_MEDIATION_REQUESTS.
            if (pendingRequests.size() > MAX_PENDING_REQUESTS) {
                notifyFailed(listener, ErrorCodes.TOO_MANY_MEDIATION_REQUESTS);

            } else {
                pendingRequests.add(new Request(System.currentTimeMillis(), this));

                // Starts at once only if the queue was empty; otherwise the request waits for
                // processNextRequest.
                if (pendingRequests.size() == 1) {
                    startMediation();
                }
            }
        }
    }

    private void processNextRequest() {
        synchronized (pendingRequests) {
            // Called after this instance's load ends; removes every request of this owner, its
            // finished head included.
            removeStaleRequests(this);

            if (!pendingRequests.isEmpty()) {
                pendingRequests.get(0).owner.startMediation();
            }
        }
    }

    private void startMediation() {
        // A new manager is made on each load and replaces the previous one; autoRefresh is applied
        // before the load starts.
        mediationManager = new NativeAdMediationManager(context);

        if (autoRefresh) {
            mediationManager.setAutoRefresh(true);
        }

        mediationManager.startNativeAdLoad(context,
                nativeAd.adRequest,
                nativeAd.template,
                nativeAd.placement,
                decoratedListener);
    }

    private void notifyFailed(final NativeAdListener listener, final int errorCode) {
        // Goes straight to the given listener rather than the decorated one, so the queue is not
        // advanced; the rejected request was never queued.
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onNativeAdFailed(nativeAd.placement, errorCode);
            }
        });
    }

    private void setViewListeners(View v) {
        try {
            v.getViewTreeObserver().addOnScrollChangedListener(InternalNativeAd.this);
            v.addOnLayoutChangeListener(InternalNativeAd.this);
            v.addOnAttachStateChangeListener(InternalNativeAd.this);

        } catch (Throwable e) {
            ChocolateLogger.e(TAG, "setViewListeners. exception: ", e);
        }
    }

    InternalNativeAd(Context context, NativeAd nativeAd) {
        this.context = context;
        this.nativeAd = nativeAd;
        ElvizaInternal.init(context);
    }

    void pauseMediator() {
        if (mediationManager != null &&
            mediationManager.winningMediator != null) {

            mediationManager.winningMediator.pause();
        }
    }

    void resumeMediator() {
        if (mediationManager != null &&
            mediationManager.winningMediator != null) {

            mediationManager.winningMediator.resume();
        }
    }

    void setListener(NativeAdListener listener) {
        this.listener = listener;

        if (listener != null) {
            decoratedListener = new DecoratedListener(this);
        }
    }

    private void checkImpression(String source) {
        int percentVisible;

        // When the parent is not a View, for instance when there is no parent, the ad counts as
        // fully visible.
        if (!(nativeAd.getParent() instanceof View)) {
            percentVisible = 100;

        } else {
            percentVisible = LVDOAdUtil.getViewDisplayPercentage(nativeAd, (View) nativeAd.getParent());
        }

        // Fires at most once per instance; example: attached at 60% fires, 50% does not.
        if (!impressionCounted &&
            attached &&
            percentVisible > MIN_VIEWABLE_PERCENT) {

            impressionCounted = true;
            mediationManager.fireNativeAdImpression(percentVisible, source);

            ChocolateLogger.d(TAG,"checkImpression. source: " + source + " impression counted.");
        }

        // resumed and paused keep each call from repeating; while the view is attached but 50% or
        // less visible, neither state changes.
        if (attached &&
            percentVisible > MIN_VIEWABLE_PERCENT &&
            !resumed) {

            resumeNativeAd();

        } else if (!attached && !paused) {
            pauseNativeAd();
        }
    }

    private void pauseNativeAd() {
        try {
            pauseMediator();
            paused = true;
            resumed = false;
            ChocolateLogger.d(TAG, "native pause.  partner: " + getWinningPartnerName());
        } catch (Throwable e) {
            ChocolateLogger.e(TAG, "native pause failed: " + e);
        }
    }

    private void resumeNativeAd() {
        try {
            resumeMediator();
            paused = false;
            resumed = true;
            ChocolateLogger.d(TAG, "native resume.  partner: " + getWinningPartnerName());
        } catch (Throwable e) {
            ChocolateLogger.e(TAG, "native resume failed: " + e);;
        }
    }

    /**
     * The native refresh interval of the remote config (ad_refresh); 0 before the config has
     * arrived.
     */
    int getAdRefreshSeconds() {
        // Reads the shared mediation response, which ElvizaInternal holds for all ads.
        return ElvizaInternal.mediationResponse != null ? ElvizaInternal.mediationResponse.getBannerAdRefreshSeconds() : 0;
    }

    void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    int getPosition() {
        // An explicitly set position wins, then the manager's position, then 0.
        return position != null ? position : mediationManager != null ? mediationManager.position : 0;
    }

    void setPosition(int position) {
        this.position = position;
    }
}
