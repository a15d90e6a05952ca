// Stand-in for Audience Network (its ad code is a dex file the JVM cannot load): only the members this project calls.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {

    /**
     * An empty layout in place of the SDK's own template.
     */
    public static View render(Context context, NativeAd nativeAd, Type type) {
        return new NativeAdLayout(context);
    }

    public enum Type {
        HEIGHT_300
    }
}
