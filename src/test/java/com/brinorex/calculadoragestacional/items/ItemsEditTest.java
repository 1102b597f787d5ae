/*
 * Robolectric tests for the ItemsEdit screen, which shows one topic and its tasks, both kept as
 * rows in TopicDao where a task's parent is the topic's id. open fills the database with a topic
 * and named tasks, marks the first few finished, and launches the screen with the topic and a list
 * position as extras. The tests then drive the screen through its floating button, menu, task
 * checkboxes, toolbar and back. Dialog input goes through answer, which fills the latest dialog's
 * text fields in view order and confirms. Each check reads both the views and the database, and
 * the last test pins down how setFinished and getTopicCounts give a topic its counts and finished
 * state.
 */
package com.brinorex.calculadoragestacional.items;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorex.calculadoragestacional.PreferencesManager;
import com.brinorex.calculadoragestacional.R;
import com.google.android.gms.ads.AdView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;

import java.util.*;

import data.TopicDao;
import helpers.DatabaseHelper;
import model.Topic;
import util.TopicState;

@RunWith(RobolectricTestRunner.class)
public class ItemsEditTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final TopicDao db = new TopicDao(app, null);
    /**
     * Id of the topic made last; its tasks follow with ids from id + 1.
     */
    private int id;

    /**
     * TopicState.topicLoaded is static, so it is zeroed before each test instead of keeping a
     * value from an earlier one.
     */
    @Before
    public void reset() { TopicState.topicLoaded = 0; }

    // topic "Banho"/"Toalhas"; tasks get ids id+1..; the first `done` are finished
    private ItemsEdit open(int done, String... tasks) {
        db.insertTopic("Banho", false, 0);
        id = db.getLastId();
        for (int i = 0; i < tasks.length; i++) {
            // A non-zero parent makes the row a task of the topic; task i gets id + 1 + i only
            // because nothing else is inserted in between.
            db.insertTopic(tasks[i], false, id);
            // With false this marks the task finished; setFinishedAndCountsRule shows that true
            // clears it again.
            if (i < done) db.setFinished(id + 1 + i, false, 0);
        }
        // Returns [task count, finished count]; setFinishedAndCountsRule shows the topic row
        // reading the same counts after this call.
        db.getTopicCounts(id, false);
        db.updateTopic(id, "Banho", "Toalhas");
        TopicState.topicLoaded = 0;
        // Position 3 has to come back unchanged in the screen's result, as assertResult checks.
        Intent intent = new Intent(app, ItemsEdit.class)
                .putExtra("topics", topic(id)).putExtra("position", 3);
        ItemsEdit a = Robolectric.buildActivity(ItemsEdit.class, intent).setup().get();
        settle();
        return a;
    }

    private Topic topic(int i) {
        // Reads the row from the database each time, so asserts see what the screen saved and not
        // the extra passed in.
        return db.getTopic(i, false, true);
    }

    private static RecyclerView list(Activity a) {
        RecyclerView l = a.findViewById(R.id.recyclerViewGoals);
        // Laying out 2000 pixels high gives every row of these short lists a view holder; without
        // layout the row lookups return null.
        l.measure(0, 0);
        l.layout(0, 0, 480, 2000);
        return l;
    }

    private static CheckBox row(Activity a, int position) {
        // The checkbox carries the task's title as its own text, so one view gives both the name
        // and the state.
        return list(a).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.task_check);
    }

    private static String text(Activity a, int v) {
        return ((TextView) a.findViewById(v)).getText().toString();
    }

    /**
     * Percent of finished tasks, for example 1 of 2 gives 50.
     */
    private static int progress(Activity a) {
        return ((ProgressBar) a.findViewById(R.id.goal_circle_progress)).getProgress();
    }

    private static boolean empty(Activity a) {
        // isShown also requires every ancestor to be visible, and both the text and the icon must
        // be shown.
        return a.findViewById(R.id.text_empty_tasks).isShown() && a.findViewById(R.id.icon_empty_tasks).isShown();
    }

    // types into the latest dialog's fields, presses OK; gives the texts the fields had
    private static List<String> answer(String... texts) {
        AlertDialog d = latestDialog();
        List<EditText> edits = new ArrayList<>();
        collect(d.getWindow().getDecorView(), edits);
        List<String> had = new ArrayList<>();
        // Only as many fields as texts are touched, numbered in the depth-first order collect
        // finds them, so the title comes before the description in the topic dialog.
        for (int i = 0; i < texts.length; i++) {
            // The prefilled text is kept before it is overwritten, so editTopic can check that the
            // dialog opened on the current values.
            had.add(edits.get(i).getText().toString());
            edits.get(i).setText(texts[i]);
        }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        return had;
    }

    private static void collect(View v, List<EditText> found) {
        if (v instanceof EditText) found.add((EditText) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), found);
    }

    @Test
    public void openShowsTopicAndTasks() {
        // One finished of two tasks: count 2, progress 50, and the unfinished Toalha listed above
        // the finished Fralda.
        ItemsEdit a = open(1, "Fralda", "Toalha");
        assertEquals("Banho", ((Toolbar) a.findViewById(R.id.toolbar_form)).getTitle().toString());
        assertEquals("Toalhas", text(a, R.id.topicDescription));
        assertEquals("2", text(a, R.id.goal_count));
        assertEquals(50, progress(a));
        assertEquals(2, list(a).getAdapter().getItemCount());
        assertEquals("Toalha", row(a, 0).getText().toString());
        assertFalse(row(a, 0).isChecked());
        assertEquals("Fralda", row(a, 1).getText().toString());
        assertTrue(row(a, 1).isChecked());
        assertFalse(empty(a));
    }

    @Test
    public void fabAddsTask() {
        ItemsEdit a = open(0);
        assertTrue(empty(a));
        a.findViewById(R.id.fab_task).performClick();
        // An empty name adds nothing, so the empty state stays.
        answer("");
        assertEquals(0, list(a).getAdapter().getItemCount());
        assertTrue(empty(a));

        // A new topic with its one task finished starts at 100 percent, and id now points to this
        // topic.
        a = open(1, "Fralda");
        assertEquals(100, progress(a));
        String name = "x".repeat(70);
        a.findViewById(R.id.fab_task).performClick();
        // A 70-character name is cut to its first 60 on screen and in the stored row, which is id
        // + 2 after Fralda at id + 1; being unfinished it is listed first, and progress drops to 1
        // of 2.
        answer(name);
        assertEquals(2, list(a).getAdapter().getItemCount());
        assertEquals(name.substring(0, 60), row(a, 0).getText().toString());
        assertEquals(name.substring(0, 60), topic(id + 2).getTitle());
        assertEquals("2", text(a, R.id.goal_count));
        assertEquals(50, progress(a));
        assertEquals(2, topic(id).getGoalCount());

        // + waits for the task list, which can't load while the database is held
        var sql = DatabaseHelper.getInstance(app).getDatabase();
        // An open transaction on the shared database keeps the new screen's task list from
        // loading, and no settle runs before the click.
        sql.beginTransaction();
        a = Robolectric.buildActivity(ItemsEdit.class, new Intent(app, ItemsEdit.class).putExtra("topics", topic(id))).setup().get();
        a.findViewById(R.id.fab_task).performClick();
        // The latest dialog is still the one answer already confirmed, so "not showing" means the
        // button opened nothing while the list was unloaded.
        assertFalse(latestDialog().isShowing());
        // Ending the transaction lets the load finish; after settle the button works and a third
        // task is added.
        sql.endTransaction();
        settle();
        a.findViewById(R.id.fab_task).performClick();
        answer("Meias");
        assertEquals(3, list(a).getAdapter().getItemCount());
    }

    @Test
    public void editTopic() {
        ItemsEdit a = open(0);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_etitle));
        // The dialog opens on the current title and description, and the title is trimmed before
        // it is saved.
        assertEquals(List.of("Banho", "Toalhas"), answer("  Roupas ", "Bodies"));
        Toolbar toolbar = a.findViewById(R.id.toolbar_form);
        assertEquals("Roupas", toolbar.getTitle().toString());
        assertEquals("Bodies", text(a, R.id.topicDescription));
        assertEquals("Roupas", topic(id).getTitle());
        assertEquals("Bodies", topic(id).getDescription());

        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_etitle));
        // A title that is blank after trimming rejects the whole edit: the description "Outra" is
        // not saved either.
        answer("   ", "Outra");
        assertEquals("Roupas", toolbar.getTitle().toString());
        assertEquals("Bodies", topic(id).getDescription());
    }

    @Test
    public void tickTask() {
        ItemsEdit a = open(0, "Fralda", "Toalha");
        String first = row(a, 0).getText().toString();
        // Ticking leaves the row where it was, and the finished task returned by getTopics with
        // filter 1 is the one just ticked.
        row(a, 0).performClick();
        assertTrue(row(a, 0).isChecked());
        assertEquals(first, db.getTopics(id, false, 1).get(0).getTitle());
        assertEquals(50, progress(a));
        assertEquals(1, topic(id).getCompletedGoals());
        assertFalse(topic(id).isFinished());
        row(a, 1).performClick();
        // With both ticked, progress is 100 and the topic counts as finished.
        assertEquals(100, progress(a));
        assertTrue(topic(id).isFinished());
        // Unticking one task makes the topic unfinished again, with one finished task left.
        row(a, 0).performClick();
        assertFalse(row(a, 0).isChecked());
        assertEquals(1, db.getTopics(id, false, 1).size());
        assertEquals(50, progress(a));
        assertFalse(topic(id).isFinished());
    }

    @Test
    public void backAndHomeWithAdsUnlessPremium() {
        ItemsEdit a = open(0);
        ViewGroup ads = a.findViewById(R.id.frameAds);
        // Without premium, the ads frame's first child is an AdView.
        assertTrue(ads.getChildAt(0) instanceof AdView);
        a.onBackPressed();
        assertResult(a);

        // A "premium" entry in the "purchases" set turns ads off; commit writes synchronously, so
        // the next screen reads it.
        app.getSharedPreferences(PreferencesManager.PREFS_NAME, 0).edit()
                .putStringSet("purchases", Set.of("premium")).commit();
        a = open(0);
        ads = a.findViewById(R.id.frameAds);
        assertEquals(View.GONE, ads.getVisibility());
        assertEquals(0, ads.getChildCount());
        Toolbar toolbar = a.findViewById(R.id.toolbar_form);
        // The toolbar's navigation button is an ImageButton child, so clicking every such child
        // presses it.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        assertResult(a);
    }

    private void assertResult(Activity a) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        // The result carries "TASK_LIST", the topic's id and the position given at launch.
        assertEquals("TASK_LIST", data.getStringExtra("result"));
        assertEquals(id, data.getIntExtra("id", 0));
        assertEquals(3, data.getIntExtra("position", 0));
    }

    @Test
    public void setFinishedAndCountsRule() {
        db.insertTopic("Banho", false, 0);
        id = db.getLastId();
        // A topic with no tasks stays unfinished even after setFinished, with counts [0, 0].
        db.setFinished(id, false, 0);
        assertEquals(List.of(0, 0), db.getTopicCounts(id, false));
        assertFalse(topic(id).isFinished());

        db.insertTopic("Fralda", false, id);
        db.insertTopic("Toalha", false, id);
        db.setFinished(id + 1, false, 0);
        assertTrue(topic(id + 1).isFinished());
        // Counts are [tasks, finished tasks]; one finished of two does not finish the topic.
        assertEquals(List.of(2, 1), db.getTopicCounts(id, false));
        Topic t = topic(id);
        assertEquals(2, t.getGoalCount());
        assertEquals(1, t.getCompletedGoals());
        assertFalse(t.isFinished());

        db.setFinished(id + 2, false, 0);
        assertEquals(List.of(2, 2), db.getTopicCounts(id, false));
        // With every task finished the topic is finished; passing true for one task reverts both
        // the count and the topic.
        assertTrue(topic(id).isFinished());
        db.setFinished(id + 2, true, 0);
        assertEquals(List.of(2, 1), db.getTopicCounts(id, false));
        assertFalse(topic(id).isFinished());
    }
}
