/*
 * Robolectric tests for the Events screen, where a date chosen in a date picker and a cycle length
 * chosen from a list produce a due date, a week count and sixteen dated events. Each test builds
 * the screen through start, which waits with settle for the screen's worker threads, and then
 * drives the dialogs with pickDate and pickCycle. assertShown works out every expected text from
 * the date and cycle alone and also reads the saved preferences, so it checks the screen and
 * storage together. The last two tests cover reopening the screen, the result handed back to
 * MainActivity, and the DateFormatter rules.
 */
package com.brinorex.calculadoragestacional.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.latestDialog;
import static testsupport.TestSupport.settle;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorex.calculadoragestacional.MainActivity;
import com.brinorex.calculadoragestacional.PreferencesManager;
import com.brinorex.calculadoragestacional.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import data.TopicDao;
import util.DateFormatter;
import weeks.WeekRange;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Fixed once per test instance, and expected weeks are counted from it, so they match only
     * while the screen computes with the same day.
     */
    private final LocalDate today = LocalDate.now();

    /**
     * Runs the activity through setup and then settle, so texts filled in by worker threads are
     * present before they are read; a null intent starts the screen with no extras.
     */
    private static Events start(Intent intent) {
        Events a = Robolectric.buildActivity(Events.class, intent).setup().get();
        settle();
        return a;
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Day and full month name in the default locale, for example 2024-03-05 gives "05 March" under
     * an English locale.
     */
    private static String dm(LocalDate d) {
        return d.format(DateTimeFormatter.ofPattern("dd MMMM", Locale.getDefault()));
    }

    private static String yyyymmdd(LocalDate d) {
        return d.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static void pickDate(Events a, LocalDate d) {
        a.findViewById(R.id.edit_calc).performClick();
        DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so March (3) is passed as 2.
        dlg.getDatePicker().updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        dlg.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static void pickCycle(Events a, int cycle) {
        a.findViewById(R.id.edit_cycle).performClick();
        settle();
        // 26 entries, which with the offset below means cycles 20 through 45.
        assertEquals(26, latestDialog().getListView().getCount());
        // Position is cycle - 20: a cycle of 35 clicks position 15, and 21 clicks position 1.
        latestDialog().getListView().performItemClick(null, cycle - 20, cycle - 20);
        settle();
    }

    /** What the screen and the prefs must hold for the date and cycle. */
    private void assertShown(Events a, LocalDate d, int cycle) {
        // Elapsed days less the cycle's offset from 28, integer-divided by 7: with the date 99
        // days back, cycle 28 gives 99 / 7 = 14, cycle 35 gives 92 / 7 = 13 and cycle 21 gives 106
        // / 7 = 15 weeks.
        String weeks = (ChronoUnit.DAYS.between(d, today) - (cycle - 28)) / 7 + " semanas";
        // 280 days plus the same offset: cycle 35 puts the due date 287 days after the chosen
        // date, and cycle 21 puts it at 273.
        LocalDate due = d.plusDays(280 + cycle - 28);
        assertEquals(d.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), text(a, R.id.edit_calc));
        assertEquals(String.valueOf(cycle), text(a, R.id.edit_cycle));
        assertEquals("O bebê deve chegar em " + dm(due), text(a, R.id.calc_status));
        assertEquals(weeks, text(a, R.id.calc_title));

        RecyclerView rv = a.findViewById(R.id.rvEvents);
        // A tall layout gives all 16 rows a view holder; a row left outside the laid-out area
        // would make findViewHolderForAdapterPosition return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 20000);
        List<WeekRange> ranges = new TopicDao(app, null).getEventRanges();
        assertEquals(16, rv.getAdapter().getItemCount());
        for (int i = 0; i < 16; i++) {
            WeekRange r = ranges.get(i);
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            // Each row runs from its start week to its end week, in days from the chosen date plus
            // the cycle offset: start week 4 with cycle 35 gives the date plus 35 days.
            assertEquals(dm(d.plusDays(r.getStartWeek() * 7 + cycle - 28)) + " - "
                    + dm(d.plusDays(r.getEndWeek() * 7 + cycle - 28)), text(row, R.id.event_dates));
            assertEquals(app.getString(r.getTextRes()), text(row, R.id.event_text));
        }

        // A new PreferencesManager on the same file, so this checks what was written and not what
        // the screen holds in memory.
        PreferencesManager p = new PreferencesManager(app.getSharedPreferences(PreferencesManager.PREFS_NAME, 0));
        assertEquals(yyyymmdd(d), p.getSelectedDate());
        assertEquals(cycle, p.getCycleLength());
        assertEquals(yyyymmdd(due), p.getDueDateInt());
        assertEquals(weeks, p.getWeeksText());
    }

    @Test
    public void choosingTheDateShowsDueDateWeeksAndEvents() {
        Events a = start(null);
        LocalDate d = today.minusDays(99);
        pickDate(a, d);
        assertShown(a, d, 28);
    }

    @Test
    public void choosingTheCycleMovesDueDateWeeksAndEvents() {
        Events a = start(null);
        pickCycle(a, 35);
        // With no date picked, the chosen cycle shows but the due date text stays empty; picking
        // the date afterwards uses that cycle, and a later cycle change recomputes from the stored
        // date.
        assertEquals("35", text(a, R.id.edit_cycle));
        assertEquals("Escolha uma data", text(a, R.id.edit_calc));
        assertEquals("", text(a, R.id.calc_status));
        LocalDate d = today.minusDays(99);
        pickDate(a, d);
        assertShown(a, d, 35);
        pickCycle(a, 21);
        assertShown(a, d, 21);
    }

    @Test
    public void reopeningRestoresAndLeavingReturnsTheWeeks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.box_calculator).performClick();
        Events a = start(shadowOf(main).getNextStartedActivityForResult().intent);
        assertEquals("Escolha uma data", text(a, R.id.edit_calc));
        RecyclerView rv = a.findViewById(R.id.rvEvents);
        // With no date saved, the list has either no adapter or an empty one.
        assertTrue(rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0);

        LocalDate d = today.minusDays(45);
        pickDate(a, d);
        pickCycle(a, 30);
        // A second screen with no extras has to restore date and cycle from the preferences the
        // first one wrote.
        Events again = start(null);
        assertShown(again, d, 30);

        again.findViewById(R.id.box_enxoval).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());

        Events home = start(null);
        // The toolbar's home item and back both have to finish with RESULT_OK and a "CALC" result
        // extra.
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        a.onBackPressed();
        for (Events e : new Events[] {home, a}) {
            assertTrue(e.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
            assertEquals("CALC", shadowOf(e).getResultIntent().getStringExtra("result"));
        }
        // Hands the first screen's result to MainActivity as if it had just returned, so
        // MainActivity redraws its calculator card.
        shadowOf(main).receiveResult(new Intent(main, Events.class), Activity.RESULT_OK, shadowOf(a).getResultIntent());
        settle();
        // Cycle 30 gives an offset of 2 days: 45 days back gives (45 - 2) / 7 = 6 weeks.
        assertEquals((ChronoUnit.DAYS.between(d, today) - 2) / 7 + " semanas", text(main, R.id.calc_status));
    }

    @Test
    public void dateRules() {
        // daysBetween reads yyyyMMdd strings; an end before the start gives a negative count, 29
        // February 2024 counts (31 January to 1 March is 30 days), and an unreadable date gives 0.
        assertEquals(1, DateFormatter.daysBetween("20250131", "20250201"));
        assertEquals(30, DateFormatter.daysBetween("20240131", "20240301"));
        assertEquals(-366, DateFormatter.daysBetween("20250301", "20240229"));
        assertEquals(0, DateFormatter.daysBetween("x", "20240301"));

        LocalDateTime t = LocalDateTime.of(2024, 3, 5, 14, 7, 9);
        Date date = Date.from(t.atZone(ZoneId.systemDefault()).toInstant());
        // The key chooses the pattern: "date_int" is yyyyMMdd, "day_months" matches dm, and
        // "datetime" is yyyy-MM-dd HH:mm:ss.
        assertEquals("20240305", DateFormatter.format(date, "date_int"));
        assertEquals(dm(t.toLocalDate()), DateFormatter.format(date, "day_months"));
        assertEquals("2024-03-05 14:07:09", DateFormatter.format(date, "datetime"));

        DateFormatter f = new DateFormatter(app, null);
        // parseDate reads "yyyyMMdd HH:mm" in the system zone into epoch milliseconds; the input
        // has no seconds, hence withSecond(0).
        assertEquals(t.withSecond(0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                f.parseDate("20240305 14:07"));
        // A "0" date gives 0 rather than an exception.
        assertEquals(0, f.parseDate("0 00:00"));
        // formatDate turns that same input form into dd/MM/yyyy.
        assertEquals("05/03/2024", f.formatDate("20240305 00:00"));
    }
}
