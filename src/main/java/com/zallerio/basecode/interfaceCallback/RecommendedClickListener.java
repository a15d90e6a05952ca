package com.zallerio.basecode.interfaceCallback;

import com.zallerio.basecode.model.SetUpModel;

/**
 * A recommended item was tapped; slug names it.
 */
public interface RecommendedClickListener {
    /**
     * slug comes separately, so the listener need not derive it from setUpModel.
     */
    void recomendedClicked(SetUpModel setUpModel, String slug);
}
