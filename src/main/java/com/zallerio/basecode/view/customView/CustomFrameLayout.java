package com.zallerio.basecode.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout that can keep touches from its children and take them itself.
 */
public class CustomFrameLayout extends FrameLayout {
    private boolean childEnable = true;

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildEnable(boolean childEnable) {
        this.childEnable = childEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With childEnable false, every event is intercepted from the first DOWN onward. Children
        // then get nothing, and this layout's onTouchEvent handles the gesture.
        return !childEnable || super.onInterceptTouchEvent(event);
    }
}
