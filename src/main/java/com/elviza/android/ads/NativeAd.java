/*
 * Hosts a mediated native ad inside a FrameLayout and keeps it refreshed on a timer. An
 * InternalNativeAd does the loading, and its loaded view is swapped in as the frame's single
 * child. The app listener hears loads, failures and clicks from the first load. A CountDownTimer
 * measured from the last load triggers refresh, which loads a second InternalNativeAd and swaps it
 * in only on success. Window attach and detach, focus changes, onPause/onResume and destroyView
 * stop or resume that timer, and scroll events retry a refresh that was skipped because the view
 * was not visible enough.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class NativeAd extends FrameLayout implements ViewTreeObserver.OnScrollChangedListener
{
	private static final String TAG = "NativeAd";
	/**
	 * These values are also read from the ElvizaNativeAdTemplate attribute; the constructor
	 * auto-loads only when the attribute equals one of them.
	 */
	public static final int TEMPLATE_SMALL = 0;
	public static final int TEMPLATE_MEDIUM = 1;
	/**
	 * Forwards first-load callbacks to the app listener; loadAd reattaches it to whichever
	 * InternalNativeAd is current, including one swapped in by refresh.
	 */
	private final NativeAdListener internalListener;
	private CountDownTimer refreshTimer;
	AdRequest adRequest;
	String placement;
	int template = TEMPLATE_SMALL;
	private NativeAdListener listener;
	private InternalNativeAd internalNativeAd;
	/**
	 * Set when refresh is skipped because the view is not visible enough; the next scroll event
	 * that finds the view visible clears it and refreshes.
	 */
	private boolean refreshPending;
	/**
	 * Wall-clock millis of the last load or refresh attempt, set only by startRefreshTimer(0);
	 * passed back to startRefreshTimer to resume the countdown with the time already spent.
	 */
	private long lastRefreshTime;
	/**
	 * Set when window focus is lost, so that regaining focus resumes the countdown once.
	 */
	private boolean resumeRefreshPending;
	/**
	 * Keeps a second refresh load from starting while one is in flight; the refresh listener
	 * clears it on success or failure.
	 */
	private boolean refreshInProgress;
	/**
	 * Set by onPause and destroyView and cleared by onResume; while it is set,
	 * startRefreshTimer(0) only records the time.
	 */
	private boolean refreshStopped;
	private static final int VISIBILITY_THRESHOLD_PERCENT = 50;

	public NativeAd(Context context)
	{
		this(context, null);
	}

	public NativeAd(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		internalListener = new NativeAdListener()
		{
			@Override
			public void onNativeAdClicked(String tag)
			{
				if (listener != null)
				{
					listener.onNativeAdClicked(tag);
				}
			}

			@Override
			public void onNativeAdFailed(String tag, int errorCode)
			{
				if (listener != null)
				{
					listener.onNativeAdFailed(tag, errorCode);
				}
			}

			@Override
			public void onNativeAdLoaded(View nativeAdView, String tag)
			{
				try
				{
					// A View can have only one parent, so addView would throw if the ad view were
					// still inside another layout.
					if(nativeAdView.getParent() instanceof ViewGroup)
					{
						((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
					}
				}
				catch (Throwable e)
				{
					ChocolateLogger.e(TAG, "onNativeAdLoaded 1: ", e);
				}

				try
				{
					removeAllViews();
					addView(nativeAdView);
				}
				catch (Throwable e)
				{
					ChocolateLogger.e(TAG, "onNativeAdLoaded.  failed to add view: ", e);
				}

				if (listener != null)
				{
					listener.onNativeAdLoaded(NativeAd.this, tag);
				}

				// Zero starts a full refresh period counted from now.
				startRefreshTimer(0);

				ChocolateLogger.i(TAG, "onNativeAdLoaded." + " start refresh timer: " + getAdRefreshSeconds() + " " + getWinningPartnerName() + " nativeAdView: " + nativeAdView + " nativeAdView.isAttached: " + nativeAdView.isAttachedToWindow());
			}
		};

		boolean loadOnInflate = false;

		// The template defaults to -1 when the attribute is absent, including the code-only
		// constructor with null attrs, which matches neither case, so no load happens on
		// construction.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NativeAd, 0, 0);

		try
		{
			placement = typedArray.getString(R.styleable.NativeAd_ElvizaNativeAdPlacement);

			switch(typedArray.getInteger(R.styleable.NativeAd_ElvizaNativeAdTemplate, -1))
			{
				case TEMPLATE_SMALL:
					template = TEMPLATE_SMALL;
					loadOnInflate = true;
					break;
				case TEMPLATE_MEDIUM:
					template = TEMPLATE_MEDIUM;
					loadOnInflate = true;
					break;
			}
		}
		catch (Throwable t)
		{
			ChocolateLogger.e(TAG, "NativeAd(Context context, AttributeSet attrs) failed: " + t);
			// If reading attributes fails, the view still loads with whatever placement was read.
			loadOnInflate = true;
		}
		finally
		{
			typedArray.recycle();
		}

		initialize(context, loadOnInflate);
	}

	public void destroyView()
	{
		try
		{
			internalNativeAd.destroyView();
		}
		catch (Exception e)
		{
			ChocolateLogger.e(TAG, "destroyView", e);
		}

		// This makes the startRefreshTimer(0) in a later load callback record the time without
		// starting a new countdown.
		refreshStopped = true;
		cancelRefreshTimer();
		ChocolateLogger.i(TAG, "destroyView. refresh timer cancelled");
	}

	public int getTemplate()
	{
		return template;
	}

	public String getWinningPartnerName()
	{
		return internalNativeAd.getWinningPartnerName();
	}

	public boolean isReady()
	{
		return internalNativeAd.isReady();
	}

	public void loadAd(AdRequest adRequest, String placement)
	{
		// A pending countdown would otherwise refresh over the ad being requested; the new load's
		// callback restarts the timer.
		cancelRefreshTimer();

		this.adRequest = adRequest;
		this.placement = placement;

		// After a refresh, internalNativeAd holds the refreshed instance whose listener is the
		// refresh listener; resetting it routes this load's result through internalListener to the
		// app.
		internalNativeAd.setListener(internalListener);
		internalNativeAd.requestLoad();
	}

	@Override
	protected void onAttachedToWindow()
	{
		ChocolateLogger.i(TAG, "onAttachedToWindow");

		super.onAttachedToWindow();

		try
		{
			getViewTreeObserver().addOnScrollChangedListener(this);
		}
		catch (Throwable t) {}

		// Resumes the countdown from lastRefreshTime; if nothing has loaded yet, that value is 0
		// and a full period starts from now.
		startRefreshTimer(lastRefreshTime);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		ChocolateLogger.i(TAG, "onDetachedFromWindow. refresh timer cancelled");

		super.onDetachedFromWindow();

		try
		{
			getViewTreeObserver().removeOnScrollChangedListener(this);
		}
		catch (Throwable t) {}

		cancelRefreshTimer();
	}

	public void onPause()
	{
		try
		{
			internalNativeAd.pauseMediator();
		}
		catch (Exception e)
		{
			ChocolateLogger.i(TAG, "onPause", e);
		}

		refreshStopped = true;
		cancelRefreshTimer();
	}

	public void onResume()
	{
		try
		{
			internalNativeAd.resumeMediator();
		}
		catch (Exception e)
		{
			ChocolateLogger.i(TAG, "onResume", e);
		}

		refreshStopped = false;
		// The countdown continues from the last load time, so an ad whose period ran out while
		// paused refreshes at once.
		startRefreshTimer(lastRefreshTime);
	}

	@Override
	public void onScrollChanged()
	{
		try
		{
			if(isVisible() && refreshPending)
			{
				refreshPending = false;
				refresh();
			}
		}
		catch (Throwable e) { ChocolateLogger.e(TAG, "onScrollChanged: " + e); }
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		super.onWindowFocusChanged(hasWindowFocus);

		ChocolateLogger.i(TAG, "onWindowFocusChanged: " + hasWindowFocus + " isVisible: " + isVisible());

		// Losing focus cancels the countdown; regaining focus resumes it from lastRefreshTime, but
		// only if focus was lost first.
		if(hasWindowFocus)
		{
			if(resumeRefreshPending)
			{
				resumeRefreshPending = false;
				startRefreshTimer(lastRefreshTime);
			}
		}
		else
		{
			resumeRefreshPending = true;
			cancelRefreshTimer();
		}
	}

	public void setNativeAdListener(NativeAdListener listener)
	{
		this.listener = listener;
	}

	public void setTemplate(int template)
	{
		this.template = template;
	}

	private int getAdRefreshSeconds()
	{
		return internalNativeAd.getAdRefreshSeconds();
	}

	private boolean isRefreshEnabled()
	{
		// Refresh runs only for periods strictly between 10 and 1000 seconds, so 0 or 10 disables
		// it, and the millisecond product in startRefreshTimer stays well inside int range.
		return getAdRefreshSeconds() > 10 && getAdRefreshSeconds() < 1_000;
	}

	private boolean isVisible()
	{
		try
		{
			if(!isAttachedToWindow())
			{
				ChocolateLogger.i(TAG, "isVisible: not attached to window");
				return false;
			}

			if(getParent() instanceof View)
			{
				int viewDisplayPercentage = LVDOAdUtil.getViewDisplayPercentage(this, (View) getParent());
				// More than half must show: exactly 50 percent counts as not visible.
				return viewDisplayPercentage > VISIBILITY_THRESHOLD_PERCENT;
			}

			// A parent that is not a View, such as the window root, counts as visible.
			return true;
		}
		catch (Throwable t)
		{
			ChocolateLogger.e(TAG, "isVisible: " + t);
			return false;
		}
	}

	private void refresh()
	{
		// A hidden ad is not refreshed; the flag lets onScrollChanged retry once the view is
		// scrolled into view.
		if(!isVisible())
		{
			ChocolateLogger.i(TAG, "refresh. not visible. do not refresh.");
			refreshPending = true;
			return;
		}

		if(refreshInProgress)
		{
			ChocolateLogger.i(TAG, "refresh already in progress...");
			return;
		}


		ChocolateLogger.i(TAG, "refreshing...");

		// A separate instance loads the replacement, so the current ad stays on screen until the
		// new one is ready and is left in place if the load fails.
		InternalNativeAd refreshAd = new InternalNativeAd(getContext(), NativeAd.this);

		NativeAdListener refreshListener = new NativeAdListener()
		{
			@Override
			public void onNativeAdClicked(String tag)
			{
				if (listener != null)
				{
					listener.onNativeAdClicked(tag);
				}
			}

			@Override
			public void onNativeAdFailed(String tag, int errorCode)
			{
				// A failed refresh is not reported to the app listener; the next attempt waits a
				// full period.
				refreshInProgress = false;
				startRefreshTimer(0);
			}

			@Override
			public void onNativeAdLoaded(View nativeAdView, String tag)
			{
				// The old instance's view is destroyed before the swap; after the swap, refreshAd
				// is the ad that pause, resume and destroy act on.
				if (internalNativeAd != null)
				{
					internalNativeAd.destroyView();
				}

				internalNativeAd = refreshAd;

				try
				{
					if(nativeAdView.getParent() != null && nativeAdView.getParent() instanceof ViewGroup)
					{
						((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
						ChocolateLogger.i(TAG, "refresh. onNativeAdLoaded. parent removed native.");
					}
				}
				catch (Throwable t)
				{
					ChocolateLogger.e(TAG, "refresh. onNativeAdLoaded. nativeAdView [" + nativeAdView + "] attempted to remove parent failed: " + t);
				}

				try
				{
					removeAllViews();
					addView(nativeAdView);
					ChocolateLogger.i(TAG, "refresh. onNativeAdLoaded. added native view to frame");
				}
				catch (Throwable e)
				{
					ChocolateLogger.e(TAG, "refresh. onNativeAdLoaded. exception adding native view.", e);
				}

				// Only clicks from a refreshed ad reach the app listener; its load is not
				// forwarded.
				refreshInProgress = false;

				startRefreshTimer(0);

				ChocolateLogger.i(TAG, "refreshed: " + getWinningPartnerName());
			}
		};

		refreshInProgress = true;

		refreshAd.setListener(refreshListener);

		refreshAd.requestLoad();
	}

	private void initialize(Context context, boolean loadOnInflate)
	{
		internalNativeAd = new InternalNativeAd(context, this, internalListener);

		if(loadOnInflate)
		{
			if(adRequest == null)
			{
				adRequest = new AdRequest(context);
			}

			loadAd(adRequest, placement);
		}
	}

	public void loadAd(AdRequest request)
	{
		loadAd(request, null);
	}

	private void cancelRefreshTimer()
	{
		if(refreshTimer != null)
		{
			ChocolateLogger.i(TAG, "cancelRefreshTimer");
			refreshTimer.cancel();
		}
	}

	/**
	 * Start or resume a refresh timer
	 *
	 * @param elapsedMs if 0, will start a fresh timer.
	 */
	private void startRefreshTimer(long elapsedMs)
	{
		// Zero means a fresh period; any other value is treated as the wall-clock start of the
		// current period, not as a duration.
		if(elapsedMs == 0)
		{
			lastRefreshTime = System.currentTimeMillis();

			// After onPause or destroyView only the time is kept; onResume counts from it.
			if (refreshStopped)
			{
				return;
			}
		}

		cancelRefreshTimer();

		if(!isRefreshEnabled())
		{
			ChocolateLogger.i(TAG, "startRefreshTimer.  refresh not enabled: " + getAdRefreshSeconds());
			return;
		}

		long timeToWaitMs = elapsedMs;

		if(elapsedMs != 0)
		{
			timeToWaitMs = System.currentTimeMillis() - elapsedMs;
		}

		// Example: with a 30 s period and 12 s already gone, 30000 - 12000 leaves 18000 ms; with
		// 45 s gone, the result is -15000, so the ad refreshes at once.
		long timeRemaining = getAdRefreshSeconds() * 1000 - timeToWaitMs;

		if(timeRemaining < 0)
		{
			refresh();
		}
		else
		{
			ChocolateLogger.i(TAG, "startRefreshTimer: " + timeRemaining/1000);

			// Only onFinish matters; the one-second ticks are ignored.
			refreshTimer = new CountDownTimer(timeRemaining, 1000)
			{
				@Override
				public void onTick(long millisUntilFinished)
				{
				}

				@Override
				public void onFinish()
				{
					try
					{
						refresh();
					}
					catch (Throwable e)
					{
						ChocolateLogger.e(TAG, "onFinish.  refresh failed: " + e);
					}
				}
			}.start();
		}
	}
}
