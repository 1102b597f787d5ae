/*
 * Robolectric tests of the rating prompt, the in-app review, the bell, the premium store and the
 * visit-app dialog. The install date is written to preferences before each start to put the app a
 * given number of days old. Billing goes through a BillingClient whose products, owned purchases
 * and next purchase answer the tests set up and clear.
 */
package com.brinorex.calculadoragestacional;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.*;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences(PreferencesManager.PREFS_NAME, 0);

    /**
     * Running before and after each test keeps products, purchases and queued answers from one
     * test out of the next.
     */
    @Before
    @After
    public void clearBilling() {
        BillingClient.clearTestData();
    }

    private MainActivity start(int daysSinceInstall) {
        // The install date is stored as an eight-digit year-month-day integer that many days
        // before today.
        prefs.edit().putInt("install_date", Integer.parseInt(
                LocalDate.now().minusDays(daysSinceInstall).format(DateTimeFormatter.BASIC_ISO_DATE))).commit();
        return open(null);
    }

    private static MainActivity open(Intent intent) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return a;
    }

    private static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * The assertion needs performClick to return true, so a click on a view with no listener fails
     * the test instead of passing silently.
     */
    private static void click(View v) {
        assertTrue(v.performClick());
        settle();
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given string,
     * or null.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void pressInDialog(String text) {
        click(find(latestDialog().getWindow().getDecorView(), text));
    }

    /**
     * Lays out the purchase list at 480 by 2000 so its rows exist before the holder at that
     * position is read.
     */
    private static View row(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rvPurchases);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The purchase state is written raw into the purchase JSON, so each test chooses the state the
     * app receives.
     */
    private static Purchase purchase(int rawState) throws Exception {
        return new Purchase("{\"productId\":\"twins\",\"purchaseToken\":\"t\",\"purchaseState\":" + rawState + "}", "");
    }

    /**
     * The micros amount is built by appending six zeros to the price, so a price of 20 becomes
     * 20000000.
     */
    private static SkuDetails sku(String id, int price) throws Exception {
        return new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"title\":\"" + id
                + "\",\"price\":\"R$ " + price + "\",\"price_amount_micros\":" + price + "000000}");
    }

    /**
     * The calculator box is clicked only to get a pending request, which is then answered with a
     * TASK_LIST result, the return path the review check runs on.
     */
    private static void taskListBack(MainActivity a) {
        click(a.findViewById(R.id.box_calculator));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "TASK_LIST"));
        settle();
    }

    @Test
    public void ratingPromptOpensStoreOrMailAndHidesForGood() {
        MainActivity a = start(6);
        assertEquals(View.VISIBLE, vis(a, R.id.messageEvaluate));
        click(a.findViewById(R.id.btnRateUs));
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, vis(a, R.id.btnItNeeds));
        assertEquals(View.GONE, vis(start(6), R.id.btnRateUs));

        prefs.edit().putBoolean("evaluated", false).commit();
        a = start(6);
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(new ComponentName(a, MainActivity.class), mail);
        click(a.findViewById(R.id.btnItNeeds));
        assertEquals("mailto:", shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, vis(a, R.id.messageEvaluate));
        assertEquals(View.GONE, vis(start(6), R.id.messageEvaluate));
    }

    @Test
    public void reviewIsRequestedOnTaskListReturnAfterTenDays() {
        taskListBack(start(11));
        assertTrue(prefs.getBoolean("review_done", false));
    }

    /**
     * Five days keep the prompt hidden and ten days give no review, so both need strictly more
     * days than those counts.
     */
    @Test
    public void promptNeedsMoreThanFiveDaysAndReviewMoreThanTen() {
        assertEquals(View.GONE, vis(start(5), R.id.messageEvaluate));
        taskListBack(start(10));
        assertFalse(prefs.getBoolean("review_done", false));
    }

    @Test
    public void bellShowsPendingOfferThatOpensTheStoreThenTurnsPlain() {
        MainActivity a = open(null);
        ImageView bell = a.findViewById(R.id.btnNotification);
        click(a.findViewById(R.id.btnCloseStore));
        assertEquals(R.drawable.ic_bell_pending_24, shadowOf(bell.getDrawable()).getCreatedFromResId());
        click(bell);
        pressInDialog("CONTRIBUIR");
        assertEquals(View.VISIBLE, vis(a, R.id.contentPremium));
        click(a.findViewById(R.id.btnCloseStore));
        assertEquals(R.drawable.ic_bell_clean_24, shadowOf(bell.getDrawable()).getCreatedFromResId());
        assertFalse(bell.isClickable());
    }

    @Test
    public void storeListsProductsByPriceAndPurchaseRemovesAds() throws Exception {
        // Products are added with the dearer one first, so the row order shows the store sorting
        // by price ascending.
        BillingClient.addTestProduct(sku("twins", 20));
        BillingClient.addTestProduct(sku("only_child", 10));
        MainActivity a = open(null);
        click(a.findViewById(R.id.removeAds));
        assertEquals(View.VISIBLE, vis(a, R.id.contentPremium));
        assertEquals(Arrays.asList("only_child", "R$ 10"), texts(row(a, 0)));
        assertEquals(Arrays.asList("twins", "R$ 20"), texts(row(a, 1)));
        // A zero answer with a purchase in state 0 must mark the app premium, and the restart it
        // triggers must come up without the banner or the premium offer.
        BillingClient.answerNextPurchase(0, Arrays.asList(purchase(0)));
        click(row(a, 1));
        assertTrue(new PreferencesManager(prefs).isPremium());
        pressInDialog("CERTO");
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity b = open(restart);
        assertEquals(View.GONE, vis(b, R.id.adView));
        assertEquals(View.GONE, vis(b, R.id.contentTryPremium));
    }

    @Test
    public void unpaidAnswersShowTheirMessageAndCloseOrBackLeaveTheStore() throws Exception {
        BillingClient.addTestProduct(sku("twins", 20));
        MainActivity a = open(null);
        click(a.findViewById(R.id.removeAds));
        // Each row pairs a response code and purchase list with the message its snackbar must
        // show; none of them may make the app premium.
        Object[][] answers = {{1, null, R.string.canceling_by_user}, {7, null, R.string.item_purchased_pending},
                {6, null, R.string.purchase_error}, {0, null, R.string.purchase_error},
                {0, Arrays.asList(purchase(4)), R.string.item_purchased_pending}};
        for (Object[] answer : answers) {
            BillingClient.answerNextPurchase((int) answer[0], (java.util.List<Purchase>) answer[1]);
            click(row(a, 0));
            TextView snack = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
            assertEquals(a.getString((int) answer[2]), snack.getText().toString());
        }
        assertFalse(new PreferencesManager(prefs).isPremium());
        // The close button and the back press must each leave the store and bring back the main
        // content.
        click(a.findViewById(R.id.btnCloseStore));
        assertEquals(View.VISIBLE, vis(a, R.id.contentMain));
        click(a.findViewById(R.id.removeAds));
        a.onBackPressed();
        assertEquals(View.VISIBLE, vis(a, R.id.contentMain));
        assertEquals(View.GONE, vis(a, R.id.contentPremium));
    }

    @Test
    public void ownedPurchaseIsAcknowledgedAtConnectionAndAddedOnce() throws Exception {
        BillingClient.addTestPurchase(purchase(0));
        open(null);
        PreferencesManager p = new PreferencesManager(prefs);
        assertTrue(p.isPremium());
        assertFalse(p.addPurchase("twins"));
        assertTrue(p.addPurchase("triplets"));
        assertFalse(p.addPurchase("triplets"));
    }

    @Test
    public void visitAppDownloadOpensItsStorePage() {
        MainActivity a = open(null);
        click(a.findViewById(R.id.visitAppAds));
        pressInDialog("BAIXAR");
        assertEquals("market://details?id=" + utils.FileHelper.APP_PACKAGE,
                shadowOf(a).getNextStartedActivity().getDataString());
    }
}
