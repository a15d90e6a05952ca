package com.zallerio.basecode.interfaceCallback;

import com.zallerio.basecode.model.NewAssetModel;

/**
 * A breaking-news item was tapped.
 */
public interface BreakingNewsClickListener {
    /**
     * The capitalised method name is the contract, so implementors must match it exactly.
     */
    void BreakingNewsClicked(NewAssetModel model);
}
