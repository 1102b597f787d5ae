/*
 * Lists store products from SkuItem entries and starts the Play Billing purchase flow when a row
 * is tapped. The caller supplies the billing client and the host activity. Each row reads its
 * title and price straight from SkuDetails, so those details must already be queried before the
 * list is shown.
 */
package store;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.brinorex.calculadoragestacional.R;

import java.util.List;

/**
 * One row per product, with its title and price; a click starts the purchase.
 */
public class SkuAdapter extends RecyclerView.Adapter<SkuAdapter.SkuHolder> {
    private final List<SkuItem> skus;
    private final BillingClient billingClient;
    private final Activity activity;

    public SkuAdapter(List<SkuItem> skus, BillingClient billingClient, Activity activity) {
        this.skus = skus;
        this.billingClient = billingClient;
        this.activity = activity;
    }

    @Override
    public SkuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SkuHolder(LayoutInflater.from(activity).inflate(R.layout.item_sku, parent, false));
    }

    @Override
    public void onBindViewHolder(SkuHolder holder, int position) {
        // Title and price come from the store already formatted, so the price shows in the form
        // and currency the store gives.
        SkuDetails details = skus.get(position).getSkuDetails();
        holder.title.setText(details.getTitle());
        holder.price.setText(details.getPrice());
        // launchBillingFlow needs an Activity to host the purchase screen, which is why an
        // Activity is held rather than a plain Context; the returned BillingResult is not read
        // here.
        holder.itemView.setOnClickListener(view -> billingClient.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setSkuDetails(details).build()));
    }

    @Override
    public int getItemCount() {
        return skus.size();
    }

    static class SkuHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView price;

        SkuHolder(View view) {
            super(view);
            title = view.findViewById(R.id.sku_title);
            price = view.findViewById(R.id.sku_price);
        }
    }
}
