/*
 * Runs one network request on its own thread and delivers at most one WebServiceResult to a
 * RemoteResponseHandler; subclasses supply performRequest and processResponse. Before the request,
 * low memory, too many retries or no network each end the job with an error result. A 5 second
 * timer reruns the job on a background thread if the result is still unfinished. finish cancels
 * that timer, delivers the result and clears the handler, so later completions or errors deliver
 * nothing.
 */
package com.elviza.android.ads;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

abstract class NetworkJobThread extends Thread
{
    private static final String TAG = "NetworkJobThread";
    private static final long TIMEOUT_MS = 5_000L;
    private RemoteResponseHandler responseHandler;
    private final String requestUrl;
    private final WebServiceResult result = new WebServiceResult();
    private long startTime;
    abstract String performRequest(String url) throws Exception;
    abstract void processResponse(String res, WebServiceResult result);
    private int retryCounter;
    private Timer timeoutTimer;

    NetworkJobThread(RemoteResponseHandler responseHandler, String requestUrl, int neededRequestType)
    {
        this.responseHandler = responseHandler;
        this.requestUrl = requestUrl;
        result.setRequestType(neededRequestType);
    }

    @Override
    public void run()
    {
        try
        {
            if (LVDOAdUtil.isLowMemory())
            {
                ChocolateLogger.e(TAG, "low memory, do not attempt mediation");
                setErrorResult(2, 3, null);
                return;
            }

            // Each timeout increments this counter before rerunning, so the first request and one
            // retry go out; a second timeout ends here with an error.
            if (retryCounter >= 2)
            {
                setErrorResult(1, 2, null);
                return;
            }

            if (!LVDOAdUtil.isNetworkAvailable(ElvizaInternal.getContext()))
            {
                setErrorResult(3, 2, null);
                return;
            }

            // Kept from the first attempt, so the logged total time includes retries.
            startTime = startTime == 0 ? System.currentTimeMillis() : startTime;

            startTimeoutTimer();

            String resp =  performRequest(requestUrl);

            // Shares the object lock with finish and setErrorResult, so processing and delivery do
            // not interleave with an error path running on a retry thread.
            synchronized (this)
            {
                if(responseHandler != null)
                {
                    // Skipped when an earlier attempt has already delivered and cleared the
                    // handler.
                    processResponse(resp, result);
                }

                // Delivery waits until SDK initialization leaves the initializing state, polling
                // every 64 ms; an interrupt ends the wait and delivers anyway.
                while (ElvizaInternal.initState == ElvizaInternal.InitState.initializing)
                {
                    try
                    {
                        ChocolateLogger.w(TAG, "sdk is still initializing...");
                        //noinspection BusyWait
                        Thread.sleep(64);
                    }
                    catch (InterruptedException ignored)
                    {
                        break;
                    }
                }

                finish();
            }
        }
        catch (IOException e)
        {
            // This is only logged; the timeout timer started above is still scheduled and decides
            // whether a retry follows.
            ChocolateLogger.e(TAG, "NetworkHandler failed 1: " + e);
        }
        catch (Exception e)
        {
            ChocolateLogger.e(TAG, "NetworkHandler failed 2: ", e);
            setErrorResult(2, 3, e);
        }
    }

    public void startNetworkJob() { start(); }

    private synchronized void setErrorResult(int error, int reason, Exception e)
    {
        if (responseHandler == null)
        {
            return;
        }
        result.setStatus(error);
        result.setErrorCode(reason);
        result.setException(e);
        finish();
    }

    private void retry()
    {
        LVDOAdUtil.runInBackground(new Runnable()
        {
            @Override public void run()
            {
                retryCounter++;
                ChocolateLogger.d(TAG, "Retrying NetworkHandler retryCounter: " + retryCounter);
                // Reruns the whole job, precondition checks included, on the same object and
                // result.
                NetworkJobThread.this.run();
            }
        });
    }

    private synchronized void startTimeoutTimer()
    {
        TimerTask timerTask = new TimerTask()
        {
            @Override public void run()
            {
                // status 4: the request has not finished yet
                if(result.getStatus() != 4)
                {
                    ChocolateLogger.d(TAG, "TimerTask web service finished already. Do nothing. " + result);
                }
                else
                {
                    ChocolateLogger.d(TAG, "TimerTask encountered timeout. Retry. " + result);
                    retry();
                }
            }
        };

        timeoutTimer = new Timer();
        // A one-shot task; each attempt creates its own Timer.
        timeoutTimer.schedule(timerTask, TIMEOUT_MS);
        ChocolateLogger.d(TAG, "TimerTask started " + result);
    }

    private synchronized void finish()
    {
        if(timeoutTimer != null)
        {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        if(responseHandler != null)
        {
            responseHandler.onHandleWebServiceResult(result);
        }

        long totalTime = System.currentTimeMillis() - startTime;
        ChocolateLogger.d(TAG, "finish()  result: " + result + "  Total time: " + totalTime + " remoteResponseHandler: " + responseHandler);

        // With the handler cleared, every later finish or setErrorResult delivers nothing.
        responseHandler = null;
    }
}
