package com.zallerio.basecode.interfaceCallback;

import android.view.View;
import com.zallerio.basecode.model.NewAssetModel;

/**
 * An inline audio asset was tapped.
 */
public interface AudioClickListener {
    /**
     * assetModel is the tapped asset and view is the view that was tapped.
     */
    void getAudioResponse(NewAssetModel assetModel, View view);
}
