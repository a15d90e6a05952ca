/*
 * Takes the WebServiceResult of one web service request job.
 */
package com.elviza.android.ads;

interface RemoteResponseHandler {
    void onHandleWebServiceResult(WebServiceResult result);
}
