/*
 * Callback invoked with the list position of a clicked purchased item.
 */
package com.zallerio.basecode.interfaceCallback;

public interface PurchasedItemClickListener {
    void onPurchasedItemClicked(int position);
}
