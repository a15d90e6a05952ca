/*
 * Mutable holder filled in by one request job: request type, status, error code, exception and
 * response object, read back afterwards by whoever handles the result.
 */
package com.elviza.android.ads;

/**
 * Outcome of one NetworkJobThread: status 0 success, 1 retries used up, 2 error, 3 no network,
 * 4 still running; errorCode is an ErrorCodes value.
 */
class WebServiceResult {

    private int requestType;
    /**
     * Starts at 4, so a result read before the job sets a status reads as still running.
     */
    private int status = 4;
    private int errorCode;
    private Exception exception;
    private Object response;

    int getRequestType() { return requestType; }
    void setRequestType(int requestType) { this.requestType = requestType; }
    int getStatus() { return status; }
    void setStatus(int status) { this.status = status; }
    int getErrorCode() { return errorCode; }
    void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    Exception getException() { return exception; }
    void setException(Exception exception) { this.exception = exception; }
    Object getResponse() { return response; }
    void setResponse(Object response) { this.response = response; }

    @Override
    public String toString() {
        // Leaves out the exception and the response, so logging a result prints neither.
        return "WebServiceResult type: " + requestType + " status: " + status + " errorCode: " + errorCode;
    }
}
