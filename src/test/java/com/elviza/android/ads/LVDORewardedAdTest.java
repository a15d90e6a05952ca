/*
 * Tests rewarded video: load, show, reward only after playback completes, fallback from a missing
 * house ad to AdMob, no fill, the reward report sent to the tracker, and showing a second time.
 * load creates an ad and waits for its first callback, and houseMissingThenAdmob replaces the
 * partner list before loading. For the house ad the test drives ChocolateAdActivity itself, while
 * with AdMob the show runs through to dismissal without any step from the test.
 */
package com.elviza.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.google.android.gms.ads.MobileAds;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LVDORewardedAdTest {

    private final List<String> calls = new ArrayList<>();
    /**
     * Callbacks recorded as strings; the two error variants include their codes.
     */
    private final LVDORewardedAdListener recorder = new LVDORewardedAdListener() {
        @Override public void onRewardedVideoLoaded(LVDORewardedAd rewardedAd, String placement) { calls.add("loaded"); }
        @Override public void onRewardedVideoFailed(LVDORewardedAd rewardedAd, String placement, int errorCode) { calls.add("failed " + errorCode); }
        @Override public void onRewardedVideoShown(LVDORewardedAd rewardedAd, String placement) { calls.add("shown"); }
        @Override public void onRewardedVideoShownError(LVDORewardedAd rewardedAd, String placement, int errorCode) { calls.add("shown error " + errorCode); }
        @Override public void onRewardedVideoDismissed(LVDORewardedAd rewardedAd, String placement) { calls.add("dismissed"); }
        @Override public void onRewardedVideoCompleted(LVDORewardedAd rewardedAd, String placement) { calls.add("completed"); }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GDPRCountryHelper.countryCode = null;
        ElviZaAdsTest.initSdk(activity.getApplication(), ElviZaAdsTest.APP_KEY);
    }

    @After
    public void tearDown() {
        // Resets the static AdMob no-fill switch that noFillWhenNoPartnerHasAnAd turns on.
        MobileAds.noFill = false;
    }

    /**
     * Returns after the first callback, so callers check for "loaded" or "failed".
     */
    private LVDORewardedAd load(String placement) throws Exception {
        LVDORewardedAd ad = new LVDORewardedAd(activity, recorder);
        ad.loadAd(new AdRequest(activity), placement);
        ElviZaAdsTest.await(() -> !calls.isEmpty());
        return ad;
    }

    /** Partners: the house VAST that is not there, then AdMob. */
    private static void houseMissingThenAdmob() throws Exception {
        ElvizaInternal.mediationResponse.setPartners(PartnerUtil.parsePartners(new JSONArray("["
                + "{\"partner_name\":\"chocolate\",\"type\":\"rewardvideo\",\"partner_med_cls_name\":\"com.elviza.android.ads.ChocolateMediator\","
                + "\"secureadRequestURL\":\"https://ads.example/vast/missing.xml?app=test\"},"
                + "{\"partner_name\":\"admob\",\"type\":\"rewardvideo\",\"partner_med_cls_name\":\"com.elviza.android.ads.admob.AdmobMediator\","
                + "\"adunit_id\":\"local/admob/rewarded\"}]")));
    }

    @Test
    public void aRewardedVideoIsLoadedShownAndRewardedOnceItHasPlayed() throws Exception {
        LVDORewardedAd ad = load("reward-test");
        assertEquals("[loaded]", calls.toString());

        ad.show();
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChocolateAdActivity.class.getName(), shown.getComponent().getClassName());
        // The intent marks the activity as a rewarded showing.
        assertTrue(shown.getBooleanExtra("extra_ad_reward", false));
        ChocolateAdActivity adActivity = Robolectric.buildActivity(ChocolateAdActivity.class, shown).setup().get();
        // A size of 2 means "shown" has arrived.
        ElviZaAdsTest.await(() -> calls.size() == 2);

        adActivity.onBackPressed();
        // Runs pending main-looper work, so a finish triggered by the back press would already
        // show.
        shadowOf(Looper.getMainLooper()).idle();
        // While the video is still playing, back does not close the activity.
        assertFalse("no closing before the video has played", adActivity.isFinishing());

        ViewGroup root = (ViewGroup) adActivity.findViewById(android.R.id.content);
        // Digs the VideoView out of the content view's first child layout.
        VideoView video = (VideoView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        // Fires the video's completion listener directly to stand for playback reaching its end.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        adActivity.onBackPressed();
        // After completion, back closes the activity, adding "completed" and then "dismissed".
        ElviZaAdsTest.await(() -> calls.size() == 4);

        assertEquals("[loaded, shown, completed, dismissed]", calls.toString());
    }

    @Test
    public void rotatingDuringTheRewardedVideoGrantsNoReward() throws Exception {
        load("reward-test").show();
        Intent shown = shadowOf(activity).getNextStartedActivity();
        // recreate() rotates the activity while the video is playing.
        Robolectric.buildActivity(ChocolateAdActivity.class, shown).setup().recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // The recorded calls form the failure message, so a failing run shows what arrived.
        assertFalse(calls.toString(), calls.contains("completed"));
    }

    @Test
    public void mediationFallsBackToAdmobWhenTheHouseAdFails() throws Exception {
        houseMissingThenAdmob();

        LVDORewardedAd ad = load("reward-fallback-test");
        assertEquals("[loaded]", calls.toString());
        Field manager = LVDORewardedAd.class.getDeclaredField("mediationManager");
        manager.setAccessible(true);
        // The winning partner is read from the private mediationManager field.
        assertEquals("admob", ((RewardedMediationManager) manager.get(ad)).getWinningPartnerName());

        ad.show();
        // With AdMob no interaction is needed; four callbacks arrive through to dismissal.
        ElviZaAdsTest.await(() -> calls.size() == 4);
        assertEquals("[loaded, shown, completed, dismissed]", calls.toString());
    }

    @Test
    public void theCompletionReportCarriesTheRewardThePublisherSetAndTheConfigSecret() throws Exception {
        houseMissingThenAdmob();
        LVDORewardedAd ad = load("reward-values-test");
        // The user id, reward name and amount are set after loading and before show.
        ad.setRewardUserId("reader-7");
        ad.setRewardName("gold coins");
        ad.setRewardAmount(25);

        ad.show();

        ElviZaAdsTest.await(() -> ElviZaAdsTest.trackerHits()
                .contains("/track/reward?user=reader-7&name=gold%20coins&amount=25&secret=local-secret&partner=admob"));
        assertEquals("[loaded, shown, completed, dismissed]", calls.toString());
    }

    @Test
    public void noFillWhenNoPartnerHasAnAd() throws Exception {
        houseMissingThenAdmob();
        // The house URL is missing and AdMob has no fill, so no partner can serve.
        MobileAds.noFill = true;

        load("reward-nofill-test");

        assertEquals("[failed " + ErrorCodes.NO_FILL + "]", calls.toString());
    }

    @Test
    public void showingAgainAfterTheVideoWasDismissedReportsTheFailure() throws Exception {
        houseMissingThenAdmob();
        LVDORewardedAd ad = load("reward-again-test");
        ad.show();
        ElviZaAdsTest.await(() -> calls.size() == 4);

        // The same ad object is shown again after it was dismissed.
        ad.show();

        ElviZaAdsTest.await(() -> calls.size() == 5);
        // The second show adds one failure with code 3 and no further callbacks.
        assertEquals("[loaded, shown, completed, dismissed, failed 3]", calls.toString());
    }
}
