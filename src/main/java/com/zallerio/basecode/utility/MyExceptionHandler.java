package com.zallerio.basecode.utility;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * On an uncaught exception, records it in analytics, starts the given activity again in a new
 * task and hands the exception on to the handler that was there before.
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Activity activity;
    private final Class<?> restartClass;
    /**
     * Read when this object is built, which is before it can be installed, so it chains to
     * whatever handler was the default then.
     */
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    public MyExceptionHandler(Activity activity, Class<?> restartClass) {
        this.activity = activity;
        this.restartClass = restartClass;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("MyExceptionHandler", "uncaught exception", throwable);
        // Failures of the analytics call or the restart are caught so the exception still reaches
        // the previous handler.
        try {
            // String.valueOf turns a null message into "null" rather than failing.
            new GoogleAnalyticsMethods(activity).googleAnalyticsEvents(Constants.EXCEPTION_NAME, throwable.getClass().getName(), String.valueOf(throwable.getMessage()));
            // NEW_TASK and CLEAR_TASK start the activity as the root of a fresh task, dropping the
            // screens of the crashed one.
            activity.startActivity(new Intent(activity, restartClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
