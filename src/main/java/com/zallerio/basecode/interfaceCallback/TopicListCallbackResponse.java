package com.zallerio.basecode.interfaceCallback;

import com.zallerio.basecode.model.NewTopicDetailModel;

import java.util.ArrayList;

/**
 * Callback that hands an implementer a list of NewTopicDetailModel topic details.
 */
public interface TopicListCallbackResponse {
    void getTopicCallbackResponse(ArrayList<NewTopicDetailModel> deailsModelArrayList);
}
