package com.zallerio.basecode.utility;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.zallerio.basecode.interfaceCallback.CallbackResponse;

/**
 * Fetches a URL as text through the application's Volley queue and answers through
 * {@link CallbackResponse#onNetworkResponse}.
 */
public class RequestVolley {
    private CallbackResponse callbackResponse;

    public RequestVolley(CallbackResponse callbackResponse, UtilityClass utilityClass) {
        this.callbackResponse = callbackResponse;
    }

    /**
     * GETs the url; the answer carries the tag (also the request's queue tag) and hands the flag
     * back unchanged. On failure the response text is the error's description.
     */
    public void getDataFromServer(String url, String tag, boolean flag) {
        // The flag is echoed back untouched so a caller with several requests under one tag can
        // tell the answers apart. Both callbacks run on Volley's delivery thread, the main thread
        // by default.
        StringRequest request = new StringRequest(Request.Method.GET, url,
                response -> callbackResponse.onNetworkResponse(response, false, tag, flag),
                error -> callbackResponse.onNetworkResponse(error.toString(), true, tag, flag));
        AppController.getInstance().addToRequestQueue(request, tag);
    }
}
