package com.zallerio.basecode.interfaceCallback;

/**
 * Callback invoked on a tab click, passing an integer named tabSize.
 */
public interface TabViewClickListener {
    void tabClickListener(int tabSize);
}
