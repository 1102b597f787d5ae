/*
 * Robolectric tests for TopicDao on the app's database: the progress percent it writes into the
 * preferences, how getTopics filters topics and tasks, how deleteInactiveTopics removes rows, and
 * how getIconCode chooses a category from a title. addTopic makes rows with parent 0 and addTask
 * makes rows whose parent is a topic id.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.brinorex.calculadoragestacional.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import model.Topic;

@RunWith(RobolectricTestRunner.class)
public class TopicDaoTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final TopicDao db = new TopicDao(app, null);

    private int addTopic(String title) {
        db.insertTopic(title, false, 0);
        return db.getLastId();
    }

    private int addTask(int topicId, boolean finished) {
        db.insertTopic("task", false, topicId);
        int id = db.getLastId();
        // setFinished with false marks the new task finished.
        if (finished) db.setFinished(id, false, 0);
        return id;
    }

    private static List<String> titles(List<Topic> topics) {
        List<String> titles = new ArrayList<>();
        for (Topic topic : topics) titles.add(topic.getTitle());
        return titles;
    }

    @Test
    public void progressIsThePercentOfFinishedTasksOfActiveTopics() {
        PreferencesManager settings = new PreferencesManager(app.getSharedPreferences(PreferencesManager.PREFS_NAME, 0));
        db.updateProgressCounts();
        // With no tasks stored, the progress is 0.
        assertEquals(0, settings.getProgress());

        int bath = addTopic("Banho");
        addTask(bath, true);
        addTask(bath, false);
        int clothes = addTopic("Roupas");
        addTask(clothes, true);
        int removed = addTopic("Quarto");
        addTask(removed, false);
        db.setActive(removed, 0);
        db.updateProgressCounts();
        // Only active topics count: 2 finished of 3 tasks gives the integer percent 200 / 3 = 66,
        // while countTasks still includes the inactive topic's task, giving 4.
        assertEquals(66, settings.getProgress());
        assertEquals(4, db.countTasks());
    }

    @Test
    public void getTopicsFiltersParentsChildrenAndFinishedAndOrdersThem() {
        int bath = addTopic("Banho");
        int clothes = addTopic("Roupas");
        int towel = addTask(bath, true);
        addTask(bath, false);
        // Roupas gets its counts before Toalha is added, and Banho after both of its tasks.
        db.getTopicCounts(clothes, false);
        db.insertTopic("Toalha", false, clothes);
        db.getTopicCounts(bath, false);

        // Parent 0 lists the topics, with Roupas ahead of Banho.
        assertEquals(List.of("Roupas", "Banho"), titles(db.getTopics(0, false, 0)));
        List<Topic> tasks = db.getTopics(bath, false, 0);
        assertEquals(2, tasks.size());
        assertEquals(towel, tasks.get(1).getId()); // unfinished first
        // Filters 1 and 2 each give one of Banho's two tasks, one finished and one unfinished.
        assertEquals(1, db.getTopics(bath, false, 1).size());
        assertEquals(1, db.getTopics(bath, false, 2).size());
        db.setActive(bath, 0);
        // An inactive topic drops out of the list.
        assertEquals(List.of("Roupas"), titles(db.getTopics(0, false, 0)));
    }

    @Test
    public void deleteInactiveTopicsRemovesThemWithTheirTasksOnly() {
        int bath = addTopic("Banho");
        int task = addTask(bath, false);
        int clothes = addTopic("Roupas");
        int kept = addTask(clothes, false);
        db.setActive(bath, 0);
        db.deleteInactiveTopics();
        assertNull(db.getTopic(bath, false, false));
        // Reactivating the task's id still finds nothing, so the row was deleted and not only
        // hidden.
        db.setActive(task, 1);
        assertNull(db.getTopic(task, false, false));
        // Tasks of topics that are still active are kept.
        assertEquals(kept, db.getTopic(kept, false, false).getId());
    }

    @Test
    public void iconCodeIsTheFirstMatchingWordInPositionOrder() {
        assertEquals(3, db.getIconCode("Banho do bebê"));
        // "roupa" (10) and "banho" (3) both match: the lower position wins.
        assertEquals(3, db.getIconCode("Roupas de banho"));
        assertEquals(0, db.getIconCode("Outro"));
        db.insertCategoryWord("outro", 42, 0);
        // Words match whatever their case, and a newly inserted word is used.
        assertEquals(42, db.getIconCode("OUTRO"));
        addTopic("Passeio e transporte");
        // A new topic takes its category from its title's icon code; getTopic(0, true, true) is
        // expected to return that topic, with category 8.
        assertEquals(8, db.getTopic(0, true, true).getCategory());
    }
}
