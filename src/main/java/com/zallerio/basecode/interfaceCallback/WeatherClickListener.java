package com.zallerio.basecode.interfaceCallback;

import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.weather_card.AlertDataModel;

/**
 * A weather alert in the alert slider was tapped.
 */
public interface WeatherClickListener {
    /**
     * blocksModel is the block that holds the slider the alert came from.
     */
    void weatherClickResponse(AlertDataModel alertDataModel, BlocksModel blocksModel);
}
