package com.zallerio.basecode.interfaceCallback;

/**
 * A continue-watching video finished; position is its place in the list.
 */
public interface ContinueVideoFinishedListner {
    /**
     * position is a list index, so it holds only while the list is unchanged.
     */
    void OnContinueVideoFinished(int position);
}
