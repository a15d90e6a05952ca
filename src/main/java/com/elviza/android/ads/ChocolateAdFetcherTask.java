/*
 * Fetches a VAST document on a background thread, follows wrapper redirects, and reports a merged
 * parser to a listener on the UI thread. doInBackground checks the network and calls
 * parseWithWrappers. That method parses the first document and, while each newly fetched one has a
 * wrapper, fetches the last announced wrapper URL and copies its tracking events and media URL
 * into the first parser. Flags and fields set during fetching are read by onPostExecute to pick
 * the error code. A successful task is stored in ChocolateAdCache under its key, and
 * loadFromCacheOrFetch reuses a cached task's parser instead of running again.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;

import org.xmlpull.v1.XmlPullParserException;

class ChocolateAdFetcherTask extends AsyncTask<String, Void, VASTXmlParser> {
    private static final String TAG = "ChocolateAdFetcher";

    private WeakReference<Context> contextRef;
    /**
     * Key under which a successful task is stored and later looked up.
     */
    private String cacheKey;
    /**
     * Set by the parser callback each time a wrapper URI is found, so the most recent one
     * overwrites earlier ones.
     */
    private String wrapperUrl;
    /**
     * Cleared when any fetched URL starts with "http:"; onPostExecute then reports SECURITY_ERROR
     * ahead of every check except network.
     */
    private boolean isSecure = true;
    private boolean networkAvailable = true;
    private VASTXmlParser parser;
    private int wrapperDepth;
    /**
     * Raw body of the first document longer than 32 characters, kept for VPAID parsing.
     */
    private String originalXml;
    private VastXmlParserListener listener;

    ChocolateAdFetcherTask(Context context, String cacheKey, VastXmlParserListener listener) {
        this.contextRef = new WeakReference<>(context);
        this.listener = listener;
        wrapperDepth = 0;
        this.cacheKey = cacheKey;
    }

    VASTXmlParser parseWithWrappers(String url) {
        parser = fetchVast(url);

        // Wrappers are followed only if parsing the first document announced a wrapper URL.
        if (!TextUtils.isEmpty(wrapperUrl)) {
            VASTXmlParser tempParser = parser;
            while (tempParser != null && tempParser.hasWrapper()) {
                // The check runs before the increment, so values 0 through 5 pass and at most six
                // wrapper fetches happen; at 6 the loop breaks.
                if (wrapperDepth++ > 5) {
                    break;
                }

                LVDOAdUtil.log(TAG, "Inside vastWrapperXmlParser.hasWrapper()");
                tempParser = fetchVast(wrapperUrl);

                LVDOAdUtil.log(TAG, "wrapper media file url: " + parser.getMediaFileUrl());

                // Each level is merged into the first parser, so it accumulates every level's
                // tracking events and takes the media URL of the last level that has one.
                if (tempParser != null) {
                    if (tempParser.getTrackingEvents() != null) {
                        parser.addTrackingEvents(tempParser.getTrackingEvents());
                    }
                    if (tempParser.getMediaFileUrl() != null) {
                        parser.setMediaFileUrl(tempParser.getMediaFileUrl());
                    }
                }
            }
        }

        return parser;
    }

    @Override
    protected VASTXmlParser doInBackground(String... params) {
        try {
            if (LVDOAdUtil.isNetworkAvailable(contextRef.get())) {
                return parseWithWrappers(params[0]);
            } else {
                networkAvailable = false;
                parser = null;
                ChocolateLogger.e(TAG, "isNetworkAvailable : false");
            }
        } catch (Throwable e) {
            parser = null;
            ChocolateLogger.e(TAG, "doInBackground failed : ", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(VASTXmlParser vastXmlParser) {
        // Checked in priority order: no network, non-https, nothing parsed, no media URL and not
        // VPAID. Decisions use the parser field, while onComplete receives the value returned
        // from doInBackground.
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!networkAvailable) {
                    listener.onFailed(ErrorCodes.NETWORK_ERROR);
                } else if (!isSecure) {
                    listener.onFailed(ErrorCodes.SECURITY_ERROR);
                } else if (parser == null) {
                    listener.onFailed(ErrorCodes.NO_FILL);
                } else if (parser.getMediaFileUrl() == null && !parser.isVpaid) {
                    //We don't have a file url & not using Chocolate VPAID parser
                    listener.onFailed(ErrorCodes.INTERNAL_ERROR);
                } else {
                    // The VPAID parser needs the whole first document, so it replaces the parser's
                    // vastXml; the copy is dropped once used.
                    if (parser.isVpaid && originalXml != null) {
                        // For processing by Chocolate Vpaid Parser.
                        parser.vastXml = originalXml;
                        originalXml = null;
                    }
                    // The task itself is cached, so a later loadFromCacheOrFetch reads its parser
                    // field.
                    ChocolateAdCache.putVastTask(cacheKey, ChocolateAdFetcherTask.this);
                    ChocolateLogger.d(TAG, "Parsed vast response. isVpaid: " + parser.isVpaid);

                    listener.onComplete(vastXmlParser);
                }
            }
        });
    }

    private VASTXmlParser fetchVast(final String url) {
        ChocolateLogger.d(TAG, "ChocolateAdFetcher.backgroundVastFetch() " + url);
        // each document gets its own parser; the caller merges a wrapped one into the first
        VASTXmlParser parser = null;

        try {
            String vastBody = null;

            // Plain http URLs are rejected before any request is made.
            if (url.startsWith("http:")) {
                isSecure = false;
                return null;
            }

            // URLs with an "https" prefix are fetched over the network and four fixed test strings
            // load bundled raw resources; any other URL leaves the body null and yields a null
            // parser.
            if (url.startsWith("https")) {
                vastBody = new HttpMessage(url).getString();
            } else if (url.equals("test vast vpaid")) {
                vastBody = LVDOAdUtil.readRawResource(contextRef.get(), R.raw.vast_vpaid);
            } else if (url.equals("test vast 2")) {
                vastBody = LVDOAdUtil.readRawResource(contextRef.get(), R.raw.vast2);
            } else if (url.equals("test vast 4 in extension")) {
                vastBody = LVDOAdUtil.readRawResource(contextRef.get(), R.raw.vast_verifications_extension);
            } else if (url.equals("test vast 4")) {
                vastBody = LVDOAdUtil.readRawResource(contextRef.get(), R.raw.vast4);
            }

            // Bodies of 32 characters or fewer are treated as empty.
            if (vastBody != null && vastBody.length() > 32) {
                if (originalXml == null) {
                    originalXml = vastBody;
                }

                // The callback records each wrapper URI in the task field that parseWithWrappers
                // follows.
                parser = new VASTXmlParser(new VASTXmlParser.VASTWrapperListener() {
                        @Override public void onVASTWrapperFound(String uri) {
                                LVDOAdUtil.log(TAG, "Wrapper URL : " + uri);
                                wrapperUrl = uri;
                            }
                    }, vastBody);
            } else {
                parser = null;
            }
            contextRef = null;
        } catch (SocketTimeoutException e) {
            parser = null;
            ChocolateLogger.e(TAG, "SocketTimeoutException : " + e.getMessage());
        } catch (XmlPullParserException e) {
            parser = null;
            ChocolateLogger.e(TAG, "XmlPullParserException : " + e.getMessage());
        } catch (IOException e) {
            parser = null;
            ChocolateLogger.e(TAG, "IOException : " + e.getMessage());
        } catch (Exception e) {
            parser = null;
            ChocolateLogger.e(TAG, "Exception : " + e.getMessage());
        }

        return parser;
    }

    void loadFromCacheOrFetch(String url) {
        final ChocolateAdFetcherTask cached = ChocolateAdCache.getVastTask(cacheKey);
        // On a cache hit the listener receives the cached task's parser on the UI thread, without
        // a network request.
        if (cached != null) {
            LVDOAdUtil.runOnUiThread(new Runnable() {
                @Override public void run() {
                        listener.onComplete(cached.parser);
                    }
            });
        } else {
            // An AsyncTask instance can be executed only once, so each fresh fetch needs a new
            // task.
            execute(url);
        }
    }

    /**
     * A task ends in exactly one of these callbacks, with onFailed carrying an ErrorCodes value.
     */
    interface VastXmlParserListener {
        void onComplete(VASTXmlParser parser);

        void onFailed(int errorCode);
    }
}
