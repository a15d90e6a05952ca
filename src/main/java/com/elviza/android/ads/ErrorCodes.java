package com.elviza.android.ads;

/**
 * This is a list of possible error codes returned by the SDK.
 */
public class ErrorCodes
{
    /**
     * An Ad was not available.
     */
    public static final int NO_FILL = 0;

    /**
     * Invalid request is the generic error message for a bad ad request.
     */
    public static final int INVALID_REQUEST = 1;

    /**
     * Network Error represents a network condition which is preventing retrieval from the server.
     */
    public static final int NETWORK_ERROR = 2;

    /**
     * This error code represents an internal error on the network level.
     */
    public static final int INTERNAL_ERROR = 3;

    /**
     * Usually occurs if Url is not HTTPS
     */
    public static final int SECURITY_ERROR = 4;

    /**
     * Throttling requests to no more than 1 ad request per 10 seconds
     */
    public static final int TOO_MANY_MEDIATION_REQUESTS = 5;

    /**
     * Error while playing video ad
     */
    public static final int VIDEO_PLAYBACK_ERROR = 6;

    /**
     * Ad already shown
     */
    public static final int AD_ALREADY_SHOWN = 7;

    /**
     * Ad request cannot be made before ElviZaAds.init() is called.
     */
    public static final int SDK_NOT_INITIALIZED = 8;

    /**
     * Ad is skipped before complete
     */
    public static final int AD_SKIPPED = 9;

    /**
     * Ad requires activity context.
     */
    public static final int REQUIRES_ACTIVITY_CONTEXT = 10;

    /**
     * Ad has expired
     */
    public static final int AD_EXPIRED = 11;

    /**
     * Ad request cannot be made due to no-fill from GDPR non-compliance.
     */
    public static final int NO_FILL_NOT_GDPR_COMPLIANT = 12;

    /**
     * Ad request cannot be made due to price point service not ready yet.
     */
    public static final int PRICE_POINT_SVC_NOT_READY = 13;

    /**
     * No price point received for this slot.
     */
    public static final int PRICE_POINT_NOT_FOUND = 14;

    /**
     * No price point received for this slot from TAM.
     */
    public static final int PRICE_POINT_NOT_RETURNED_BY_TAM = 15;

    /**
     * Automated test mode bypasses all ads.
     */
    public static final int AUTOMATED_TEST_MODE_BYPASS_ALL = 16;

    /**
     * Get the error description from error code
     * @param code error code
     * @return A string representation of the error code.
     */
    public static String getErrorDescription(int code)
    {
        // Callers compare these as plain ints. Every code without a case below falls through to
        // the generic text.
        switch (code)
        {
            case NO_FILL:
                return "No-Fill";
            case INVALID_REQUEST:
                // This text points the integrator at the API key, since this is the generic
                // bad-request code.
                return "Invalid Ad request. Check your API Key is valid or not.";
            case NETWORK_ERROR:
                return "A network error occurred.";
            case INTERNAL_ERROR:
                return "There was an internal error.";
            case SECURITY_ERROR:
                return "Non-Secure url request.";
            case TOO_MANY_MEDIATION_REQUESTS:
                // The wait here matches the 10-second throttle documented on
                // TOO_MANY_MEDIATION_REQUESTS; change both together.
                return "Too many ad requests.  Please wait 10 seconds.";
            case VIDEO_PLAYBACK_ERROR:
                return "Error while playing video ad";
            case AD_ALREADY_SHOWN:
                return  "Ad already shown";
            case SDK_NOT_INITIALIZED:
                return "init() must be called before requesting ads.";
            case AD_SKIPPED:
                return "Skipped Ad before complete";
            case REQUIRES_ACTIVITY_CONTEXT:
                return "Ad request requires activity context";
            case AD_EXPIRED:
                return "Ad has expired";
            case NO_FILL_NOT_GDPR_COMPLIANT:
                return "No-Fill due to GDPR non-compliance.";
            case PRICE_POINT_NOT_FOUND:
                return "Price point not found.";
            case PRICE_POINT_SVC_NOT_READY:
                return "Price point service not ready yet.";
            case AUTOMATED_TEST_MODE_BYPASS_ALL:
                return "Automated Test Mode is BYPASS_ALL ads.";
        }
        // Reached for unknown values and for any defined code that has no case above.
        return "Unknown ad error.";
    }
}
