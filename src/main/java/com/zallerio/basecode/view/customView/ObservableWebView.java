package com.zallerio.basecode.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The article WebView of the detail layout.
 */
public class ObservableWebView extends WebView {

    /**
     * Inflated from the layout XML, which is why only the AttributeSet constructor exists.
     */
    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
