/*
 * Checks VASTXmlParser on wrapper and inline VAST documents. A wrapper reports the wrapped
 * document's URL through the callback passed to the constructor and has no media file of its own.
 * Its tracking events are merged with the inline document's through addTrackingEvents. Inline
 * documents, read from raw resources, give the media file, the click-through URL and the tracking
 * events. A VPAID document sets isVpaid and still returns the video URL.
 */
package com.elviza.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VASTXmlParserTest {

    @Test
    public void aWrapperNamesTheWrappedDocumentAndKeepsItsTracking() throws Exception {
        // A one-element array lets the lambda store the URL it receives, because a local variable
        // can't be assigned from inside a lambda.
        String[] found = new String[1];
        // The stub file path is relative to the working directory the tests run in.
        VASTXmlParser wrapper = new VASTXmlParser(uri -> found[0] = uri,
                new String(Files.readAllBytes(Paths.get("stubs/data/ads-vast-wrapper.xml")), "UTF-8"));

        assertTrue(wrapper.hasWrapper());
        assertEquals("https://ads.example/vast/inline.xml?app=zallerio-news-android", found[0]);
        assertNull(wrapper.getMediaFileUrl());
        assertEquals(Collections.singletonList("https://ads.example/track?event=vast_impression&ad=house-wrapper"),
                wrapper.getTrackingEvents().get("impression"));

        // The inline document names no further document, so it is given no callback.
        VASTXmlParser inline = new VASTXmlParser(null,
                new String(Files.readAllBytes(Paths.get("stubs/data/ads-vast-inline.xml")), "UTF-8"));
        // After the merge, impression and complete each hold two URLs, so the inline document's
        // events are added to the wrapper's lists and do not replace them.
        wrapper.addTrackingEvents(inline.getTrackingEvents());
        assertEquals(2, wrapper.getTrackingEvents().get("impression").size());
        assertEquals(2, wrapper.getTrackingEvents().get("complete").size());
    }

    @Test
    public void anInlineDocumentGivesItsVideoClickAndTracking() throws Exception {
        VASTXmlParser inline = new VASTXmlParser(null,
                LVDOAdUtil.readRawResource(RuntimeEnvironment.getApplication(), R.raw.vast_vpaid));

        assertFalse(inline.hasWrapper());
        assertTrue("has a VPAID media file", inline.isVpaid);
        assertEquals("the video, not the VPAID script", "https://ads.example/media/test-vast2.mp4", inline.getMediaFileUrl());
        assertEquals(1, inline.getTrackingEvents().get("impression").size());

        VASTXmlParser vast2 = new VASTXmlParser(null,
                LVDOAdUtil.readRawResource(RuntimeEnvironment.getApplication(), R.raw.vast2));
        assertFalse(vast2.isVpaid);
        assertEquals("https://ads.example/landing/test-vast2", vast2.getClickThroughUrl());
        assertEquals(Collections.singletonList("https://ads.example/track?event=vast_start&ad=test-vast2"),
                vast2.getTrackingEvents().get("start"));
    }
}
