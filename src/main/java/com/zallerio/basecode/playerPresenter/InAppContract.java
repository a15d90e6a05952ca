package com.zallerio.basecode.playerPresenter;

import com.zallerio.basecode.model.ReceiptModel;

/**
 * Paywall and its presenter: the presenter sends a purchase for the receipt check.
 */
public interface InAppContract {

    interface View {
        void onSuccess(ReceiptModel receiptModel);

        void onFailure(String error);
    }

    interface Presenter {
        /**
         * purchaseToken is sent as "receipt" and profileId as "id". The other names stay the same.
         */
        void verifyProduct(String profileId, String action, String platform, String purchaseToken, String productId);
    }
}
