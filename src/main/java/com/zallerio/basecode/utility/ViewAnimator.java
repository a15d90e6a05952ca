/*
 * Wraps one view so that translation calls can be chained; each call sets the value on the view
 * immediately and returns the same wrapper.
 */
package com.zallerio.basecode.utility;

import android.view.View;

/**
 * Moves a view to a translation at once: ViewAnimator.putOn(view).translationX(x).
 */
public class ViewAnimator {
    private final View view;

    private ViewAnimator(View view) {
        this.view = view;
    }

    /**
     * Each call builds a new wrapper, and wrappers share no state.
     */
    public static ViewAnimator putOn(View view) {
        return new ViewAnimator(view);
    }

    public ViewAnimator translationX(float x) {
        view.setTranslationX(x);
        return this;
    }

    public ViewAnimator translationY(float y) {
        view.setTranslationY(y);
        return this;
    }
}
