/*
 * Sends real requests through RequestVolley.getDataFromServer to the local server started before
 * each test and checks the single callback that comes back. Answer is passed in as the callback
 * and records its arguments, and fetch then pumps the main looper until Answer says it has been
 * called. The tag and flag given to fetch come back unchanged, both when the request succeeds and
 * when it fails. UtilityClassTest also calls fetch to get the feed text.
 */
package com.zallerio.basecode.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.zallerio.basecode.interfaceCallback.CallbackResponse;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestVolleyTest {

    /** Records the one answer a request gives. */
    public static class Answer implements CallbackResponse {
        public String response;
        public boolean isError;
        public String tag;
        public boolean flag;
        public boolean answered;

        @Override
        public void onNetworkResponse(String response, boolean isError, String tag, boolean flag) {
            this.response = response;
            this.isError = isError;
            this.tag = tag;
            this.flag = flag;
            // Set after the other fields, so once await sees it true, response, isError, tag and
            // flag are already filled in.
            answered = true;
        }

        /** Runs the main looper, where Volley delivers, until the answer is in. */
        public Answer await() throws InterruptedException {
            // Runs at most 500 rounds, each an idle of the main looper and a 20 ms sleep, which is
            // roughly ten seconds of waiting before the test gives up. The sleep gives Volley's
            // network thread time to finish, and idle runs whatever delivery it has posted.
            for (int i = 0; i < 500 && !answered; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Fails with "no answer" so a test never goes on to read fields that were never set.
            assertTrue("no answer", answered);
            return this;
        }
    }

    /** Fetches the url through RequestVolley as SplashActivity does. */
    public static Answer fetch(String url, String tag, boolean flag) throws Exception {
        Answer answer = new Answer();
        // UtilityClass is built on the Robolectric application context, so the request does not
        // need an activity.
        new RequestVolley(answer, new UtilityClass(RuntimeEnvironment.getApplication())).getDataFromServer(url, tag, flag);
        return answer.await();
    }

    @Before
    public void startServer() throws Exception {
        // Runs before every test in this class, so each fetch has a server to reach.
        LocalServer.start();
    }

    @Test
    public void fetchesTheMainFeedFromTheSplashUrl() throws Exception {
        Answer answer = fetch("https://news-host.example/zallerio/index.json", "mainFeed", true);

        assertFalse(answer.isError);
        assertEquals("mainFeed", answer.tag);
        assertTrue(answer.flag);
        // The response is raw text, so it is parsed again here and the value is read from the
        // nested setup and appman objects.
        assertEquals("zallerio-app", new JSONObject(answer.response).getJSONObject("setup").getJSONObject("appman").getString("profile_id"));
    }

    @Test
    public void reportsAFeedTheServerDoesNotHaveAsAnError() throws Exception {
        // The server has no such path, so the request takes the error path, yet the callback still
        // carries this tag and a false flag.
        Answer answer = fetch("https://news-host.example/zallerio/no-such-feed.json", "topicFeed", false);

        assertTrue(answer.isError);
        assertEquals("topicFeed", answer.tag);
        assertFalse(answer.flag);
    }
}
