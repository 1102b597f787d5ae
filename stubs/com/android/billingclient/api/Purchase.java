// Stand-in for the Google Play Billing Library (4.x API shape): no store is contacted; it lets the app's code run here.
package com.android.billingclient.api;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                String id = ids.optString(i, null);
                if (id != null) {
                    skus.add(id);
                }
            }
        } else if (json.has("productId")) {
            skus.add(json.optString("productId"));
        }
        return skus;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken", "");
    }

    /** 1 purchased (raw 0), 2 pending (raw 4), 0 unspecified. */
    public int getPurchaseState() {
        int raw = json.optInt("purchaseState", -1);
        if (raw == 0) {
            return 1;
        }
        if (raw == 4) {
            return 2;
        }
        return 0;
    }
}
