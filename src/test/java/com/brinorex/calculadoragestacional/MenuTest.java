/*
 * Robolectric tests of the overflow menu on the main screen: its entries, export to Downloads and
 * by share, import from a picked file with its restart, and the more-apps, contact and privacy
 * links. Helpers open the menu and click a path of entries, answer the file picker with a
 * temporary file, and read the text of the share chooser. JSON is compared through its "list"
 * array only.
 */
package com.brinorex.calculadoragestacional;

import static android.content.Intent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.*;

import android.content.*;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import data.TopicDao;
import helpers.DatabaseHelper;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import utils.FileHelper;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Shares the database with the activity under test, so rows seeded here are what the screen
     * loads and what imports must produce.
     */
    private final TopicDao db = new TopicDao(RuntimeEnvironment.getApplication(), null);

    private static MainActivity start(Intent intent) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return a;
    }

    /**
     * Each pick is clicked in the newest dialog, so a path such as 1, 0 first opens Export and
     * then chooses its first sub-entry; the returned view is the last dialog shown.
     */
    private static View menu(MainActivity a, int... picks) {
        a.findViewById(R.id.btn_more).performClick();
        settle();
        for (int p : picks) {
            latestDialog().getListView().performItemClick(null, p, p);
            settle();
        }
        return latestDialog().getWindow().getDecorView();
    }

    /**
     * Import is menu entry 0 and must start a GET_CONTENT picker with request code 2; the picker
     * is answered with a file URI holding the given text.
     */
    private static void pick(MainActivity a, String content) throws Exception {
        menu(a, 0);
        var picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2, picker.requestCode);
        assertEquals(ACTION_GET_CONTENT, picker.intent.getAction());
        File f = File.createTempFile("pick", ".json");
        Files.writeString(f.toPath(), content);
        shadowOf(a).receiveResult(picker.intent, MainActivity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        settle();
    }

    /**
     * Only the "list" array is compared, so other keys in the export do not take part in the
     * assertions.
     */
    private static String list(String json) throws Exception {
        return new JSONObject(json).getJSONArray("list").toString();
    }

    private static String shared(MainActivity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser, so the text sits in the intent wrapped inside it.
        return ((Intent) chooser.getParcelableExtra(EXTRA_INTENT)).getStringExtra(EXTRA_TEXT);
    }

    /**
     * Five rows: two topics with parent 0, Body and Meias under parent 2, and Toalha under parent
     * 1.
     */
    private void seed() {
        db.insertTopic("Banho", false, 0);
        db.insertTopic("Roupas RN", false, 0);
        db.insertTopic("Body", false, 2);
        db.insertTopic("Meias", false, 2);
        db.insertTopic("Toalha", false, 1);
    }

    @Test
    public void menuListsItsFiveEntries() {
        assertEquals("[Importar, Exportar, Mais apps, Fale conosco, Política de privacidade, Cancel]",
                texts(menu(start(null))).toString());
    }

    @Test
    public void exportSavesToDownloadsAndShares() throws Exception {
        seed();
        MainActivity a = start(null);
        menu(a, 1, 0);
        String saved = Files.readString(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), FileHelper.EXPORT_FILE).toPath());
        assertEquals(list(db.exportToJson()), list(saved));
        assertEquals("Arquivo salvo na pasta Downloads",
                a.<TextView>findViewById(com.google.android.material.R.id.snackbar_text).getText().toString());
        menu(a, 1, 1);
        assertEquals(list(saved), list(shared(a)));
    }

    @Test
    public void importAddsShiftedTopicsAndRestarts() throws Exception {
        db.insertTopic("Banho", false, 0);
        db.insertTopic("Sabonete", false, 1);
        MainActivity a = start(null);
        pick(a, "not json");
        assertEquals(2, db.getLastId());
        menu(a);
        assertTrue(latestDialog().isShowing());

        pick(a, db.exportToJson());
        var task = db.getTopic(4, false, false);
        // The existing ids are 1 and 2, so the imported rows become 3 and 4, and Sabonete's parent
        // 1 becomes 3.
        assertEquals("Sabonete", task.getTitle());
        assertEquals(3, task.getPid());
        View d = latestDialog().getWindow().getDecorView();
        assertTrue(texts(d).contains("2 itens importados"));
        var found = new ArrayList<View>();
        d.findViewsWithText(found, "CERTO", View.FIND_VIEWS_WITH_TEXT);
        // OK on the result dialog finishes the activity and starts a new MainActivity, whose grid
        // holds the original and the imported top-level topic.
        found.get(0).performClick();
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, start(next).<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount());
    }

    @Test
    public void moreAppsContactAndPrivacyOpenTheirPages() throws Exception {
        MainActivity a = start(null);
        menu(a, 2);
        assertEquals("market://search?q=pub:ExamplePublisher", shadowOf(a).getNextStartedActivity().getDataString());
        menu(a, 4);
        assertEquals("https://www.calculator-apps.example/privacy/", shadowOf(a).getNextStartedActivity().getDataString());
        menu(a, 3);
        assertNull(shadowOf(a).getNextStartedActivity());

        var pm = shadowOf(a.getPackageManager());
        ComponentName mail = new ComponentName("m", "m.M");
        IntentFilter filter = new IntentFilter(ACTION_SENDTO);
        filter.addDataScheme("mailto");
        filter.addCategory(CATEGORY_DEFAULT);
        pm.addActivityIfNotPresent(mail);
        pm.addIntentFilterForActivity(mail, filter);
        // With a mail activity registered, contact sends SENDTO with the support address and a
        // fixed subject.
        menu(a, 3);
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(ACTION_SENDTO, sent.getAction());
        assertArrayEquals(new String[]{FileHelper.SUPPORT_EMAIL}, sent.getStringArrayExtra(EXTRA_EMAIL));
        assertEquals("Calculadora Gestacional: Sugestão de melhoria", sent.getStringExtra(EXTRA_SUBJECT));

        // checkActivities makes starting an intent with no resolving activity throw, and the app
        // shows that as a toast beginning with ERROR.
        shadowOf(a.getApplication()).checkActivities(true);
        menu(a, 2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ERROR"));
    }

    @Test
    public void exportThenImportKeepsTopicsAndRowMissingKeyStopsImport() throws Exception {
        seed();
        db.insertTopic("Fralda \"RN\" tamanho P", false, 1);
        db.updateTopic(db.getLastId(), "Fralda \"RN\" tamanho P", "Pasta C:\\docs\nLinha 2");
        String before = list(db.exportToJson());
        MainActivity a = start(null);
        menu(a, 1, 1);
        String json = shared(a);
        assertFalse(json.contains("\n"));
        var sql = DatabaseHelper.getInstance(a).getDatabase();
        sql.delete("topics", null, null);
        pick(a, json);
        assertEquals(before, list(db.exportToJson()));
        assertEquals("Pasta C:\\docs\nLinha 2", db.getTopic(6, false, false).getDescription());

        sql.delete("topics", null, null);
        // Renaming Body's title key makes that row fail. The rows before it, topics 1 and 2, stay,
        // while Body and every later row, including all tasks, are not imported.
        pick(a, json.replace("\"title\":\"Body\"", "\"name\":\"Body\""));
        assertEquals(2, db.getTopics(0, false, 0).size());
        assertEquals(0, db.countTasks());
    }
}
