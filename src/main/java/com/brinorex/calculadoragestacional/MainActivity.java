/*
 * Runs the app's main screen: a two-column grid of topics read from a TopicDao, a progress status
 * line, a calculator box that opens another activity, JSON import and export of topics, in-app
 * purchases through the Play Billing client, a banner ad and a delayed review prompt. onCreate
 * calls initViews, which binds the views, wraps the shared preferences in a PreferencesManager
 * held in ts, and wires listeners; loadTopicList then builds the TopicAdapter on a worker thread
 * and posts it back to the UI thread. Several actions need that adapter field to be set first,
 * such as adding, updating or restoring a topic. The billing path connects, loads product details
 * into a list, and acknowledges owned purchases; a confirmed purchase is stored in ts and ends in
 * a thank-you dialog that restarts the activity. ts and db are the shared state that most methods
 * read and update.
 */
package com.brinorex.calculadoragestacional;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorex.calculadoragestacional.events.Events;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import data.TopicDao;

import util.DateFormatter;
import utils.FileHelper;
import utils.ItemActionListener;

import store.SkuAdapter;
import store.SkuItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import model.Topic;
import topics.TopicAdapter;

import names.HorizontalMenuAdapter;
import names.HorizontalMenuItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ItemActionListener so the TopicAdapter can report a removed topic (action 0) or a
 * date tap (action 1) back through onItemAction.
 */
public class MainActivity extends AppCompatActivity implements ItemActionListener {

    private RecyclerView rv;
    private TopicDao db;
    /**
     * Assigned on the worker thread in loadTopicList and read on the UI thread, hence volatile; it
     * stays null until the first load has run.
     */
    private volatile TopicAdapter adapter;
    private TextView notifyMessage;
    private TextView emptyTopicsMessage, emptyTopicsText;
    private ImageView emptyTopicsIcon;
    private ImageView btnNotification;
    private ConstraintLayout calculatorBox;
    /**
     * Wraps prefs and holds the install date, premium, evaluated, review and calculator-visibility
     * flags that decide what the screen shows.
     */
    private PreferencesManager ts;
    private TextView calcStatus, btnRateUs, btnItNeeds, textMessageEvaluate, btnRemoveAds, btnVisitAppAds;
    private View contentMain, contentPremium, contentTryPremium;
    private FloatingActionButton fab;
    private SharedPreferences prefs;
    private CoordinatorLayout placeSnackbar;
    /**
     * True while the topic content is shown; onBackPressed uses it to choose between exiting and
     * going back from the premium view.
     */
    private boolean mainVisible = true;
    private Context context;
    private ImageButton btnMore, btnCloseStore, btnShowCalculator;
    private Activity activity;
    /**
     * Holds this activity as the listener handed to each new TopicAdapter.
     */
    private ItemActionListener listener;
    private DisplayMetrics dm;
    private ProgressBar progressBar;
    private AdView adView;

    private PurchasesUpdatedListener purchasesUpdatedListener; // ON PURCHASE ACTION (STATE CHANGES)
    private BillingClient billingClient;
    private SkuDetailsParams.Builder skuParams;

    /**
     * Set by the first back press and cleared 2000 ms later by resetExitFlag; a second press
     * inside that window exits.
     */
    private boolean exitModePending = false;
    /**
     * importedItemsCount is written row by row in importDataFinished and read for the dialog that
     * reports how many rows were imported.
     */
    private int themeColor, themeColorDark, colorGray, gray, white, colorHint, transparent, importedItemsCount = 0;


    /**
     * Response code 0 with a non-null list passes each purchase to handlePurchase. Any other case
     * shows one snackbar: 1 gives the cancel message, 7 gives the pending message, and everything
     * else gives the error message. That includes code 0 with a null list.
     */
    private void handlePurchases(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == 0 && purchases != null) { // OK
            for (Purchase purchase : purchases)
                handlePurchase(purchase);
        } else {
            int itemBoughtMessage;
            if (result.getResponseCode() == 1) { // USER_CANCELED
                itemBoughtMessage = R.string.canceling_by_user;
            } else if (result.getResponseCode() == 7) { // ITEM_ALREADY_OWNED
                itemBoughtMessage = R.string.item_purchased_pending;
            } else {
                itemBoughtMessage = R.string.purchase_error;
            }
            showSnackbar(getString(itemBoughtMessage));
        }
    }


    /**
     * Sorts ascending by sort key; Long.compare avoids the overflow that subtracting two longs
     * could cause.
     */
    private static int compareItems(SkuItem sku0, SkuItem sku1) {
        return Long.compare(sku0.getSortKey(), sku1.getSortKey());
    }


    /**
     * The result code is not checked; only a null details list skips the update. Each SkuDetails
     * becomes a SkuItem keyed by its price in micros, so after sorting the cheapest product comes
     * first, for example 1990000 before 4990000.
     */
    private void showSkuDetails(List<SkuItem> skus, RecyclerView rv, BillingResult result, List<SkuDetails> skuDetailsList) {
        if (skuDetailsList != null) {
            for (SkuDetails skuDetails : skuDetailsList)
                skus.add(
                        new SkuItem(0, skuDetails, skuDetails.getPriceAmountMicros())
                );
            Collections.sort(skus, (sku0, sku1) -> compareItems(sku0, sku1));
            rv.setLayoutManager(
                    new LinearLayoutManager(context)
            );
            rv.setAdapter(
                    new SkuAdapter(skus, billingClient, activity));
        }
    }

    /**
     * Builds a dialog entirely in code. A resource id of 0 for rBtnAccept or rBtnCancel leaves
     * that button out, and an empty message leaves out the message view. actionAcceptButton
     * chooses what accept does in onDialogButtonClicked: 1 opens the premium view, 2 opens a store
     * page, 3 restarts the activity.
     */
    private void showDialog(int rTitle, String message, int rBtnAccept, int rBtnCancel, int actionAcceptButton) {
        // Paddings and margins in dp, turned into pixels by dpToPx for the current screen density.
        int size = 4, size2 = 6, size3 = 10, size4 = 16;
        boolean hasMessage = !TextUtils.isEmpty(message);
        // A one-element array so the accept lambda can write the flag from inside.
        boolean[] btnAcceptClicked = {false};

        final AlertDialog dlg = new AlertDialog.Builder(context).create();

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(dpToPx(size3), dpToPx(size4), dpToPx(size3), dpToPx(size4));


        TextView title = new TextView(context);
        TextView messageView = new TextView(context);
        TextView btnAccept = new TextView(context);
        TextView btnCancel = new TextView(context);

        title.setPadding(dpToPx(size2), dpToPx(size4), dpToPx(size2), dpToPx(size3));
        title.setTextSize(22);
        title.setTextColor(Color.parseColor("#000000"));
        title.setText(rTitle);
        title.setGravity(Gravity.CENTER);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        container.addView(title);

        if (hasMessage) {
            messageView.setPadding(dpToPx(size3), 0, dpToPx(size3), dpToPx(size3));
            messageView.setTextSize(16);
            messageView.setTextColor(Color.parseColor("#93939e"));
            messageView.setGravity(Gravity.CENTER);
            setHtmlText(messageView, message);

            container.addView(messageView);
        }

        // The accept button gets a fixed width of 190 dp and is centered horizontally, with 4 dp
        // above and below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                dpToPx(190), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, dpToPx(size), 0, dpToPx(size));

        if (rBtnAccept != 0) {
            btnAccept.setPadding(0, dpToPx(size3), 0, dpToPx(size3));
            btnAccept.setTextSize(14);
            btnAccept.setTextColor(Color.parseColor("#FFFFFF"));
            btnAccept.setText(
                    getString(rBtnAccept).toUpperCase()
            );

            params.gravity = Gravity.CENTER_HORIZONTAL;
            btnAccept.setLayoutParams(params);

            btnAccept.setBackground(
                    ContextCompat.getDrawable(context, R.drawable.btn_click)
            );
            btnAccept.setGravity(Gravity.CENTER_HORIZONTAL);

            container.addView(btnAccept);
        }

        if (rBtnCancel != 0) {
            btnCancel.setPadding(dpToPx(size3), dpToPx(size3), dpToPx(size3), dpToPx(size3));
            btnCancel.setTextSize(14);
            btnCancel.setTextColor(Color.parseColor("#000000"));
            btnCancel.setText(
                    getString(rBtnCancel).toUpperCase()
            );

            btnCancel.setGravity(Gravity.CENTER);
            container.addView(btnCancel);
        }

        dlg.setView(container);
        // Not cancelable, so the back key and taps outside don't close it; only the buttons
        // dismiss it.
        dlg.setCancelable(false);
        dlg.show();

        // Listeners are attached to both TextViews even when one was not added to the layout; a
        // view that is not added can't be clicked.
        btnCancel.setOnClickListener(
                (View view) -> dismissAlert(dlg, view));

        btnAccept.setOnClickListener(
                (View view) -> onDialogButtonClicked(btnAcceptClicked, dlg, actionAcceptButton, view));

        // Any dismissal, by either button, makes the bell icon unclickable again.
        dlg.setOnDismissListener(
                (DialogInterface dialog) -> onDialogDismissed(dialog));
    }

    /**
     * Asks for an in-app review only when no review is recorded and DateFormatter.daysBetween
     * reports more than 10 days between the stored install date and today. For example, 11 days
     * qualifies and 10 does not. The request runs asynchronously and continues in requestReview.
     */
    private void maybeRequestReview() {
        // The install date is stored as a number and turned into a string so it can be compared
        // with today's date in the same "date_int" format.
        String lastDate = String.valueOf(ts.getInstallDate()),
                currentDate = DateFormatter.format(new Date(), "date_int");
        if (!ts.isReviewDone() && DateFormatter.daysBetween(lastDate, currentDate) > 10) {
            final ReviewManager manager = ReviewManagerFactory.create(activity);
            Task request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> requestReview(manager, task));
        }

    }

    /**
     * Turns a plain message with simple markers into styled text. For example, "Tap
     * [link]here[/link]\nnow" becomes blue, italic, underlined "here" followed by a line break. A
     * parse exception is only logged, and the view keeps its previous text.
     */
    private void setHtmlText(TextView text, String message) {
        try {
            String html = message.replace("\n", "<br/>");
            html = html.replace("[link]", "<font color=\"#3b97d3\"><i><u>");
            html = html.replace("[/link]", "</u></i></font>");

            text.setVisibility(View.VISIBLE);
            // On API 24 and up, the compact flag is needed; older versions use the single-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                text.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
            } else {
                //noinspection deprecation
                text.setText(Html.fromHtml(html));
            }
        } catch (Exception e) {
            Log.e("BABY DAY ERROR", "HTML ERROR: " + e);
        }
    }

    /**
     * Runs at the end of initViews, after every view it touches has been bound. It also refreshes
     * the progress line and the calculator status once at startup.
     */
    private void setupListeners() {
        updateProgress();
        updateCalcStatus();
        rv.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // The FAB is hidden while the list moves and comes back once scrolling
                        // stops, so it doesn't cover cards during a fling.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            fab.show();
                        } else {
                            fab.hide();
                        }
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                });

        String lastDate = String.valueOf(ts.getInstallDate()),
                currentDate = DateFormatter.format(new Date(), "date_int");
        // The rate-us prompt appears only after more than 5 days since install and only until ts
        // records an evaluation; handleMenuAction hides it again.
        if (DateFormatter.daysBetween(lastDate, currentDate) > 5)
            if (!ts.isEvaluated()) {
                textMessageEvaluate.setVisibility(View.VISIBLE);
                btnItNeeds.setVisibility(View.VISIBLE);
                btnRateUs.setVisibility(View.VISIBLE);
                btnRateUs.setOnClickListener(this::onRateUsClicked);
                btnItNeeds.setOnClickListener(this::onItNeedsClicked);
            }

        btnCloseStore.setOnClickListener(this::onCloseStoreClicked);
        btnMore.setOnClickListener(this::onMoreClicked);
        btnRemoveAds.setOnClickListener(this::onRemoveAdsClicked);
        btnVisitAppAds.setOnClickListener(this::onVisitAppClicked);

        // The calculator box and its toggle tint are set from the stored flag; onToggleCalculator
        // later flips both together with that flag.
        if (ts.isCalculatorVisible()) {
            calculatorBox.setVisibility(View.VISIBLE);
            btnShowCalculator.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
        } else {
            calculatorBox.setVisibility(View.GONE);
            btnShowCalculator.setColorFilter(colorGray, PorterDuff.Mode.SRC_IN);
        }
        btnShowCalculator.setOnClickListener(this::onToggleCalculator);

        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(themeColorDark);
        }
    }

    /**
     * Returns from the store view. The try-premium bar becomes visible again, and the bell is
     * refreshed because its pending state may have changed.
     */
    private void showMainContent() {
        mainVisible = true;
        contentMain.setVisibility(View.VISIBLE);
        contentPremium.setVisibility(View.GONE);
        contentTryPremium.setVisibility(View.VISIBLE);
        fab.show();
        updateBell();
    }

    private void showPremiumContent() {
        mainVisible = false;
        contentMain.setVisibility(View.GONE);
        contentPremium.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the bar's space in the layout while the store is open.
        contentTryPremium.setVisibility(View.INVISIBLE);
        fab.hide();
    }

    /**
     * Anchored to the FAB so the bar appears above the button instead of under it.
     */
    private void showSnackbar(String message){
        Snackbar snackbar = Snackbar.make(placeSnackbar, message, Snackbar.LENGTH_LONG);

        snackbar.setBackgroundTint(themeColorDark)
            .setTextColor(Color.parseColor("#FFFFFF"))
            .setAction("Action",null);
        snackbar.setAnchorView(fab);
        snackbar.show();
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; for example, density 2.75 and 10
     * dp gives 27.5 + 0.5 = 28 px.
     */
    private int dpToPx(float dp) {
        return (int) (dm.density * dp + 0.5f);
    }

    /**
     * Premium users skip this entirely, so their bell is left as it is. The notification state is
     * updated before it is read, so the icon reflects the current state.
     */
    private void updateBell() {
        if (!ts.isPremium()) {
            ts.updateNotificationState();
            if (ts.hasPendingNotification()) {
                btnNotification.setImageResource(R.drawable.ic_bell_pending_24);
                btnNotification.setClickable(true);
                // A pending notification makes the bell clickable and opens the remove-ads offer.
                btnNotification.setOnClickListener(this::onNotificationClicked);
            } else {
                btnNotification.setImageResource(R.drawable.ic_bell_clean_24);
                btnNotification.setClickable(false);
            }
        }
    }

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout. The context, activity and listener fields are all set to this activity before
     * anything uses them.
     */
    private void initViews() {
        activity = this;
        context = this;
        listener = this;
        // The same preferences file is shared through PreferencesManager.PREFS_NAME, so all flags
        // read through ts come from this one store.
        prefs = getSharedPreferences(PreferencesManager.PREFS_NAME, Context.MODE_PRIVATE);
        ts = new PreferencesManager(prefs);
        db = new TopicDao(context, null);
        gray = ContextCompat.getColor(context, R.color.color6);
        white = ContextCompat.getColor(context, android.R.color.white);
        themeColorDark = ContextCompat.getColor(context, R.color.colorThemeDark);
        themeColor = ContextCompat.getColor(context, R.color.colorTheme0);
        colorHint = ContextCompat.getColor(context, R.color.colorHint);
        colorGray = ContextCompat.getColor(context, R.color.color2);

        transparent = ContextCompat.getColor(context, android.R.color.transparent);
        contentMain = findViewById(
                R.id.contentMain);
        emptyTopicsIcon = findViewById(
                R.id.icon_empty_topics);

        emptyTopicsText = findViewById(
                R.id.text_empty_topics);
        progressBar = findViewById(
                R.id.tp_list_progress);
        contentPremium = findViewById(
                R.id.contentPremium);
        contentTryPremium = findViewById(
                R.id.contentTryPremium);
        btnVisitAppAds = findViewById(
                R.id.visitAppAds);
        btnRemoveAds = findViewById(
                R.id.removeAds);

        dm = context.getResources().getDisplayMetrics();
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(this::onFabClicked);

        notifyMessage = findViewById(
                R.id.status);
        calculatorBox = findViewById(
                R.id.box_calculator);
        calcStatus = findViewById(
                R.id.calc_status);
        btnRateUs = findViewById(
                R.id.btnRateUs);
        btnItNeeds = findViewById(
                R.id.btnItNeeds);
        textMessageEvaluate = findViewById(
                R.id.messageEvaluate);
        placeSnackbar = findViewById(
                R.id.placeSnackbar);
        btnCloseStore = findViewById(
                R.id.btnCloseStore);
        btnNotification = findViewById(
                R.id.btnNotification);
        btnMore = findViewById(
                R.id.btn_more);
        btnShowCalculator = findViewById(
                R.id.btn_show_calculator);
        progressBar = findViewById(
                R.id.tp_list_progress);
        emptyTopicsMessage = findViewById(
                R.id.textEmptyTopics);
        rv = findViewById(
                R.id.recyclerView);
        setupListeners();
    }

    /**
     * Reads the file and the current highest topic id on a worker thread, then parses the JSON and
     * inserts rows on the UI thread through runOnUiThread. The content must be an object with a
     * "list" array whose entries carry id, pid, title, description, date, items, finishedItems,
     * finished and icon.
     */
    private void importData(Uri uri, final Context context) {
        showSnackbar(getString(R.string.getting_data));
        Thread importThread = new Thread() {
            @Override
            public void run() {
                String strContent = FileHelper.readFileContent(uri, context);
                // Read before any insert, so every row in one import is shifted by the same
                // offset.
                final int topicIdIncrement = db.getLastId();
                runOnUiThread(()
                        -> importDataFinished(strContent, topicIdIncrement)
                );
            }

            // On success the dialog's accept action is 3, which restarts the activity so the grid
            // reloads with the new rows.
            private void importDataFinished(String content, int topicIndexIncrement) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray array = jsonObject.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        // Counts rows reached so far. If a later row throws JSONException, earlier
                        // rows stay imported and only the failure message is shown.
                        importedItemsCount = i + 1;
                        int id = obj.getInt("id"),
                                parentId = obj.getInt("pid");
                        String title = obj.getString("title");
                        String description = obj.getString("description");
                        String date = obj.getString("date");
                        int progress = obj.getInt("items");
                        int progressFinished = obj.getInt("finishedItems");
                        int finished = obj.getInt("finished");
                        String path = obj.getString("icon");

                        // Shifting ids keeps imported rows from clashing with existing ones. For
                        // example, with a last id of 12, a row with id 3 and pid 1 is stored as id
                        // 15 with parent 13. A pid of 0 marks a top-level topic and stays 0.
                        if (parentId != 0) parentId += topicIndexIncrement;
                        db.insertTopicFull(
                                id + topicIndexIncrement,
                                parentId, title, description, progress, progressFinished, finished, path, date);
                    }
                    showDialog(R.string.ready, getString(R.string.x_items_imported, importedItemsCount), R.string.alright, 0, 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSnackbar(getString(R.string.import_failed));
                }
            }
        };
        importThread.start();
    }

    /**
     * On an OK acknowledgement, the first SKU of the purchase is recorded. The thank-you is shown
     * only if the user was not already premium and ts.addPurchase returns true.
     */
    private void handlePurchaseResult(Purchase purchase, BillingResult result) {
        if (result.getResponseCode() == 0) { // OK
            String SKU = purchase.getSkus().get(0);
            if (!ts.isPremium() && (ts.addPurchase(SKU))) {
                // Posting to a Handler on the main looper runs showThankYou on the UI thread,
                // whatever thread the billing callback arrives on.
                Handler mh =
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message inputMessage) {
                            showThankYou();
                        }
                    };
                Message completeMessage = mh.obtainMessage(0, "");
                completeMessage.sendToTarget();
            }
        }
    }

    /**
     * The last entry of the preset list is the free-text choice. With the 11 presets, index 10
     * opens the custom-title dialog, and indexes 0 to 9 add that preset title directly.
     */
    private void onTopicSelected(String selectedTopics[], DialogInterface dialog, int index) {
        if (index == selectedTopics.length - 1) // OTHER TOPIC - CUSTOM TOPIC
            showTopicDialog(false);
        else {
            addTopic(selectedTopics[index]);
        }
    }

    private void onCustomTopicEntered(EditText editText, DialogInterface dialog, int which) {
        // Surrounding spaces are trimmed here; addTopic drops a title that ends up empty.
        String title = editText.getText().toString().trim();
        addTopic(title);
    }

    private static void cancelTopicDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Clears the pending flag and resets the icon before offering the remove-ads dialog, whose
     * accept action 1 opens the store view.
     */
    private void onNotificationClicked(View view) {
        ts.clearNotification();
        btnNotification.setImageResource(
                R.drawable.ic_bell_clean_24);

        showDialog(R.string.remove_ads, getString(R.string.purchase_description), R.string.contribute, R.string.not_now, 1);
    }

    private void onFabClicked(View view) {
        // The new topic goes into the adapter, which the background load creates.
        if (adapter != null) showTopicDialog(true);
    }

    /**
     * The undo action needs a non-null listener for its button to appear. The restore itself
     * happens in the snackbar's dismiss callback in onItemAction.
     */
    private static void onUndoClicked(View view) {

    }

    /**
     * The indexes follow the order of the items array in showMainMenu. Codes 10, 11 and 12 go to
     * handleMenuAction, where 10 falls through to the publisher search.
     */
    private void onMenuItemSelected(DialogInterface dialog, int which) {
        switch (which) {
            case 0: // OPEN
                pickFile();
                break;
            case 1: // EXPORT
                showExportMenu();
                break;
            case 2: // MORE APPS
                handleMenuAction(10);
                break;
            case 3: // CONTACT US
                handleMenuAction(11);
                break;
            case 4: // PRIVACY POLICY
                handleMenuAction(12);
        }
    }

    private static void cancelMenuDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Index 0 saves the export to the downloads folder (mode 1), and index 1 shares it (mode 2).
     */
    private void onExportChoice(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                saveOrShareFile(1);
                break;
            case 1:
                saveOrShareFile(2);
        }
    }

    private static void cancelExportDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void resetExitFlag() {
        exitModePending = false;
    }

    /**
     * Request code 1 sends the child activity's reply to onActivityResult, which reads its
     * "result" extra.
     */
    private void openCalculator(View view) {
        if (activity != null) {
            Intent intent = new Intent(context, Events.class);
            activity.startActivityForResult(intent, 1);
        }
    }

    private static void dismissAlert(AlertDialog dlg, View view) {
        dlg.dismiss();
    }

    /**
     * The dialog is dismissed first, then the chosen action runs. Action 3 starts a new
     * MainActivity and finishes this one, so onCreate runs again with fresh premium state and
     * topics.
     */
    private void onDialogButtonClicked(boolean[] btnAcceptClicked, AlertDialog dlg, int actionAcceptButton, View view) {
        btnAcceptClicked[0] = true;
        dlg.dismiss();

        if (actionAcceptButton == 1) // REMOVE ADS
            showPremiumContent();
        else if (actionAcceptButton == 2) { // VISIT PLAY STORE
            try {
                // Opens the store page of the package named in FileHelper.APP_PACKAGE; a toast
                // reports the error when no app can handle the market scheme.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + FileHelper.APP_PACKAGE)));
            } catch (ActivityNotFoundException error) {
                showToast("ERROR: " + error);
            }

        } else if (actionAcceptButton == 3) { // RESTART ACTIVITY
            startActivity(new Intent(context, MainActivity.class));
            finish();
        }
    }

    private void onDialogDismissed(DialogInterface dialog) {
        btnNotification.setClickable(false);
    }

    /**
     * The review is marked done once the flow completes, whatever the outcome, so
     * maybeRequestReview does not ask again.
     */
    private void onReviewFlowFinished(Task result) {
        ts.setReviewDone();
    }

    /**
     * Launches the review flow only if the request task succeeded; a failed request or any
     * exception is dropped without a message.
     */
    private void requestReview(
        final ReviewManager manager, final Task task) {
        try {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                Task flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(this::onReviewFlowFinished);
            }
        } catch (Exception ignored) {
        }
    }

    private void onRemoveAdsClicked(View view) {
        showPremiumContent();
    }

    private void onVisitAppClicked(View view) {
        // The app name and the download word are wrapped in bold coloured font tags and passed as
        // format arguments; setHtmlText inside showDialog renders them.
        String appName = "<font color=\"#f3576c\"><b>" + getString(R.string.baby_name_app) + "</b></font>";
        String download = "<font color=\"#f3576c\"><b>" + getString(R.string.download) + "</b></font>";

        // COLOR APP NAME IN MESSAGE AND SHOW DIALOG
        showDialog(R.string.baby_name_app, getString(R.string.visit_app_message, appName, download), R.string.download, R.string.not_now, 2);

    }

    /**
     * Reads the stored flag before flipping it, so the view changes to the opposite of the old
     * state and the flag then matches the view.
     */
    private void onToggleCalculator(View view) {
        if (ts.isCalculatorVisible()) {
            calculatorBox.setVisibility(View.GONE);
            btnShowCalculator.setColorFilter(colorGray, PorterDuff.Mode.SRC_IN);
        } else {
            calculatorBox.setVisibility(View.VISIBLE);
            btnShowCalculator.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
        }
        ts.toggleCalculatorVisible();
    }

    /**
     * Code 2 opens this app's store page; like code 11, it then marks the app as evaluated in
     * handleMenuAction.
     */
    private void onRateUsClicked(View view) {
        handleMenuAction(2);
    }

    private void onItNeedsClicked(View view) {
        handleMenuAction(11);
    }

    private void onCloseStoreClicked(View view) {
        showMainContent();
    }

    private void onMoreClicked(View view) {
        showMainMenu();
    }




    /**
     * State 1 is acknowledged and state 2 gets a pending notice; any other state is ignored.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == 1) { // PURCHASED
            consumePurchase(purchase);
        } else if (purchase.getPurchaseState() == 2) { // PENDING
            showSnackbar(getString(R.string.item_purchased_pending));
        }
    }

    /**
     * The order of these strings must match the cases in onMenuItemSelected.
     */
    public void showMainMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setItems(new String[]{getString(R.string.menu_import), getString(R.string.menu_export),
            getString(R.string.more_apps), getString(R.string.contact_us), getString(R.string.privacy_policy)}, (dialog, which) -> onMenuItemSelected(dialog, which));

        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> cancelMenuDialog(dialog, which));
        builder.setCancelable(true);
        builder.show();
    }



    /**
     * Lets the user pick any openable local file; request code 2 sends the chosen Uri to
     * importData through onActivityResult.
     */
    private void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        if (activity != null) activity.startActivityForResult(intent, 2);
    }

    /**
     * Storage permissions are requested only on API 23 and up, and only when read access is
     * missing. The export menu is shown right away without waiting for the permission result.
     */
    public void showExportMenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(new String[]{getString(R.string.to_location), getString(R.string.export_to_drive)}, (dialog, which) -> onExportChoice(dialog, which));
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> cancelExportDialog(dialog, which));

        builder.setCancelable(true);
        builder.show();

    }

    /**
     * A save failure is logged and shown. A false return from saveToDownloads shows nothing.
     */
    private void saveOrShareFile(int mode) {
        // Mode 1 writes the JSON export to the downloads folder, mode 2 hands it to
        // FileHelper.shareFile, and any other mode does nothing.
        if (mode == 1)
            try {
                if (FileHelper.saveToDownloads(db.exportToJson(), context))
                    showSnackbar(getString(R.string.file_save_in_download_path));

            } catch (IOException e) {
                e.printStackTrace();
                showSnackbar(getString(R.string.file_not_saved));
            } else if (mode == 2) {
            FileHelper.shareFile(db.exportToJson(), context);
        }

    }

    /**
     * Code 2 opens this app's store page, 11 opens an email draft, 12 opens the privacy page, and
     * anything else opens a publisher search. Only codes 2 and 11 reach the end, where the app is
     * marked as evaluated and the rate prompt is hidden; the other branches return early.
     */
    public void handleMenuAction(int menuItem) {
        if (menuItem == 2) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException error) {
                showToast("ERROR: " + error);
            }
        } else if (menuItem == 11) {
            String subject = getString(R.string.app_name) + ": " + getString(R.string.eval_mail_subject);
            String[] emails = new String[]{FileHelper.SUPPORT_EMAIL};
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:")); // only email apps should handle this
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_EMAIL, emails);
            // The email intent is started only if some app can handle it; otherwise nothing
            // happens and the rate prompt is still dismissed.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }

        } else if (menuItem == 12) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.calculator-apps.example/privacy/")));
            } catch (ActivityNotFoundException error) {
                showSnackbar("ERROR: " + error);
            }
            return;
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher")));
            } catch (ActivityNotFoundException error) {
                showToast("ERROR: " + error);
            }
            return;
        }
        ts.setEvaluated();
        textMessageEvaluate.setVisibility(View.GONE);
        btnItNeeds.setVisibility(View.GONE);
        btnRateUs.setVisibility(View.GONE);
    }

    /**
     * Acknowledges the purchase; on success the premium state is saved and a thank-you dialog shown.
     */
    void consumePurchase(Purchase purchase) {
        // The acknowledgement is keyed by the purchase token, and its result goes to
        // handlePurchaseResult together with the purchase.
        AcknowledgePurchaseParams consumeParams =
            AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        billingClient.acknowledgePurchase(consumeParams,
            billingResult -> handlePurchaseResult(purchase, billingResult));
    }

    /**
     * With showPresets true it shows the preset title list; with false it shows a single text
     * field. Both paths end in addTopic, and the dialog can only be closed with its buttons.
     */
    public void showTopicDialog(boolean showPresets) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // These paddings go to setPadding as raw pixels, without dpToPx.
        int[] p = new int[]{10, 20, 10, 20};
        LinearLayout ly = new LinearLayout(context);
        ly.setOrientation(LinearLayout.VERTICAL);
        if (showPresets) {
            String[] topics = new String[]{
                getString(R.string.topic_food), getString(R.string.topic_toy), getString(R.string.topic_bath),
                getString(R.string.topic_accessories_mom), getString(R.string.topic_care),
                getString(R.string.topic_hygiene),
                getString(R.string.topic_hospital), getString(R.string.topic_transport), getString(R.string.topic_baby_room),
                getString(R.string.topic_clothes), getString(R.string.other_topic)};

            builder.setItems(topics, (dialog, which) -> onTopicSelected(topics, dialog, which));
        } else {
            EditText text = new EditText(context);
            text.setPadding(p[0], p[1], p[2], p[3]);
            text.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            text.setHint(R.string.other_topic);
            text.setHintTextColor(colorHint);
            text.setBackgroundColor(transparent);
            text.setTypeface(Typeface.DEFAULT_BOLD);

            ly.addView(text);
            TextView divider = new TextView(context);
            divider.setHeight(1);
            divider.setBackgroundColor(colorHint);

            ly.addView(divider);
            builder.setView(ly);
            builder.setPositiveButton("OK", (dialog, which) -> onCustomTopicEntered(text, dialog, which));
        }
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> cancelTopicDialog(dialog, which));
        builder.setCancelable(false);
        builder.show();
    }


    public void showToast(String msg) {
        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Brings back the topic view with the try-premium bar gone. The dialog's accept action 3
     * restarts the activity so onCreate reads the new premium state and hides the ad.
     */
    public void showThankYou() {
        contentPremium.setVisibility(View.GONE);
        contentMain.setVisibility(View.VISIBLE);
        contentTryPremium.setVisibility(View.GONE);
        showDialog(R.string.thank_you, getString(R.string.item_bought_message), R.string.alright, 0, 3);
    }

    /**
     * Sets a two-column grid, then reads topics and builds the adapter on a worker thread. The
     * adapter field is assigned before the UI post, so later UI code sees the loaded adapter.
     * sortFilter and topicIDFilter are passed straight to db.getTopics; onCreate passes 0 and 0.
     */
    public void loadTopicList(int sortFilter, int topicIDFilter) {
        GridLayoutManager llm = new GridLayoutManager(context, 2);
        rv.setLayoutManager(llm);
        new Thread() {
            @Override
            public void run() {
                adapter = new TopicAdapter(db.getTopics(sortFilter, false, topicIDFilter), ts,0,
                    colorHint, transparent, themeColor, context, listener);

                runOnUiThread(() -> updateTopicList(adapter));
            }

            private void updateTopicList(TopicAdapter adapter) {
                rv.setAdapter(adapter);

                updateEmptyState();
            }
        }.start();
    }

    /**
     * The horizontal strip is filled only when the name menu is both enabled and visible in ts,
     * with three fixed entries.
     */
    public void showNameCategories() {
        if (ts.isNameMenuEnabled() && ts.isNameMenuVisible()) {
            List<HorizontalMenuItem> hmList = new ArrayList<>();
            hmList.add(
                new HorizontalMenuItem(3, getString(R.string.female_names), getString(R.string.female_names_sub), 2, R.drawable.ic_nmf_200dp)
                );
            hmList.add(
                new HorizontalMenuItem(4, getString(R.string.male_names), getString(R.string.male_names_sub), 1, R.drawable.ic_nmm_200dp)
                );
            hmList.add(
                new HorizontalMenuItem(2, getString(R.string.fav_names), getString(R.string.fav_names_sub), 0, R.drawable.ic_heart_200dp)
                );

            RecyclerView mItemList = findViewById(
                R.id.recyclerViewHor);
            LinearLayoutManager layoutManager = new LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false);
            mItemList.setNestedScrollingEnabled(false);
            mItemList.setLayoutManager(layoutManager);

            mItemList.setAdapter(new HorizontalMenuAdapter(hmList, context, false, 2));
        }

    }

    /**
     * Toggles the grid against the empty-state icon and text based on the adapter's count. The
     * progress bar is hidden and the grid made opaque even while the adapter is still null.
     */
    public void updateEmptyState() {
        if (adapter != null) {
            if (adapter.getItemCount() == 0) {

                rv.setVisibility(View.GONE);
                emptyTopicsIcon.setVisibility(View.VISIBLE);
                emptyTopicsText.setVisibility(View.VISIBLE);
            } else {
                rv.setVisibility(View.VISIBLE);
                emptyTopicsIcon.setVisibility(View.GONE);
                emptyTopicsText.setVisibility(View.GONE);
            }
        }
        rv.setAlpha(1f);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Requests details for four fixed in-app product ids; showSkuDetails adds them to skus and
     * shows them in the rvPurchases list. The local rv shadows the topic grid field.
     */
    private void loadPurchases() {
        List<SkuItem> skus =
            new ArrayList<SkuItem>();

        List<String> skuList = new ArrayList<>();
        RecyclerView rv;
        rv = findViewById(
            R.id.rvPurchases);
        skuList.add("only_child");
        skuList.add("twins");
        skuList.add("triplets");
        skuList.add("quadruplets");

        // list your items here
        skuParams =
            SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType("inapp");

        billingClient.querySkuDetailsAsync(
            skuParams.build(),
            (result, skuDetailsList) -> showSkuDetails(skus, rv, result, skuDetailsList)
        );
    }

    /**
     * Non-premium users see the bell; premium users instead lose the try-premium bar.
     */
    private void updateNotificationIcon() {
        if (!ts.isPremium()) {

            btnNotification.setVisibility(View.VISIBLE);
        } else {
            contentTryPremium.setVisibility(View.GONE);

        }
    }

    /**
     * db.updateProgressCounts runs before the percentage is read from ts. The task count is stored
     * after the text is set, and a value of exactly 100 switches to the theme background with
     * white text.
     */
    private void updateProgress() {
        db.updateProgressCounts();
        int progress = ts.getProgress();
        notifyMessage.setText(
            getString(R.string.show_progress, progress));

        // show current progress and access db to get tasks count
        ts.setTaskCount(db.countTasks());

        if (progress == 100) {
            notifyMessage.setBackground(ContextCompat.getDrawable(context, R.drawable.status_bar_theme));
            notifyMessage.setTextColor(Color.WHITE);
        } else {
            notifyMessage.setBackground(ContextCompat.getDrawable(context, R.drawable.status_bar_white));
            notifyMessage.setTextColor(colorGray);
        }
    }

    /**
     * A null status leaves the view's current text unchanged.
     */
    private void updateCalcStatus() {

        if ((ts.getCalcStatus() != null))
            calcStatus.setText(ts.getCalcStatus());
    }

    /**
     * Adds a topic (title cut to 40 characters) to the database and shows it in the list.
     */
    private void addTopic(String title) {
        // The length cap runs before the empty check. For example, a 45-character title keeps its
        // first 40 characters; the caller trims spaces, so a blank entry arrives empty and is
        // skipped.
        if (title.length() > 40) title = title.substring(0, 40);
        if (!title.isEmpty()) {
            boolean added = db.insertTopic(title, false, 0);
            if (added) {
                // After a successful insert, the topic given to the adapter comes from
                // db.getTopic(0, true, true). This needs a loaded adapter, which onFabClicked
                // checks before opening the dialog.
                Topic topic = db.getTopic(0, true, true);
                adapter.addTopic(topic);
                updateEmptyState();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                if (result != null) {
                    if (result.equals("TASK_LIST")) {
                        updateProgress();
                        updateBell();
                        int topicID = data.getIntExtra("id", 0);
                        if (adapter != null) {
                            Topic topic = db.getTopic(topicID, false, true);
                            adapter.updateTopic(topic);
                        }
                        maybeRequestReview();
                    } else if (result.equals("CALC"))
                        updateCalcStatus();
                }
            }
        } else if ((requestCode == 2) && (resultCode == RESULT_OK)) {

            importData(data.getData(), context);
        }
    }

    @Override
    public void onItemAction(int itemId, int parentId, int topicId, String itemTitle, int action) {
        if (action == 0) {
            updateProgress();
            fab.hide();
            Snackbar.make(findViewById(R.id.placeSnackbar),
                getString(R.string.item_was_removed, itemTitle), Snackbar.LENGTH_LONG)
                .addCallback(
                    new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar transientBottomBar, int event) {
                            fab.show();
                            // UNDO clicked
                            if ((event == DISMISS_EVENT_ACTION)) {
                                if (db.setActive(itemId, 1)) {
                                    adapter.restoreTopic(db.getTopic(itemId, false, false));
                                    ts.onItemRestored(parentId);
                                    updateProgress();
                                }
                                // TIMEOUT
                            } else if (event == DISMISS_EVENT_TIMEOUT)
                                db.deleteInactiveTopics();
                        }
                    })
                .setBackgroundTint(themeColorDark)
                .setTextColor(Color.parseColor("#FFFFFF"))
                .setAction(R.string.undo, view -> onUndoClicked(view))
                .setActionTextColor(Color.parseColor("#000000"))
                .show();
        } else if (action == 1) {
            showSnackbar("date: " + itemTitle);
        }
    }

    @Override
    public void onBackPressed() {
        if (mainVisible) {
            if (exitModePending) super.onBackPressed();
            else {
                exitModePending = true;
                showToast(getString(R.string.press_again_to_exit));
                // A Handler with no arguments binds to this thread's looper, which is the UI
                // thread here.
                new Handler().postDelayed(this::resetExitFlag, 2000);
            }
        } else
            showMainContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initViews();
        updateNotificationIcon();
        loadTopicList(0, 0);
        showNameCategories(); //categories
        initBilling();

        calculatorBox.setOnClickListener(
                this::openCalculator);

        if (!ts.isPremium()) {

            // Initialize the Google Mobile Ads SDK
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            // Load an ad into the AdMob banner view.
            adView = findViewById(
                R.id.adView);
            AdRequest adRequest =
                new AdRequest.Builder()
                    .build();

            adView.loadAd(adRequest);

        } else {
            adView = findViewById(
                R.id.adView);
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Enables pending purchases, and purchase updates go to handlePurchases. When setup returns
     * OK, it loads product details and queries the owned in-app purchases. Exceptions thrown while
     * building or connecting are only logged.
     */
    private void initBilling() {
        try {
            // CREATE A NEW PURCHASE ( when you buy an item, this is the listener )
            purchasesUpdatedListener = (billingResult, purchases) -> handlePurchases(billingResult, purchases);

            // START CONNECTION WITH BILLINGCLIENT
            billingClient =
                BillingClient.newBuilder(activity)
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();

            billingClient.startConnection(
                new BillingClientStateListener() {

                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == 0) { // OK
                            // CONSUME AND LOAD ALL AVAILABLE PURCHASES
                            loadPurchases();
                            billingClient.queryPurchasesAsync(
                                "inapp",
                                (result, purchases) ->
                                    processPurchases(result, purchases));
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                    }

                    // The query result code is ignored; every purchase in state 1 is acknowledged
                    // again through consumePurchase.
                    private void processPurchases(
                        BillingResult billingResult, List<Purchase> purchasesList) {
                        if (purchasesList != null) {

                            for (Purchase purchase : purchasesList) {
                                if (purchase.getPurchaseState() == 1) // PURCHASED
                                    consumePurchase(purchase);
                            }
                        }
                    }
                });
        } catch (Exception ex) {
            Log.e("BABY DAY ERROR", "INITIALIZE BillingClient: " + ex);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        menu.setGroupVisible(R.id.group_topic, false);
        menu.setGroupVisible(R.id.group_form, false);

        return true;
    }
}
