/*
 * Shows a pregnancy calculator screen. The user picks the start date of the last cycle and a cycle
 * length, and the activity derives the due date and the current week, stores them through
 * PreferencesManager, and lists dated pregnancy events in a RecyclerView. Both pickers report back
 * through onResult, which recomputes the values, refreshes the text views and reloads the list.
 * The chosen date is kept as a string where "0" means nothing has been chosen yet. Closing by back
 * or home returns "CALC" as the activity result.
 */
package com.brinorex.calculadoragestacional.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorex.calculadoragestacional.MainActivity;
import com.brinorex.calculadoragestacional.PreferencesManager;
import com.brinorex.calculadoragestacional.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import util.DateFormatter;
import util.DatePicker;
import util.ResultListener;

import java.util.Date;

import data.TopicDao;

import eventlist.EventsAdapter;

/**
 * This classes purpose, is a list which indicates the starting day of the
 * relevant events of a pregnancy.
 **/

public class Events extends AppCompatActivity implements ResultListener {

    private Context context;
    private TopicDao database;
    private TextView calcInput, calcTitle, cycleInput, calcStatus;
    private ResultListener callback;
    private RecyclerView eventsList;
    private EventsAdapter adapter;
    private DatePicker picker;
    private DateFormatter dateUtils;

    private SharedPreferences sharedPreferences;
    private PreferencesManager settings;
    private AdView mAdView;
    private ConstraintLayout boxEnxoval;

    /**
     * Cycle length in days, read from preferences. 28 is the neutral value: each day above or
     * below it shifts both the week count and the due date by one day.
     */
    private int cycle = 0, colorThemeDark;
    /**
     * Start date string in the form DateFormatter expects; "0" means no date has been chosen, and
     * updateDateViews and loadEvents check for it.
     */
    private String date = null;

    /**
     * origin selects the source: 1 delivers a new start date in startDate, 3 delivers a new cycle
     * length in position, and any other origin does nothing.
     */
    @Override
    public void onResult(int size, int position, int event, String startDate, int origin) {

       //Salva a data escolhida;
       if (origin == 1){
           date = startDate;
           // updateDueDate must run first because updateDateViews shows the weeks text that
           // updateDueDate stores.
           updateDueDate(date);
           updateDateViews(date);

           //Salvar data em Shared Preferences;
           settings.saveSelectedDate(date);
       } else if (origin == 3) {
           //Quando o ciclo menstrual é alterado;
           cycle = position;
           // cycle is set first so the recomputed due date uses the new length; with no date
           // chosen, only the views refresh.
           if (!date.equals("0")) updateDueDate(date);
           updateDateViews(date);

           //Salvar data em Shared Preferences;
           settings.saveCycleLength(position);

           //Atualizar ciclo na tela;
           cycleInput.setText(String.valueOf(cycle));

           picker.refresh();
       }
    }

    /**
     * Derives the current week and the due date from the start date and the cycle. With cycle 30
     * and 70 days elapsed, weeks = (70 - 2) / 7 = 9, and the due date lands 282 days after the
     * start date at noon. With cycle 28 the same input gives 10 weeks and 280 days.
     */
    private void updateDueDate(String date) {

        // Days from the start date to today, both given in the "date_int" form.
        long difference = dateUtils.daysBetween(date, dateUtils.format(new Date(), "date_int"));
        int weeks = (int) (difference - (cycle-28)) / 7;
        long newDateInMS = dateUtils.parseDate(date+" 12:00") + ((280+(cycle-28)) * 86400000L); //número mágico 86.400.000: 60*60*24*1000=milissegudos em 1dia; número mágico 280: dias de uma gestação normal;
        String dueDate = dateUtils.format(new Date(newDateInMS), "date_int");
        String text = dateUtils.format(new Date(newDateInMS), "day_months");

        calcStatus.setText(getString(R.string.x_the_arrival_date_is, text));
        settings.setWeeksText(getString(R.string.x_weeks, weeks));
        // The due date is stored as a "date_int" string so initViews can show it again on the next
        // launch without recomputing it.
        settings.setDueDateInt(dueDate);
    }

    /**
     * With a date, shows the date, the stored weeks text and the event list. With "0" it only
     * prompts for a date and leaves the title and the list as they are.
     */
    private void updateDateViews(String date) {

        if (!date.equals("0")) {

            calcInput.setText(dateUtils.formatDate(date+" 00:00"));
            calcTitle.setText(settings.getWeeksText());
            loadEvents(date);

        } else {

            calcInput.setText(R.string.choose_a_date);
        }
    }

    /**
     * Creates dateUtils and settings and loads date and cycle, which every other method reads, so
     * it has to run before them.
     */
    private void initViews() {
        context = this;
        callback = this;

        database = new TopicDao(this, null);
        dateUtils = new DateFormatter(context, callback);

        sharedPreferences = getSharedPreferences(PreferencesManager.PREFS_NAME, MODE_PRIVATE);
        settings = new PreferencesManager(sharedPreferences);
        date = settings.getSelectedDate();
        cycle = settings.getCycleLength();
        colorThemeDark = ContextCompat.getColor(context, R.color.colorThemeDark);

        eventsList = findViewById(R.id.rvEvents);
        calcInput = findViewById(R.id.edit_calc);
        calcTitle = findViewById(R.id.calc_title);
        calcStatus = findViewById(R.id.calc_status);
        cycleInput = findViewById(R.id.edit_cycle);
        cycleInput.setText(String.valueOf(cycle));

        // Restores the arrival text from the stored due date, so it is visible before any new date
        // is picked.
        if (!settings.getDueDateInt().equals("0")) {
            long dueDateInMS = dateUtils.parseDate(settings.getDueDateInt()+" 00:00");
            String text = dateUtils.format(new Date(dueDateInMS), "day_months");

            calcStatus.setText(getString(R.string.x_the_arrival_date_is, text));
        }

        //Cor da StatusBar;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(colorThemeDark);
        }
    }

    /**
     * Builds the adapter on a worker thread, since it reads event ranges from the database, then
     * attaches it on the UI thread. With "0" nothing is loaded and the list keeps whatever adapter
     * it had.
     */
    private void loadEvents(final String startDate) {

        if (!startDate.equals("0")) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            eventsList.setLayoutManager(mLayoutManager);

            //Cálculo de eventos e guia de desenvolvimento;
            new Thread() {

                private void updateList() {
                    eventsList.setAdapter(adapter);
                }

                @Override
                public void run() {
                    adapter = new EventsAdapter(
                            database.getEventRanges(),
                            settings.getWeeksText(),
                            cycle,
                            dateUtils.parseDate(startDate+" 12:00"),
                            dateUtils,
                            1,
                            callback,
                            context
                    );

                    // Views may only be changed on the UI thread, so the new adapter is attached
                    // there.
                    runOnUiThread(() -> updateList());
                }
            }.start();
        }
    }

    private void onCalcClick(View view) {

       dateUtils.openDatePicker(settings.getSelectedDate());
    }

    private void onPickerClick(View view) {

        picker.show(getSupportFragmentManager(), picker.getPickerTag());
    }

    /**
     * Starts MainActivity and finishes without setting a result, unlike finishWithResult.
     */
    private void openMainActivity(View view) {
        Intent newAct = new Intent(context, MainActivity.class);
        startActivity(newAct); //abrir activity;
        finish();
    }


    /**
     * Devolver o resultado "CALC" e fechar a Activity.
     */
    public void finishWithResult() {
        Intent mainActivity = new Intent();
        mainActivity.putExtra("result", "CALC");
        setResult(Activity.RESULT_OK, mainActivity);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_events);

        // initViews comes first because loadEvents and updateDateViews use the date, settings and
        // views it sets up.
        initViews();
        loadEvents(date);
        updateDateViews(date);

        //onCalcClick
        calcInput.setOnClickListener(view -> onCalcClick(view));
        //create DatePicker;
        picker = new DatePicker(context, callback, database.getWeekRanges());
        //onPickerClick
        cycleInput.setOnClickListener(view -> onPickerClick(view));
        //openMainActivity
        boxEnxoval = findViewById(R.id.box_enxoval);
        boxEnxoval.setOnClickListener(view -> openMainActivity(view));



        // Banner ads init
        if (!settings.isPremium()) {
            // For non-premium users the ads SDK is initialized and a banner is requested; for
            // premium users the banner view is hidden instead.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            mAdView = findViewById(R.id.adViewEvents);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView = findViewById(R.id.adViewEvents);
            mAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finishWithResult();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
