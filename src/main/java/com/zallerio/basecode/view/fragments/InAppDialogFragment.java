/*
 * Shows a subscription paywall as a full-screen dialog, lists the store's product details in a
 * vertical list, and handles purchase, restore and receipt verification. A product tap reaches
 * buyClick, which finds the matching SkuDetails and launches the billing flow on the BillingClient
 * taken from AppController. The purchase result comes back as an "onPurchasesUpdated" broadcast,
 * registered in onResume and unregistered in onDestroyView. Both that broadcast and a restore
 * query pass a purchase token and product id to the presenter. Its onSuccess reports analytics,
 * gives the listener code 1022, dismisses the dialog and saves the purchased state. Styling comes
 * from the setup model and its paywall data, with a fallback colour when a value is missing or
 * fails to parse.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.zallerio.basecode.R;
import com.zallerio.basecode.adapter.ProductAdaptar;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.interfaceCallback.ProductClickListener;
import com.zallerio.basecode.interfaceCallback.PurchasedItemClickListener;
import com.zallerio.basecode.model.PayWallDataModel;
import com.zallerio.basecode.model.ReceiptModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.playerPresenter.InAppContract;
import com.zallerio.basecode.playerPresenter.ProductVerifyPresenterImp;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.FirebaseAnalyticClass;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;

import java.util.List;

/**
 * Serves as the product list's click listener, as the presenter's view for verification results,
 * and as the handler for the single-button restore message dialog.
 */
public class InAppDialogFragment extends DialogFragment implements ProductClickListener, InAppContract.View, DialogButtonPressResponse {
    private String sku;
    private Purchase purchaseResult;
    private RecyclerView recyclerView;
    private BillingClient billingClient;
    private SetUpModel setUpModel;
    private PayWallDataModel paywallDataModel;
    /**
     * SkuDetails picked by the last buyClick whose sku matched; onSuccess reuses it for analytics,
     * and it stays null until some match is found.
     */
    private SkuDetails product;
    private RelativeLayout rlTopLayout, rlBgParent;
    private InAppContract.Presenter presenter;
    /**
     * Token of the purchase most recently sent for verification, from either the broadcast or a
     * restore.
     */
    private String purchasedId = "";
    private ProgressBar progressBar;
    private TextView tvTitle, tvSubAhead, tvDescription, tvSigninWith, tvRestore, tvOr;
    /**
     * Product list read from AppController in onViewCreated; it feeds the adapter, the analytics
     * calls and the sku lookup in buyClick.
     */
    private List<SkuDetails> skuResultList;
    private PurchasedItemClickListener purchasedItemClickListener;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    /**
     * Position of the last tapped product, sent with Firebase events; it stays 0 until a tap, and
     * that 0 is the index used for the single-product view event.
     */
    private int productIndex = 0;
    private Button btnClose;
    private UtilityClass utilityClass;

    /**
     * Both dependencies are set directly on the new instance's fields. onViewCreated reads
     * setUpModel right away, so it must be non-null.
     */
    public static InAppDialogFragment newInstance(SetUpModel setUpModel, PurchasedItemClickListener purchasedItemClickListener) {
        InAppDialogFragment inAppDialogFragment = new InAppDialogFragment();
        inAppDialogFragment.setUpModel = setUpModel;
        inAppDialogFragment.purchasedItemClickListener = purchasedItemClickListener;
        return inAppDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only finds views and applies the shared Lato typeface; listeners, colours and the
        // adapter are set in onViewCreated.
        View view = inflater.inflate(R.layout.activity_show_paywall, container, false);
        rlTopLayout = view.findViewById(R.id.rlTopLayout);
        btnClose = view.findViewById(R.id.btnClose);
        tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setTypeface(AppController.getInstance().latoRegular);
        tvSubAhead = view.findViewById(R.id.tv_sub_ahead);
        tvSubAhead.setTypeface(AppController.getInstance().latoRegular);
        tvDescription = view.findViewById(R.id.tv_description);
        tvDescription.setTypeface(AppController.getInstance().latoRegular);
        tvSigninWith = view.findViewById(R.id.tv_signin_with);
        tvSigninWith.setTypeface(AppController.getInstance().latoRegular);
        tvRestore = view.findViewById(R.id.tv_restore);
        progressBar = view.findViewById(R.id.progressBar);
        tvRestore.setTypeface(AppController.getInstance().latoRegular);
        tvOr = view.findViewById(R.id.tv_or);
        tvOr.setTypeface(AppController.getInstance().latoRegular);
        rlBgParent = view.findViewById(R.id.rl_bg_parent);
        recyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These lookups must come before the listeners and styling below, which read utilityClass,
        // presenter, paywallDataModel, skuResultList and billingClient.
        utilityClass = new UtilityClass(getActivity());
        presenter = new ProductVerifyPresenterImp(this);
        paywallDataModel = setUpModel.getPayWallDataModel();
        skuResultList = AppController.getInstance().getSkuResultList();
        billingClient = AppController.getInstance().getBillingClient();

        tvRestore.setOnClickListener(view1 -> restoreSubscription());
        // Close dismisses the dialog and also sends a back press to the host activity, so the host
        // leaves the screen as well.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                getActivity().onBackPressed();
            }
        });

        // If building the analytics helper throws, the field stays null. Each later analytics call
        // then fails inside its own try block, and setup continues.
        try {
            googleAnalyticsMethods = new GoogleAnalyticsMethods(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Sends one offering-page event per product, each tagged with fixed page and source
            // names.
            for (int i = 0; i < skuResultList.size(); i++) {
                SkuDetails skuDetails = skuResultList.get(i);
                googleAnalyticsMethods.onOfferingPageEvent(skuDetails.getSku(), skuDetails.getTitle(),""+"ArticleDetailPage",""+"InAppDialogFragment");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Several products give one offering-appears event for the whole list. Exactly one
            // product gives a "view_item" event at productIndex, which is still 0. For example, 3
            // SKUs call sendOfferingAppearsEvent and 1 SKU sends view_item for item 0. A null or
            // empty list sends nothing.
            if (skuResultList != null && skuResultList.size() > 0) {
                if (skuResultList.size() > 1) {
                    FirebaseAnalyticClass.sendOfferingAppearsEvent(skuResultList);
                } else {
                    FirebaseAnalyticClass.sendInAppPurchaseEvent(skuResultList.get(productIndex), productIndex, "view_item");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sign-in passes code 1023 to the listener and closes the paywall.
        tvSigninWith.setOnClickListener(view1 -> {
            purchasedItemClickListener.onPurchasedItemClicked(1023);
            dismiss();
        });

        try {
            // parseColor throws on a null or malformed header colour, and the catch then uses the
            // default header colour resource.
            rlTopLayout.setBackgroundColor(Color.parseColor(setUpModel.getHeaderColor()));
        } catch (Exception e) {
            e.printStackTrace();
            rlTopLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.headerBackGroundDefaultColor));
        }

        try {
            // Only "light", in any case, gives the close button light text; any other value, or a
            // failure, gives dark text.
            if (!utilityClass.isNullOrEmpty(setUpModel.getHeaderTextColor()) && setUpModel.getHeaderTextColor().equalsIgnoreCase("light")) {
                btnClose.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationLightTextColor));
            } else {
                btnClose.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationDarkTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
            btnClose.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationDarkTextColor));
        }

        try {
            // Title, subhead and description are each set when their paywall value is non-empty
            // and hidden when it is empty. With no paywall data they keep their layout text.
            if (paywallDataModel != null) {
                if (!utilityClass.isNullOrEmpty(paywallDataModel.getPaywallTitle())) {
                    tvTitle.setText(paywallDataModel.getPaywallTitle());
                } else {
                    tvTitle.setVisibility(View.GONE);
                }

                if (!utilityClass.isNullOrEmpty(paywallDataModel.getPaywallSubhead())) {
                    tvSubAhead.setText(paywallDataModel.getPaywallSubhead());
                } else {
                    tvSubAhead.setVisibility(View.GONE);
                }

                if (!utilityClass.isNullOrEmpty(paywallDataModel.getPaywallDescription())) {
                    tvDescription.setText(paywallDataModel.getPaywallDescription());
                } else {
                    tvDescription.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The background follows the same "light" rule. If paywallDataModel is null, the call
            // throws and the catch applies the dark colour; the text-colour and button-colour
            // blocks below fall back the same way.
            if (!utilityClass.isNullOrEmpty(paywallDataModel.getPaywallBg()) && paywallDataModel.getPaywallBg().equalsIgnoreCase("light")) {
                rlBgParent.setBackgroundColor(getResources().getColor(R.color.applicationLightTextColor));
            } else {
                rlBgParent.setBackgroundColor(getResources().getColor(R.color.applicationDarkTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
            rlBgParent.setBackgroundColor(getResources().getColor(R.color.applicationDarkTextColor));
        }

        try {
            if (!utilityClass.isNullOrEmpty(paywallDataModel.getPaywallTextColor()) && paywallDataModel.getPaywallTextColor().equalsIgnoreCase("light")) {
                changeTextColor(getResources().getColor(R.color.applicationLightTextColor));
            } else {
                changeTextColor(getResources().getColor(R.color.applicationDarkTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
            changeTextColor(getResources().getColor(R.color.applicationDarkTextColor));
        }

        try {
            // One button colour tints the title, sign-in and restore texts. If any parse fails,
            // the catch resets all three to the theme text colour.
            tvTitle.setTextColor(Color.parseColor(paywallDataModel.getPaywallBtnColor()));
            tvSigninWith.setTextColor(Color.parseColor(paywallDataModel.getPaywallBtnColor()));
            tvRestore.setTextColor(Color.parseColor(paywallDataModel.getPaywallBtnColor()));
        } catch (Exception e) {
            e.printStackTrace();
            tvTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationThemeTextColor));
            tvSigninWith.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationThemeTextColor));
            tvRestore.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationThemeTextColor));
        }

        // The adapter receives this fragment as its ProductClickListener, so each tap comes back
        // through onProductClicked.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new ProductAdaptar(getActivity(), skuResultList, paywallDataModel, this));
    }

    /**
     * Applies the body colour to the description, subhead and "or" separator; the title, sign-in
     * and restore texts take the button colour instead.
     */
    private void changeTextColor(int color) {
        tvDescription.setTextColor(color);
        tvSubAhead.setTextColor(color);
        tvOr.setTextColor(color);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light Material overlay with STYLE_NORMAL gives the dialog a themed full window;
        // setStyle has to run here, before the dialog is created.
        int theme = android.R.style.ThemeOverlay_Material_Light;
        setStyle(STYLE_NORMAL, theme);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the onResume registration and ends the billing connection. With the field
        // cleared, areSubscriptionsSupported returns false from then on.
        getActivity().unregisterReceiver(callPurchase);
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again on each resume for the "onPurchasesUpdated" action; the receiver reads
        // the "purchaseToken" and "productId" extras from it.
        getActivity().registerReceiver(callPurchase, new IntentFilter("onPurchasesUpdated"));
    }
    BroadcastReceiver callPurchase = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                Log.e("purchaseToken", "purchase update received");
                purchasedId = intent.getStringExtra("purchaseToken");
                // Asks for verification of this profile with the fixed action "verify" and store
                // "google"; the presenter answers through onSuccess or onFailure.
                presenter.verifyProduct(setUpModel.getProfileId(), "verify", "google", intent.getStringExtra("purchaseToken"), intent.getStringExtra("productId"));
            }
        }
    };

    /**
     * A failed verification does nothing here, so the paywall stays open and the user can try
     * again.
     */
    @Override
    public void onFailure(String error) {

    }

    @Override
    public void onSuccess(ReceiptModel receiptModel) {
        // Only a receipt that reports success goes on; any other result leaves the dialog open.
        if (receiptModel.getSuccess()) {
            try {
                // The transaction event parses product.getPrice() as a double. A formatted price
                // that does not parse throws and is only printed, so the Firebase purchase event
                // below still runs.
                if (product != null)
                    googleAnalyticsMethods.onTransactionCompletedEvent(product.getSku(), product.getTitle(), Double.parseDouble(product.getPrice()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (product != null) {
                    FirebaseAnalyticClass.sendInAppPurchaseEvent(product, productIndex, "purchase");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After the analytics, the listener gets code 1022, the dialog closes, and the
            // purchased flag is saved through UtilityClass.
            purchasedItemClickListener.onPurchasedItemClicked(1022);
            dismiss();
            utilityClass.saveState(true, getActivity());
        }
    }

    /**
     * click on subscription
     * @param sku
     */
    private void buyClick(String sku) {
        try {
            // When subscriptions are unsupported, neither the lookup nor the billing flow runs.
            // The analytics below still fire for any product kept from an earlier selection.
            if (areSubscriptionsSupported()) {
                /**
                 * get inappp product details from sku
                 */
                for (int i = 0; i < skuResultList.size(); i++) {
                    // A linear search by sku in which the first match wins. With no match, product
                    // keeps its previous value. For example, tapping the second of three products
                    // matches at i = 1.
                    if (sku.equals(skuResultList.get(i).getSku())) {
                        product = skuResultList.get(i);
                        break;
                    }
                }
                /**
                 * launch the billing flow for the selected product
                 */
                Runnable runnable = () -> {
                    try {
                        BillingFlowParams subscription = BillingFlowParams.newBuilder().setSkuDetails(product)
                                .build();
                        billingClient.launchBillingFlow(getActivity(), subscription);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                };
                // The runnable runs at once on the calling thread, so the launch happens
                // synchronously. Its own try block prints a failure to build or launch the flow
                // without stopping the analytics below.
                runnable.run();
            }
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        }

        try {
            // Selection events fire once the launch request returns, not after a purchase
            // completes.
            if (product != null)
                googleAnalyticsMethods.onOfferSelectionEvent(product.getSku(), product.getTitle());

        } catch (Exception e) {
            e.printStackTrace();
        }

        /*** firebase analytic *****/
        try {
            if (product != null)
                FirebaseAnalyticClass.sendInAppPurchaseEvent(product, productIndex, "select_item");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return check subscription is support by release or not
     */
    private boolean areSubscriptionsSupported() {
        // A null client counts as unsupported. Otherwise only an OK response code counts, and any
        // other code is logged before returning false.
        if (billingClient == null) {
            return false;
        }

        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.e("Subscriptions", "areSubscriptionsSupported() got an error response: " + billingResult);
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    @Override
    public void onProductClicked(SkuDetails skuDetails, int productIndex) {
        // The index is stored before buyClick, so the select_item event and any later purchase
        // event carry the tapped position.
        this.productIndex = productIndex;
        buyClick(skuDetails.getSku());
    }

    /**
     * restore subscription
     */
    private void restoreSubscription() {
        // Queries the store for subscription purchases asynchronously; the callback runs later
        // with the list the store returns.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (BillingResult billingResult, List<Purchase> purchaseList) -> {
            Purchase activePurchase = null;
            if (purchaseList != null) {
                for (Purchase purchase : purchaseList) {
                    // Picks the first purchase in PURCHASED state that has at least one sku;
                    // pending purchases are skipped.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.getSkus().isEmpty()) {
                        activePurchase = purchase;
                        break;
                    }
                }
            }
            if (activePurchase != null) {
                /**
                 * active subscription found: verify the receipt, then save purchased state and close*/
                purchasedId = activePurchase.getPurchaseToken();
                // The token and first sku go through the same verification as a fresh purchase, so
                // a valid receipt ends in onSuccess.
                presenter.verifyProduct(setUpModel.getProfileId(), "verify", "google", activePurchase.getPurchaseToken(), activePurchase.getSkus().get(0));
            } else {
                /**no active subscription: hide progress and show message*/
                progressBar.setVisibility(View.GONE);
                // Identifier 120 marks this message dialog, and its OK press arrives in
                // dialogOKButtonPressed.
                utilityClass.showDialogWithSingleButton("We couldn't find an active subscription to restore.", 120, this);
            }
        });
    }

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int identifire) {
        // Dismisses the given dialog whatever its identifier; left and right presses do nothing.
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int identifire) {

    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int identifire) {

    }
}
