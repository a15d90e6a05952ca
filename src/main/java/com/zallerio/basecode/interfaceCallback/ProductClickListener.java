/*
 * Callback invoked when a billing product's SkuDetails item at a list position is clicked.
 */
package com.zallerio.basecode.interfaceCallback;

import com.android.billingclient.api.SkuDetails;

public interface ProductClickListener {
    void onProductClicked(SkuDetails item, int position);
}
