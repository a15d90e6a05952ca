package com.zallerio.basecode.interfaceCallback;

/**
 * Answer of a network request: the body (or error text), whether it failed, the request's tag and a caller flag.
 */
public interface CallbackResponse {
    /**
     * tag lets one listener tell apart the several requests it started.
     */
    void onNetworkResponse(String response, boolean isError, String tag, boolean flag);
}
