/*
 * Robolectric tests of the main screen driven through its views. They cover the empty state and
 * progress label, the grid of stored topics, adding preset and custom topics from the floating
 * button, opening a topic's task list and handling its result, removing a card with undo and
 * timeout purge, the remembered calculator box, and the two-press back exit. Topics are seeded
 * straight through TopicDao before the activity starts, and each action is followed by settle
 * before its effects are asserted.
 */
package com.brinorex.calculadoragestacional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.latestDialog;
import static testsupport.TestSupport.settle;
import static testsupport.TestSupport.texts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorex.calculadoragestacional.events.Events;
import com.brinorex.calculadoragestacional.items.ItemsEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import data.TopicDao;
import model.Topic;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Every test that needs stored data inserts it before calling this, because the topic list is
     * read as the activity starts.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * A measure and a layout of 480 by 2000 make the RecyclerView create and bind its cards;
     * before that, findViewHolderForAdapterPosition has no holder to return.
     */
    private static RecyclerView grid(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 2000);
        return grid;
    }

    /**
     * An id of 0 clicks the whole card, which opens the task list; any other id clicks that child
     * view, such as the remove or date button.
     */
    private static void clickInCard(RecyclerView grid, int position, int id) {
        View card = grid.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? card : card.findViewById(id)).performClick();
        settle();
    }

    /**
     * With an empty database the screen shows the empty-state text and icon and a 0% progress
     * label, while the calculator box, bell and banner are visible.
     */
    @Test
    public void startShowsEmptyStateProgressCalculatorBellAndBanner() {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_empty_topics).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.icon_empty_topics).getVisibility());
        assertTrue(texts(activity).contains("Enxoval 0% pronto"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.box_calculator).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnNotification).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void startShowsStoredTopicsInTheGrid() {
        TopicDao db = new TopicDao(app, null);
        db.insertTopic("Banho", false, 0);
        db.insertTopic("Roupas", false, 0);
        MainActivity activity = start();
        assertEquals(2, grid(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.text_empty_topics).getVisibility());
    }

    /**
     * Covers three paths through the add dialog: a preset entry, a custom title that is trimmed
     * and cut to 40 characters, and a blank custom title that adds nothing.
     */
    @Test
    public void fabAddsPresetAndCustomTopics() {
        MainActivity activity = start();
        activity.findViewById(R.id.fab).performClick();
        AlertDialog presets = latestDialog();
        presets.getListView().performItemClick(null, 0, 0); // Alimentação
        settle();
        // The stored preset gets its list label as title and category 1.
        Topic food = new TopicDao(app, null).getTopic(0, true, true);
        assertEquals("Alimentação", food.getTitle());
        assertEquals(1, food.getCategory());

        // The custom-title entry is the last row of the preset list, so its index is taken from
        // the list's count.
        int last = presets.getListView().getCount() - 1; // other topic
        activity.findViewById(R.id.fab).performClick();
        latestDialog().getListView().performItemClick(null, last, last);
        settle();
        AlertDialog custom = latestDialog();
        findEdit(custom.getWindow().getDecorView()).setText("  A very long topic title that goes past forty characters  ");
        custom.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The two outer spaces are dropped and the rest is cut to its first 40 characters, ending
        // in the "f" of "forty".
        assertEquals("A very long topic title that goes past f", new TopicDao(app, null).getTopic(0, true, true).getTitle());
        assertEquals(2, grid(activity).getAdapter().getItemCount());

        activity.findViewById(R.id.fab).performClick();
        latestDialog().getListView().performItemClick(null, last, last);
        settle();
        // Three spaces trim to an empty title, so OK must leave the grid at its two cards.
        findEdit(latestDialog().getWindow().getDecorView()).setText("   ");
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(2, grid(activity).getAdapter().getItemCount());
    }

    /**
     * Seeds one topic with two child tasks. The card click must start ItemsEdit with the Topic and
     * its grid position, and a TASK_LIST result for that id must refresh both the progress label
     * and the card.
     */
    @Test
    public void cardOpensTaskListAndTaskListResultRefreshesProgressAndCard() {
        TopicDao db = new TopicDao(app, null);
        db.insertTopic("Banho", false, 0);
        int topicId = db.getLastId();
        db.insertTopic("Toalha", false, topicId);
        db.insertTopic("Sabonete", false, topicId);
        MainActivity activity = start();
        clickInCard(grid(activity), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ItemsEdit.class.getName(), opened.getComponent().getClassName());
        assertEquals(topicId, ((Topic) opened.getSerializableExtra("topics")).getId());
        assertEquals(0, opened.getIntExtra("position", -1));

        // One task of two is marked finished before the result arrives, so the label reads 50% and
        // the card shows 1/2.
        db.setFinished(db.getTopic(topicId, true, false).getId(), false, 0);
        db.getTopicCounts(topicId, false);
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK,
                new Intent().putExtra("result", "TASK_LIST").putExtra("id", topicId));
        settle();
        assertEquals("Enxoval 50% pronto", ((TextView) activity.findViewById(R.id.status)).getText().toString());
        assertTrue(texts(grid(activity)).contains("1/2"));
    }

    /**
     * One topic with one finished task starts at 100%. Removing the card drops the label to 0% and
     * shows the undo snackbar; undo restores both. A second removal left for ten seconds must
     * delete the rows, so getLastId returns 0.
     */
    @Test
    public void removedCardComesBackOnUndoAndIsPurgedOnTimeout() {
        TopicDao db = new TopicDao(app, null);
        db.insertTopic("Banho", false, 0);
        db.insertTopic("Toalha", false, db.getLastId());
        db.setFinished(db.getLastId(), false, 0);
        MainActivity activity = start();
        TextView status = activity.findViewById(R.id.status);
        assertEquals("Enxoval 100% pronto", status.getText().toString());
        clickInCard(grid(activity), 0, R.id.btn_topic_remove);
        assertEquals(0, grid(activity).getAdapter().getItemCount());
        assertTrue(texts(activity).contains("Banho foi removido"));
        assertEquals("Enxoval 0% pronto", status.getText().toString());
        clickSnackbarAction(activity);
        assertEquals(1, grid(activity).getAdapter().getItemCount());
        assertEquals("Enxoval 100% pronto", status.getText().toString());

        clickInCard(grid(activity), 0, R.id.btn_topic_remove);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        assertEquals(0, db.getLastId());
    }

    /**
     * The click is followed by a one-second advance of the main looper, so delayed work from the
     * snackbar action has run before settle and the assertions.
     */
    private static void clickSnackbarAction(Activity activity) {
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    /**
     * The date button shows the topic's stored datetime behind a "date: " prefix in the snackbar.
     */
    @Test
    public void cardDateShowsInSnackbar() {
        new TopicDao(app, null).insertTopic("Banho", false, 0);
        MainActivity activity = start();
        clickInCard(grid(activity), 0, R.id.btn_topic_date);
        String date = new TopicDao(app, null).getTopic(0, true, true).getDatetime();
        assertTrue(texts(activity).contains("date: " + date));
    }

    /**
     * The first activity hides the box through its toggle; a second activity started afterwards
     * must open with it hidden, so the choice outlives the activity. The last part opens Events
     * from the box and checks that a CALC result shows the weeks text stored in preferences.
     */
    @Test
    public void calculatorBoxTogglesIsRememberedAndShowsTheCalculatorResult() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.btn_show_calculator).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.box_calculator).getVisibility());
        MainActivity again = start();
        assertEquals(View.GONE, again.findViewById(R.id.box_calculator).getVisibility());
        again.findViewById(R.id.btn_show_calculator).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.box_calculator).getVisibility());

        again.findViewById(R.id.box_calculator).performClick();
        Intent opened = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals(Events.class.getName(), opened.getComponent().getClassName());
        new PreferencesManager(app.getSharedPreferences(PreferencesManager.PREFS_NAME, 0)).setWeeksText("12 semanas");
        shadowOf(again).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("result", "CALC"));
        assertEquals("12 semanas", ((TextView) again.findViewById(R.id.calc_status)).getText().toString());
    }

    /**
     * With the store open, the first back only closes it. The next press shows the exit toast.
     * After three idle seconds a press asks again instead of leaving, and only a press right after
     * that finishes the activity.
     */
    @Test
    public void backAsksAgainLeavesOnSecondPressAndClosesTheStoreFirst() {
        MainActivity activity = start();
        activity.findViewById(R.id.removeAds).performClick();
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contentMain).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals("Pressione voltar novamente para sair", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search that returns the first EditText under the view, or null when there is
     * none.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
