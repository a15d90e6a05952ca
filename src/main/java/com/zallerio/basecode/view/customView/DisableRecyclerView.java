/*
 * Lets a RecyclerView's scrolling be switched on and off at runtime by answering false to touch
 * handling while scrolling is off.
 */
package com.zallerio.basecode.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose scrolling can be switched off; its rows still get their touches.
 */
public class DisableRecyclerView extends RecyclerView {
    /**
     * Starts true, so the list scrolls normally until setEnableScroll(false) is called.
     */
    private boolean enableScroll = true;

    public DisableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While scrolling is off, the list never intercepts a gesture.
        return enableScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While scrolling is off, the list's own touch handling reports the event as not consumed.
        return enableScroll && super.onTouchEvent(event);
    }
}
