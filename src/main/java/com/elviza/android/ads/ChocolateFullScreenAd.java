/*
 * Turns a parsed VAST ad into a full-screen ad that shows by launching ChocolateAdActivity and
 * reports progress through local broadcasts. loadVast stores the parsed data, marks the ad ready
 * and notifies the listener. show then registers a broadcast receiver and starts the activity with
 * the ad data. Each broadcast message is mapped, on the UI thread, to a listener callback. "Close"
 * or "Fail" unregisters the receiver, as does destroyView. setAdListener has to be called before
 * loadVast, because loadVast calls the listener without checking it for null.
 */
package com.elviza.android.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

class ChocolateFullScreenAd implements ChocolatePlatformAd {

    private static final String LOG_TAG = "ChocFullScreen";
    private String placement;
    private ChocolateFullScreenAdListener adListener;
    private VASTXmlParser vastData;
    /**
     * Only loadVast sets this, and nothing here resets it, so after one load the ad stays ready
     * for repeated show calls.
     */
    private boolean adReady;
    private Context context;
    private boolean rewarded;

    ChocolateFullScreenAd(final Context context, final boolean forRewarded, final String placement) {
        this.context = context;
        this.rewarded = forRewarded;
        this.placement = placement;
    }

    @Override
    public void destroyView() {
        unregisterReceiver();
    }

    @Override
    public String getWinningPartnerName() {
        return LVDOConstants.PARTNER.CHOCOLATE.toString();
    }

    @Override
    public boolean isReady() {
        return adReady;
    }

    /**
     * Does nothing until loadVast has supplied data; showAd then checks the ready flag again
     * before launching.
     */
    public void show() {

        if (vastData != null) {
            showAd();
        }
    }

    private void unregisterReceiver() {
        ChocolateLogger.d(LOG_TAG, "unregisterReceiver()");
        // After a normal unregister the field keeps its object, so a later showAd can register the
        // same receiver again; the field is cleared only when unregistering throws.
        if (receiver != null && context != null) {
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            } catch (Exception e) {
                ChocolateLogger.e(LOG_TAG, "IllegalArgumentException : " + e);
                receiver = null;
            }
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Broadcasts are handled only while the owning context is set; otherwise they are just
            // logged.
            if (ChocolateFullScreenAd.this.context != null) {
                ChocolateLogger.d(LOG_TAG, "onReceive ");
                LVDOAdUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String message = intent.getStringExtra("ChocolateLocalBroadcastMessage");
                        ChocolateLogger.i(LOG_TAG, "Interstitial Ad message..." + message);
                        callEvent(message);
                        // "Close" and "Fail" end the ad's life, so the receiver is removed then,
                        // while "Load" and "Click" keep it listening for later events.
                        if (message.equals("Close") || message.equals("Fail")) {
                            unregisterReceiver();
                        }
                    }
                });
            } else {
                ChocolateLogger.d(LOG_TAG, "Context is null");
            }
        }

        private void callEvent(String message) {
            ChocolateLogger.d(LOG_TAG, "callEvent() " + message);
            if (adListener != null) {
                // Messages other than these four are ignored, and "Load" is reported to the
                // listener as the ad being shown, not loaded.
                switch (message) {
                	case "Fail":
                        adListener.onInterstitialFailed(ChocolateFullScreenAd.this, 3);
                        break;
                	
                	case "Load":
                        adListener.onInterstitialShown(ChocolateFullScreenAd.this);
                        break;
                	
                	case "Click":
                		adListener.onInterstitialClicked(ChocolateFullScreenAd.this);
                        break;
                        
                	case "Close":
                		adListener.onInterstitialDismissed(ChocolateFullScreenAd.this);
                        break;
                }
            }
        }
    };

    void loadVast(final VASTXmlParser vastData) {
        this.vastData = vastData;
        adReady = true;
        adListener.onInterstitialLoaded(this);
    }

    void setAdListener(final ChocolateFullScreenAdListener adListener) {
        this.adListener = adListener;
    }

    private void showAd() {
        try {
            ChocolateLogger.d(LOG_TAG, "showVastAd() isReady: " + isReady());
            if (!isReady()) {
                ChocolateLogger.i(LOG_TAG, "Interstitial Ad is not ready to show...");
            } else {
                ChocolateLogger.i(LOG_TAG, "Interstitial Ad is ready to show...");
                // The receiver is registered before the activity starts, so events the activity
                // sends right after launch are not missed.
                LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                                                                            new IntentFilter("com.vdopia.ads.lw.CHOCOLATE_BROADCAST"));
                Intent intent = new Intent(context, ChocolateAdActivity.class);
                // A VPAID ad passes only its raw XML string to the activity, while any other ad
                // passes the whole parser object under the same extra key, with the flag telling
                // the activity which form to expect.
                if (vastData.isVpaid) {
                    intent.putExtra("extra_vast_data", vastData.vastXml);
                    intent.putExtra("extra_is_vpaid", true);
                } else {
                    intent.putExtra("extra_vast_data", vastData);
                    intent.putExtra("extra_is_vpaid", false);
                }
                intent.putExtra("extra_ad_reward", rewarded);

                if (placement != null) {
                    intent.putExtra("extra_chocolate_ad_placement", placement);
                }

                context.startActivity(intent);
            }

        } catch (ActivityNotFoundException e) {
            // Returning here skips the transition override, and the receiver registered above
            // stays registered.
            ChocolateLogger.e(LOG_TAG, "ActivityNotFoundException : " + e);
            return;
        }
        try{
            // A zero transition makes the ad appear with no animation, which needs an Activity
            // context; any failure here is ignored, since the ad has already been launched.
            if(context instanceof Activity){
                ((Activity)context).overridePendingTransition(0, 0);
            }
        }catch(Exception e){

        }

    }



}
