package com.elviza.android.ads;

/**
 * Runs doInBackground on a background thread and hands its result to onPostExecute on the UI
 * thread.
 */
abstract class AsyncTask<Params, Result> {

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    /**
     * onPostExecute also runs when the result is null. An exception thrown in doInBackground stops
     * the chain, and onPostExecute is not called.
     */
    @SafeVarargs
    final void execute(final Params... params) {
        LVDOAdUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                LVDOAdUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
