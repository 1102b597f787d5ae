package store;

import com.android.billingclient.api.SkuDetails;

/**
 * A product of the store, sorted by its key (the price in micros).
 */
public class SkuItem {
    private final SkuDetails skuDetails;
    private final long sortKey;

    public SkuItem(int id, SkuDetails skuDetails, long sortKey) {
        this.skuDetails = skuDetails;
        this.sortKey = sortKey;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public long getSortKey() {
        return sortKey;
    }
}
