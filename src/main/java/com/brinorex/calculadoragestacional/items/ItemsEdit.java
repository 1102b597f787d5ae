/*
 * Shows the goals of one topic passed in the "topics" intent extra, and lets the user add goals or
 * edit the topic title and description through a dialog. The topic id and the current title,
 * description and counts live in static TopicState fields, which populateTopic, saveTopicTitle,
 * saveTask and goBackToList read and write. The goal list is built on a worker thread into
 * taskAdapter and attached on the UI thread; onGoalChanged and updateEmptyState then keep the
 * progress circle, the count and the empty placeholder in step. For non-premium users a banner and
 * an interstitial are loaded, and the interstitial is shown on leaving if one has loaded.
 */
package com.brinorex.calculadoragestacional.items;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorex.calculadoragestacional.PreferencesManager;
import com.brinorex.calculadoragestacional.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import util.TopicListener;
import util.TopicState;

import java.util.ArrayList;

import tasklist.TaskAdapter;

import data.TopicDao;

import model.Topic;

/**
 * This classes purpose is to "draw" a list of all the "Goals" inside a selected "Topic",
 * plus the dialog which gives opportunity to add a new "Goal" or edit the present "Topic".
 **/
public class ItemsEdit extends AppCompatActivity implements TopicListener {

    // Definir variáveis
    private Context context;
    private TopicDao database;
    /**
     * Written by the loading thread and read on the UI thread, hence volatile; it stays null until
     * the worker in loadTasks finishes.
     */
    private volatile TaskAdapter taskAdapter;
    private ProgressBar taskListProgress, goalProgress;
    private FloatingActionButton addTaskButton;
    private TextView goalCount, emptyText, topicDescription;
    private ImageView emptyIcon;
    private LinearLayoutManager layoutManager;
    private Intent intent;
    private SharedPreferences sharedPreferences;
    private PreferencesManager settings;
    private TopicListener listener;
    private Toolbar toolbar;

    private String logTag = "xbabyx";
    /**
     * Topic taken from the intent extra; it stays null when the activity starts without one.
     */
    private Topic topicsData = null;
    boolean exit = false;

    private int themeColor, accentColor, textColor, grayColor,
            transparentColor, hintColor, themeDarkColorValue;

    // Ads
    private AdView mAdView;
    private FrameLayout adContainerView;
    /**
     * Filled in onCreate from a string resource before any banner is loaded.
     */
    private String mAdUnitId = "";
    /**
     * Makes loadBannerAd run on the first layout pass only, so later layout passes don't request
     * another banner.
     */
    private boolean initialLayoutComplete = false;
    /**
     * Set only between a successful load and the moment the ad is shown; goBackToList shows it
     * only when it is set.
     */
    private InterstitialAd mInterstitialAd;

    //Carregar um anúncio intersticial;
    private void loadInterstitialAd() {

        // Load failures arrive through onAdFailedToLoad and clear the field; the catch only logs
        // exceptions thrown while starting the request.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, getString(R.string.adInterstitial1), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            // The content callback is attached as soon as the ad exists, before it
                            // can be shown.
                            setAdCallback();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            mInterstitialAd = null;
                        }
                    });
        } catch (Exception e) {
            Log.i(logTag, "ERRO: " + e);
        }
    }

    //Callbacks do anúncio intersticial;
    private void setAdCallback() {

        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(logTag, "The ad was dismissed.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d(logTag, "The ad failed to show.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Cleared once the ad is shown, so the same ad is not shown a second time.
                mInterstitialAd = null;
                Log.d(logTag, "The ad was shown.");
            }
        });
    }


    /**
     * Salva uma tarefa ou atualiza o tópico atual;
     *
     * @param taskMode  Indica se estamos salvando uma tarefa (true) ou o tópico (false);
     * @param editText  Obter o valor inserido em AlertDialog;
     * @param input     Obter o valor inserido na descrição em AlertDialog;
     */
    private void saveFromDialog(boolean taskMode,
                                EditText editText, EditText input,
                                DialogInterface dialog, int id) {

        // taskMode true saves a new task, false edits the topic. The dialog and id arguments are
        // not used.
        if (taskMode) {

            // Save task;
            saveTask(editText);
        } else {

            // Update Topic title;;
            saveTopicTitle(editText, input);
        }
    }

    private static void cancelDialog(DialogInterface dialog, int which) {

        // Cancelar AlertDialog;
        dialog.cancel();
    }

    //Inflar AlertDialog.BuilderTopic ou Task;
    public void showTaskDialog(boolean taskMode, int dialogTitleId) {

        // Opens the same dialog empty, with the resource string as the hint; in task mode only the
        // name field is shown.
        showTopicDialog("", "", getString(dialogTitleId), taskMode);
    }

    /**
     * Builds the dialog in code: a bold name field, a description field in topic mode, and a
     * 1-pixel divider. OK hands both fields to saveFromDialog, which decides by taskMode what to
     * save.
     */
    public void showTopicDialog(String titleText, String summaryText,
                                String dialogTitle, boolean taskMode) {

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);

        int paddings[] = new int[]{10, 20};
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        EditText editText = new EditText(context);
        editText.setPadding(paddings[1], paddings[1], paddings[1], paddings[1]);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editText.setText(titleText);
        editText.setHint(dialogTitle);
        editText.setHintTextColor(hintColor);
        editText.setBackgroundColor(transparentColor);
        editText.setTypeface(Typeface.DEFAULT_BOLD);
        ll.addView(editText);

        // Created in both modes so the OK lambda always has a field to capture; it is only filled
        // and laid out when editing the topic.
        EditText input = new EditText(context);

        if (!taskMode) {
            input.setPadding(paddings[1], paddings[1], paddings[1], paddings[1]);
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            input.setText(summaryText);
            input.setTextColor(textColor);
            input.setHint(R.string.insert_description);
            input.setHintTextColor(hintColor);
            input.setBackgroundColor(transparentColor);
            input.setLines(1);
            input.setMaxLines(4);
            input.setSingleLine(false);
            input.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
            input.setGravity(Gravity.TOP | Gravity.START);

            // Limits typing to 120 characters; saveTopicTitle still cuts the saved description at
            // 200.
            InputFilter filterArray[] = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(120);
            input.setFilters(filterArray);
            ll.addView(input);
        }

        TextView line = new TextView(context);
        line.setHeight(1);
        line.setBackgroundColor(Color.parseColor("#d8d8d8"));
        ll.addView(line);

        alertDialogBuilderUserInput.setView(ll);

        // set dialog buttons
        alertDialogBuilderUserInput
                .setPositiveButton("OK", (dialog, id) -> saveFromDialog(taskMode, editText, input, dialog, id))
                .setNegativeButton(android.R.string.cancel, (dialog, id) -> cancelDialog(dialog, id));

        // Tapping outside or pressing back does not close the dialog; only OK or Cancel do.
        alertDialogBuilderUserInput.setCancelable(false);
        alertDialogBuilderUserInput.show();
    }

    /**
     * Runs from the global-layout listener, so getAdSize can read the container's real width.
     */
    private void loadBannerAd() {

        mAdView.setAdUnitId(mAdUnitId);

        // Set the adaptive banner size.
        AdSize adSize = getAdSize();
        mAdView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Computes the adaptive banner width in density-independent pixels. On API 30 and up it uses
     * the container width, falling back to the window width before layout; below that it uses the
     * display width. For example, 1080 pixels at density 2.75 gives a 392 dp banner.
     */
    private AdSize getAdSize() {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            Rect windowMetrics = getWindowManager().getCurrentWindowMetrics().getBounds();
            // Width in pixels; it reads 0 until the container has gone through its first layout
            // pass.
            float adWidthPixels = adContainerView.getWidth();

            // If the ad hasn't been laid out, default to the full window width.
            if (adWidthPixels == 0) {
                adWidthPixels = windowMetrics.width();
            }

            float density = getResources().getDisplayMetrics().density;
            int adWidth = (int) (adWidthPixels / density);

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }

        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // Salvar novo título/descrição para Topic;
    private void saveTopicTitle(EditText editText, EditText input) {

        // Salvar título em um objeto temporário;
        String titleText = editText.getText().toString().trim();
        // The trimmed title is cut to 40 characters and the trimmed description to 200.
        if (titleText.length() > 40) titleText = titleText.substring(0, 40);

        // Salvar descrição em um objeto temporário;
        String descriptionText = input.getText().toString().trim();
        if (descriptionText.length() > 200) descriptionText = descriptionText.substring(0, 200);

        // An empty title cancels the whole save, description included.
        if (titleText.isEmpty()) return;

        // The toolbar, the description view and TopicState change only when the database update
        // succeeds, so the screen only shows text the database accepted.
        boolean result = database.updateTopic(TopicState.currentTopicId, titleText, descriptionText);
        if (result) {

            // Atualizar título na Toolbar;
            toolbar.setTitle(titleText);
            topicDescription.setText(descriptionText);
            TopicState.currentTitle = titleText;
            TopicState.currentDescription = descriptionText;
        }
    }

    /**
     * Names are cut to 60 characters and empty ones are dropped. The counts are read before the
     * insert, so their total is the old goal count. After a successful insert the list is reloaded
     * from the database and the progress views get total + 1: 4 goals with 1 done become 5 with 1
     * done, shown as 20%.
     */
    public void saveTask(EditText editText) {

        String taskName = editText.getText().toString();
        if (taskName.length() > 60) taskName = taskName.substring(0, 60);
        if (taskName.length() == 0) return;

        // Save task in object;
        int totalTasks, totalDone;
        ArrayList<Integer> counts = database.getTopicCounts(TopicState.currentTopicId, false);

        boolean result = database.insertTopic(taskName, TopicState.taskMode, TopicState.currentTopicId);
        if (result) {

            // Update RecyclerView;
            taskAdapter.setTopic(database.getTopic(TopicState.currentTopicId, true, false));

            // Atualizar estado da lista vazia;
            updateEmptyState();

            // Save number of goals;
            if (counts != null) {

                totalTasks = counts.get(0);
                totalDone = counts.get(1);

                // Incrementar número de goals em DB;
                database.incrementGoals(TopicState.currentTopicId, totalTasks);

                // Sinalizar alteração;
                settings.setChangeFlag(1);

                // Atualizar TextViews;
                onGoalChanged(TopicState.currentTopicId, false,
                        false, totalTasks + 1, totalDone, false);
            }
            editText.setText("");
        }
    }

    // Atualiza TextViews e progressbar;
    @Override
    public void onGoalChanged(int id, boolean canReset, boolean toFront,
                              int goalTotal, int goalDone, boolean readOnly) {

        // Integer percentage with both zero cases guarded: 2 done of 3 gives 66, and a total of 0
        // gives 0 instead of dividing by zero.
        int goalPercentage = 0;
        if (goalDone != 0 && goalTotal != 0) goalPercentage = (goalDone * 100) / goalTotal;
        goalProgress.setProgress(goalPercentage);
        goalCount.setText(String.format("%s", goalTotal));

        // Also hides the loading spinner and toggles the empty placeholder for the new item count.
        updateEmptyState();
    }

    /**
     * Resetting topicLoaded makes the next topic opened copy its fields from its intent extra in
     * populateTopic. The result carries "TASK_LIST", the topic id and the list position received
     * in the intent, which is 0 if absent.
     */
    public void goBackToList() {

        // Voltar para a lista;
        TopicState.topicLoaded = 0;
        int position = intent.getIntExtra("position", 0);
        Intent mainActivity = new Intent();
        mainActivity.putExtra("result", "TASK_LIST");
        mainActivity.putExtra("id", TopicState.currentTopicId);
        mainActivity.putExtra("position", position);
        setResult(Activity.RESULT_OK, mainActivity);

        // The result is already set before the interstitial is shown and the activity finishes.
        if (mInterstitialAd != null)
            mInterstitialAd.show(this);

        finish();
    }

    // Sair ao clicar na seta inferior;
    @Override
    public void onBackPressed() {
        goBackToList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_form);
        // Read before initBannerAds, since loadBannerAd uses it for the banner unit.
        mAdUnitId = getString(R.string.adBannerTasks);

        // Reference objects;
        context = this;
        listener = this;
        adContainerView = findViewById(R.id.frameAds);
        sharedPreferences = getSharedPreferences(PreferencesManager.PREFS_NAME, MODE_PRIVATE);
        database = new TopicDao(context, null);
        settings = new PreferencesManager(sharedPreferences);
        accentColor = ContextCompat.getColor(context, R.color.color6);
        textColor = ContextCompat.getColor(context, R.color.text1);
        hintColor = ContextCompat.getColor(context, R.color.colorHint);
        grayColor = ContextCompat.getColor(context, R.color.colorGray);
        themeColor = ContextCompat.getColor(context, R.color.colorTheme0);
        themeDarkColorValue = ContextCompat.getColor(context, R.color.colorThemeDark);
        transparentColor = ContextCompat.getColor(context, android.R.color.transparent);
        toolbar = findViewById(R.id.toolbar_form);
        taskListProgress = findViewById(R.id.task_list_progress);
        goalCount = findViewById(R.id.goal_count);
        goalProgress = findViewById(R.id.goal_circle_progress);
        goalsList = findViewById(R.id.recyclerViewGoals);
        layoutManager = new LinearLayoutManager(context);
        goalsList.setLayoutManager(layoutManager);
        // Decoração que não desenha nada;
        goalsList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {
            @Override
            public void onDraw(Canvas c, RecyclerView parent,
                          RecyclerView.State state) { }
        });
        addTaskButton = findViewById(R.id.fab_task);
        topicDescription = findViewById(R.id.topicDescription);
        emptyIcon = findViewById(R.id.icon_empty_tasks);
        emptyText = findViewById(R.id.text_empty_tasks);

        // Get selected Topic from first;
        intent = getIntent();

        // If there is a Topic;
        if (intent.hasExtra("topics")) {

            // Initiate Banner ads;
            initBannerAds();

            // Imprimir tópico registrado em TopicState;
            topicsData = (Topic) intent.getSerializableExtra("topics");
            // populateTopic needs topicsData from the extra and stores the id that loadTasks
            // reads, so it runs before loadTasks. Without a "topics" extra no ads, list or add
            // handler are set up.
            populateTopic();

            // Add an item; onAddTaskClick;
            addTaskButton.setOnClickListener(view -> onAddTaskClick(view));

            // Put the taskAdapter with the selectedTopic Goals:
            loadTasks();
        }
    }

    private void onAddTaskClick(View view) {
        // The new task goes into the adapter, which the background load creates.
        if (taskAdapter != null) showTaskDialog(true, R.string.new_task);
    }

    // Fill card with selected Topic data;
    public void populateTopic() {

        // The id always comes from the extra. Title, category, counts and description are copied
        // only while topicLoaded is 0, so after the first load the TopicState values, which
        // saveTopicTitle updates, take precedence until goBackToList resets the flag.
        TopicState.currentTopicId = topicsData.getId();

        // Imprimir tópico que foi clicado pela primeira vez;
        if (TopicState.topicLoaded == 0) {

            TopicState.topicLoaded = 1;
            TopicState.currentTitle = topicsData.getTitle();
            TopicState.currentCategory = topicsData.getCategory();
            TopicState.currentGoalTotal = topicsData.getGoalTotal();
            TopicState.currentGoalDone = topicsData.getGoalDone();
            TopicState.currentDescription = topicsData.getDescription();
        }
        // Imprimir título em Toolbar, utilizando o objeto registrado em TopicState;
        toolbar.setTitle(TopicState.currentTitle);
        setSupportActionBar(toolbar);

        // Obter descrição do topico;
        topicDescription.setText(TopicState.currentDescription);

        // Atualizar porcentagem principal principal;
        int goalPercentage = 0;

        // Evitar (factor/0);
        if ((topicsData.getCompletedGoals() != 0)) {

            // Percentage from the extra's counts; for example, 3 of 8 completed gives 37.
            goalPercentage = (topicsData.getCompletedGoals() * 100) / topicsData.getGoalCount();
        }
        goalProgress.setProgress(goalPercentage);
        goalCount.setText(String.format("%s", topicsData.getGoalCount()));

        // Cor StatusBar;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(themeDarkColorValue);
        }

        // Hide FAB button on scrolling;
        goalsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) { }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {

                // The add button is visible only while the list is at rest, and hides during any
                // drag or fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    addTaskButton.show();
                else
                    addTaskButton.hide();

                super.onScrollStateChanged(rv, newState);
            }
        });
    }

    /**
     * Assigned in onCreate before populateTopic and loadTasks use it.
     */
    private RecyclerView goalsList;

    //Carrega a lista de tarefas em segundo plano;
    private void loadTasks() {
        // The spinner stays up until updateEmptyState hides it after the adapter is attached.
        taskListProgress.setVisibility(View.VISIBLE);

        new Thread() {

            private void updateList() {
                goalsList.setAdapter(taskAdapter);
                updateEmptyState();
            }

            @Override
            public void run() {
                // The adapter and the database query it needs are built off the UI thread.
                taskAdapter = new TaskAdapter(
                        database.getTopics(TopicState.currentTopicId, false, 0),
                        settings,
                        listener,
                        themeColor,
                        hintColor,
                        transparentColor,
                        themeColor,
                        topicsData.getTaskList(),
                        TopicState.sortOrder
                );

                // The adapter is attached and the empty state updated on the UI thread, since
                // views may only be changed there.
                runOnUiThread(() -> updateList());
            }
        }.start();
    }

    /**
     * Hides the spinner and shows the empty icon and text only when the adapter holds no items; it
     * reads taskAdapter, which loadTasks builds.
     */
    public void updateEmptyState() {
        taskListProgress.setVisibility(View.GONE);
        int visibility;
        visibility = (taskAdapter.getItemCount() == 0) ? View.VISIBLE : View.GONE;
        emptyText.setVisibility(visibility);
        emptyIcon.setVisibility(visibility);
    }

    // Definir menu option and properties;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shows the form menu group and hides the topic group of the shared menu resource.
        getMenuInflater().inflate(R.menu.main, menu);

        // Define os grupos de menus que vamos manipular;
        menu.setGroupVisible(R.id.group_form, true);
        menu.setGroupVisible(R.id.group_topic, false);
        return true;
    }

    @Override
    public void onDestroy() {
        // The banner view exists only for non-premium users once the ad setup has run; the null
        // checks here and in onPause and onResume cover the other cases.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    // Definir ação caso uma MenuOption for clicada;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Voltar;
            case android.R.id.home:
                goBackToList();
                break;

            // The edit dialog opens prefilled with the TopicState title and description, using the
            // current title as the hint.
            case R.id.action_etitle:

                // Editar título (título, descrição, modo);
                showTopicDialog(TopicState.currentTitle, TopicState.currentDescription,
                        TopicState.currentTitle, false);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The worker thread only posts a message to a main-looper Handler, so all ad setup, including
     * view creation, runs on the UI thread. The banner view is added to the container, then a
     * global-layout listener loads it once the container has a width, while the interstitial load
     * starts right away. Premium users get the container hidden.
     */
    private void initBannerAds() {
        if (!settings.isPremium()) {
            // INICIALIZAR ANÚNCIOS;
            new Thread() {
                @Override
                public void run() {

                    Handler mHandler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {

                            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                                @Override
                                public void onInitializationComplete(InitializationStatus initializationStatus) {
                                }
                            });

                            // Create a new ad view.
                            mAdView = new AdView(context);
                            adContainerView.addView(mAdView);

                            // Garantir que o layout foi definido antes de pedir a largura do container;
                            adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(
                                    new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            if (!initialLayoutComplete) {
                                                initialLayoutComplete = true;

                                                loadBannerAd();
                                            }
                                        }
                                    });
                            loadInterstitialAd();
                        }
                    };
                    // The message contents are not read; sending it only triggers handleMessage on
                    // the main thread.
                    mHandler.obtainMessage(0, "").sendToTarget();
                }
            }.start();
        } else {
            adContainerView.setVisibility(View.GONE);
        }
    }
}
