/*
 * Lists Play Billing subscription products as tappable rows showing a title and a "price / period"
 * label, coloured from the paywall settings, and reports each tap through ProductClickListener
 * with the SkuDetails and its position.
 */
package com.zallerio.basecode.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.ProductClickListener;
import com.zallerio.basecode.model.PayWallDataModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.UtilityClass;

import java.util.List;

public class ProductAdaptar extends RecyclerView.Adapter<ProductAdaptar.MyViewHolder> {
    private Context context;
    private List<SkuDetails> skuResultList;
    private ProductClickListener productClickListener;
    private UtilityClass utilityClass;
    /**
     * Supplies the text theme ("light" or otherwise) and the button background colour.
     */
    private PayWallDataModel paywallDataModel;


    public ProductAdaptar(Context context,List<SkuDetails> skuResultList,PayWallDataModel paywallDataModel, ProductClickListener callback) {
        this.context = context;
        this.skuResultList = skuResultList;
        this.paywallDataModel=paywallDataModel;
        this.productClickListener = callback;
        utilityClass=new UtilityClass(context);
    }

    @Override
    public ProductAdaptar.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.product_list, viewGroup, false);
        return new ProductAdaptar.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ProductAdaptar.MyViewHolder holder, final int position) {
        final SkuDetails model = skuResultList.get(position);

        holder.tvTitle.setText(model.getTitle());
        // UtilityClass turns the SkuDetails period string into display text, giving "<price> /
        // <period text>".
        String price=model.getPrice()+" / "+utilityClass.getSubscriptionPeriod(model.getSubscriptionPeriod());
        holder.tvPrice.setText(price);

        try {
            // Only "light", ignoring case, selects the light text colour; null, any other value or
            // an exception all give the dark colour.
            if (paywallDataModel.getPaywallTextColor() != null && paywallDataModel.getPaywallTextColor().equalsIgnoreCase("light")) {
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.applicationLightTextColor));
                holder.tvPrice.setTextColor(context.getResources().getColor(R.color.applicationLightTextColor));
            } else {
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.applicationDarkTextColor));
                holder.tvPrice.setTextColor(context.getResources().getColor(R.color.applicationDarkTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.applicationDarkTextColor));
            holder.tvPrice.setTextColor(context.getResources().getColor(R.color.applicationDarkTextColor));
        }

        try {
            // The whole row acts as the button; a missing colour or one that cannot be parsed uses
            // the theme colour instead.
            holder.relativeLayout.setBackgroundColor(Color.parseColor(paywallDataModel.getPaywallBtnColor()));
        } catch (Exception e) {
            e.printStackTrace();
            holder.relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.applicationThemeTextColor));
        }

        // The listener may be null, in which case taps are ignored.
        holder.relativeLayout.setOnClickListener(view -> {
            if (productClickListener!= null)
                productClickListener.onProductClicked(model, position);
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than throwing.
        return skuResultList != null ? skuResultList.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle,tvPrice;
        private RelativeLayout relativeLayout;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvPrice = view.findViewById(R.id.tvPrice);
            relativeLayout = view.findViewById(R.id.rlLayout);

            // The typeface is set once per holder because it never changes between binds.
            tvTitle.setTypeface(AppController.getInstance().latoRegular);
            tvPrice.setTypeface(AppController.getInstance().latoRegular);

        }
    }
}
