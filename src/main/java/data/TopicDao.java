/*
 * Reads and writes the topics, names and category_words tables of the SQLite database from
 * DatabaseHelper, and turns rows into Topic and NameItem objects. Topics form a two-level tree: a
 * row with pid 0 and parent 1 is a top-level topic, and its children hold its ID in pid.
 * getTopicCounts copies child counts into the parent's totalGoals, totalAccompGoals and finished
 * columns. Removal takes two steps: setActive(id, 0) hides a row from queries that filter on
 * active = 1, and deleteInactiveTopics later deletes it. Read queries share baseQuery and the
 * mutable orderClause field, so an order set by one call carries over to later calls on the same
 * instance.
 */
package data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.brinorex.calculadoragestacional.PreferencesManager;
import com.brinorex.calculadoragestacional.R;

import helpers.DatabaseHelper;

import util.DateFormatter;
import util.TopicListener;

import weeks.WeekRange;

import model.Topic;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TopicDao {
    private TopicListener callback;
    private Context context;

    /**
     * Static, so every instance shares one helper; each constructor call reassigns it from
     * DatabaseHelper.getInstance.
     */
    private static DatabaseHelper dbHelper;

    SharedPreferences prefs;
    private PreferencesManager settings;

    public TopicDao(Context context, TopicListener callback) {
        dbHelper = DatabaseHelper.getInstance(context);
        this.context = context;
        this.callback = callback;

        // Preferences are opened here because updateProgressCounts writes its totals through
        // settings.
        prefs = context.getSharedPreferences(PreferencesManager.PREFS_NAME, Context.MODE_PRIVATE);
        settings = new PreferencesManager(prefs);
    }

    /**
     * Ends inside a WHERE clause so callers can append " AND ..." filters and then orderClause; it
     * has to keep ending that way.
     */
    String baseQuery = "SELECT " +
            "ID, title, description, image, color, pid, " +
            "fav, totalGoals, totalAccompGoals, " +
            "totalCounters, counterPlus, counterMinus, counterType, " +
            "finished, deadline, datetime " +
            "FROM topics WHERE active = 1";
    /**
     * Mutable: getTopics and getTopic overwrite it, and the new value stays in place for later
     * queries on this instance.
     */
    private String orderClause =  " ORDER BY ID DESC";

    ///
    /// UPDATE
    ///
    private void updateTopicTotals(int pid, boolean isCounter, int totalGoals, int totalAccompGoals) {
        //GOALS
        boolean accomplished = false;
        // A topic counts as finished only when it has at least one goal and all of them are
        // accomplished; 3 of 3 gives finished 1, while 2 of 3 or 0 of 0 gives 0.
        if (totalGoals > 0) {
            if (totalAccompGoals == totalGoals) accomplished = true;
        } else {
            accomplished = false;
        }
        ContentValues values = new ContentValues();
        values.put("totalGoals", totalGoals);
        values.put("totalAccompGoals", totalAccompGoals);
        values.put("finished", accomplished ? 1 : 0);
        dbHelper.getDatabase().update("topics", values, "ID=?", new String[]{""+pid});
    }
    /**
     * Marks every names row with this pid as a favorite and returns true when at least one row
     * changed; clearNameFavorite sets the flag back.
     */
    boolean setNameFavorite(int pid) {
        ContentValues values = new ContentValues();
        values.put("fav", 1);
        int updateQuery = dbHelper.getDatabase().update(
                "names", values, "pid=?", new String[] {""+pid});
        return updateQuery > 0;
    }

    @SuppressLint("Range")
    public void updateProgressCounts() {
        // Sums over all active top-level topics: parents with 3 and 2 active children, of which 1
        // and 2 are finished, store 3 finished out of 5.
        int finishedCount = 0;
        int totalCount = 0;
        // Parents are rows with parent 1; their children are found through pid, and only direct,
        // active children are counted.
        Cursor parents = dbHelper.getDatabase().rawQuery("SELECT ID FROM topics" + " WHERE parent = 1 AND active = 1", null);
        while (parents.moveToNext()) {
            int parentID = parents.getInt(parents.getColumnIndex("ID"));
            Cursor finishedChildren = dbHelper.getDatabase().rawQuery("SELECT ID FROM topics" + " WHERE pid = " + parentID + " AND finished = 1 AND active = 1", null);
            Cursor children = dbHelper.getDatabase().rawQuery("SELECT ID FROM topics" + " WHERE pid = " + parentID + " AND active = 1", null);
            finishedCount = finishedCount + finishedChildren.getCount();
            totalCount = totalCount + children.getCount();

            finishedChildren.close();
            children.close();
        }
        parents.close();

        // Both values are written even when there are no parents, which resets them to 0.
        settings.setFinishedCount(finishedCount);
        settings.setTotalCount(totalCount);
    }

    @SuppressLint("Range")
    public List<WeekRange> getWeekRanges() {
        List<WeekRange> weeks = new ArrayList<>();
        // 26 ranges: (1, 20), (2, 21), ... (26, 45)
        for (int i = 0; i <= 25; i++) {
            // Each window ends 19 above its start.
            weeks.add(new WeekRange(i + 1, i + 20));
        }
        return weeks;
    }

    @SuppressLint("Range")
    public void deleteInactiveTopics() {
        // Removes rows hidden by setActive(id, 0), together with every row whose pid is that ID.
        Cursor cursor = dbHelper.getDatabase().rawQuery("SELECT ID FROM topics" + " WHERE active = 0", null);
        while (cursor.moveToNext()) {
            int topicID = cursor.getInt(cursor.getColumnIndex("ID"));

            dbHelper.getDatabase().delete("topics", "ID=?", new String[] {""+topicID});
            dbHelper.getDatabase().delete("topics", "pid=?", new String[] {""+topicID});
        }
        cursor.close();
    }
















    /**
     * Recomputes the icon from the new title so it follows the category_words rules; returns true
     * when a row with this ID was updated.
     */
    public boolean updateTopic(int pid, String title, String description) {
        int image = getIconCode(title);
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("description", description);
        values.put("image", image);
        int updateQuery = dbHelper.getDatabase().update(
                "topics", values, "ID=?", new String[] {""+pid});
        return updateQuery > 0;
    }

    @SuppressLint("Range")
    public List<WeekRange> getEventRanges() {
        List<WeekRange> ranges = new ArrayList<>();

        // Fixed table: the second and third arguments of consecutive entries chain (2-5, 5-7, ...
        // 32-34), then jump with gaps up to 42-42; each string resource's suffix matches the
        // entry's second argument.
        ranges.add(new WeekRange(2, 2, 5, R.string.last_event_02));
        ranges.add(new WeekRange(3, 5, 7, R.string.last_event_05));
        ranges.add(new WeekRange(4, 7, 8, R.string.last_event_07));
        ranges.add(new WeekRange(5, 8, 13, R.string.last_event_08));
        ranges.add(new WeekRange(6, 13, 16, R.string.last_event_13));
        ranges.add(new WeekRange(7, 16, 20, R.string.last_event_16));
        ranges.add(new WeekRange(8, 20, 22, R.string.last_event_20));
        ranges.add(new WeekRange(9, 22, 24, R.string.last_event_22));
        ranges.add(new WeekRange(10, 24, 27, R.string.last_event_24));
        ranges.add(new WeekRange(11, 27, 28, R.string.last_event_27));
        ranges.add(new WeekRange(12, 28, 29, R.string.last_event_28));
        ranges.add(new WeekRange(13, 29, 32, R.string.last_event_29));
        ranges.add(new WeekRange(14, 32, 34, R.string.last_event_32));
        ranges.add(new WeekRange(16, 37, 39, R.string.last_event_37));
        ranges.add(new WeekRange(18, 40, 41, R.string.last_event_40));
        ranges.add(new WeekRange(20, 42, 42, R.string.last_event_42));

        return ranges;
    }

    @SuppressLint("Range")
    public String exportToJson(){
        // Builds the JSON by hand: a header with version 1 and the export time, then a list with
        // one object per active topic in ascending ID order; with no rows the list is empty.
        StringBuilder jsonData = new StringBuilder();
        Cursor cursor = dbHelper.getDatabase().rawQuery("SELECT ID, title, description, image, pid, " +
                "totalGoals, totalAccompGoals, finished, datetime " +
                " FROM topics" + " WHERE active = 1 " +
                " ORDER BY ID ASC", null);

        int row = 0;
        jsonData.append("{");
        jsonData.append("\"version\"");
        jsonData.append(":");
        jsonData.append("1");
        jsonData.append(",");
        jsonData.append("\"date\"");
        jsonData.append(":");
        jsonData.append("\"");
        jsonData.append(DateFormatter.format(new Date(), "datetime"));
        jsonData.append("\"");
        jsonData.append(",");
        jsonData.append("\"list\"");
        jsonData.append(":");
        jsonData.append("[");
        while (cursor.moveToNext()) {
            int topicID = cursor.getInt(cursor.getColumnIndex("ID"));
            int parentTopicID = cursor.getInt(cursor.getColumnIndex("pid"));

            int goals = cursor.getInt(cursor.getColumnIndex("totalGoals"));
            int accompGoals = cursor.getInt(cursor.getColumnIndex("totalAccompGoals"));
            int finished = cursor.getInt(cursor.getColumnIndex("finished"));
            int image = cursor.getInt(cursor.getColumnIndex("image"));
            String topicTitle = cursor.getString(cursor.getColumnIndex("title"));
            String topicDescription = cursor.getString(cursor.getColumnIndex("description"));
            String topicDatetime = cursor.getString(cursor.getColumnIndex("datetime"));

            // row counts the objects already written, so a comma goes before every object except
            // the first.
            if (row >0) {
                jsonData.append(",");
            }
            //objects
            jsonData.append("{");
            //ID
            jsonData.append("\"id\"");
            jsonData.append(":");
            jsonData.append(topicID);
            jsonData.append(",");
            //title
            jsonData.append("\"title\"");
            jsonData.append(":");
            jsonData.append("\"");
            // Backslashes are escaped first; doing it after the quote step would double the
            // backslashes just added. A title a"b is written as a\"b. replace is called on the
            // value, so the title must not be null.
            jsonData.append(topicTitle.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r"));
            jsonData.append("\"");
            jsonData.append(",");
            //description
            jsonData.append("\"description\"");
            jsonData.append(":");
            jsonData.append("\"");
            // Same escaping as the title, and the description must also be non-null.
            jsonData.append(topicDescription.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r"));
            jsonData.append("\"");
            jsonData.append(",");
            //date
            jsonData.append("\"date\"");
            jsonData.append(":");
            jsonData.append("\"");
            jsonData.append(topicDatetime);
            jsonData.append("\"");
            jsonData.append(",");
            //items
            jsonData.append("\"items\"");
            jsonData.append(":");
            jsonData.append(goals);
            jsonData.append(",");
            //finishedItems
            jsonData.append("\"finishedItems\"");
            jsonData.append(":");
            jsonData.append(accompGoals);
            jsonData.append(",");
            //finished
            jsonData.append("\"finished\"");
            jsonData.append(":");
            jsonData.append(finished);
            jsonData.append(",");
            //icon
            jsonData.append("\"icon\"");
            jsonData.append(":");
            jsonData.append("\"");
            // icon is the only number written inside quotes, so it reads back as text;
            // insertTopicFull takes the image as a String.
            jsonData.append(image);
            jsonData.append("\"");
            jsonData.append(",");
            //pid
            jsonData.append("\"pid\"");
            jsonData.append(":");
            jsonData.append(parentTopicID);
            //end objects
            jsonData.append("}");
            row++;
        }

        cursor.close();

        jsonData.append("]");
        jsonData.append("}");
        return String.valueOf(jsonData);
    }


    /**
     * Counts the active children of topicID and how many of them are finished, stores both on the
     * topic through updateTopicTotals, and returns them as [total, finished]. For 4 children with
     * 1 finished the result is [4, 1], and the topic is marked unfinished.
     */
    public ArrayList<Integer> getTopicCounts(int topicID, boolean isParent) {
        ArrayList<Integer> results = new ArrayList<Integer>();
        // Only active children count, so a child hidden by setActive drops out of both totals.
        String goalsQuery = "pid = " + topicID + " AND active = 1";
        Cursor goalsCurs = dbHelper.getDatabase().rawQuery("SELECT ID FROM topics WHERE " + goalsQuery, null);
        Cursor accompCurs = dbHelper.getDatabase().rawQuery("SELECT ID, totalAccompGoals FROM topics WHERE " + goalsQuery + " AND finished = 1", null);
        //GOALS
        int totalGoals = goalsCurs.getCount();
        int totalAccompGoals = accompCurs.getCount();
        results.add(0, totalGoals);
        results.add(1, totalAccompGoals);
        goalsCurs.close();
        accompCurs.close();
        updateTopicTotals(topicID, isParent, totalGoals, totalAccompGoals);
        return results;
    }
    //ACTIVE
    public boolean setActive(int pid, int active) {
        // Passing 0 hides the topic from reads that filter on active = 1, and deleteInactiveTopics
        // later removes such rows; returns true when a row changed.
        ContentValues values = new ContentValues();
        values.put("active", active);
        int updateQuery = dbHelper.getDatabase().update("topics", values, "ID=?", new String[] {""+pid});
        return updateQuery > 0;
    }
    public boolean setFinished(int pid, boolean isActive, int goals) {
        // The flag is inverted: isActive false stores finished 1, and true stores 0.
        int finished = (!isActive) ? 1 : 0;
        ContentValues values = new ContentValues();
        values.put("finished", finished);
        int updateQuery = dbHelper.getDatabase().update("topics", values, "ID=?", new String[] {""+pid});
        return updateQuery > 0;
    }
    /**
     * Sets fav back to 0 for every names row with this pid.
     */
    public boolean clearNameFavorite(int pid) {
        ContentValues values = new ContentValues();
        values.put("fav", 0);
        int updateQuery = dbHelper.getDatabase().update(
                "names", values, "pid=?", new String[] {""+pid});
        return updateQuery > 0;
    }

    ///
    /// READ
    ///

    @SuppressLint("Range")
    public List<Topic> getTopics(int pid, boolean isHome, int finished) {
        // Builds one query from baseQuery, a finished filter, a parent filter and orderClause,
        // then maps each row to a Topic.
        List<Topic> list = new ArrayList<>();

        //include finished
        String filterFinished = "";
        // finished 1 keeps only finished topics, 2 keeps only unfinished ones, and any other value
        // keeps both.
        if (finished == 1) {
            filterFinished = " AND finished = 1";
        } else if (finished == 2) {
            filterFinished = " AND finished = 0";
        }

        // pid 0 lists top-level topics in the current orderClause; any other pid lists that
        // topic's children.
        String filterPID = " AND parent = 1";
        if(pid != 0) {
            //if pid get subtopics
            filterPID = " AND parent = 0 AND pid = " + pid;
            // Unfinished children come first. The field keeps this value, so a later pid 0 call on
            // this instance lists parents in this order too, until getTopic resets it.
            orderClause = " ORDER BY finished ASC";
        }

        //LOAD FROM DATABASE
        Cursor cursor = dbHelper.getDatabase().rawQuery(baseQuery+filterFinished+filterPID+orderClause, null);
        while (cursor.moveToNext()) {
            int topicID = cursor.getInt(cursor.getColumnIndex("ID"));
            int topicPID = cursor.getInt(cursor.getColumnIndex("pid"));
            int favorite = cursor.getInt(cursor.getColumnIndex("fav"));
            int topicTotalGoals = cursor.getInt(cursor.getColumnIndex("totalGoals"));
            int topicTotalAccompGoals = cursor.getInt(cursor.getColumnIndex("totalAccompGoals"));
            int topicTotalCounters = cursor.getInt(cursor.getColumnIndex("totalCounters"));
            int topicCounterPlus = cursor.getInt(cursor.getColumnIndex("counterPlus"));
            int topicCounterMinus = cursor.getInt(cursor.getColumnIndex("counterMinus"));
            int topicCounterType = cursor.getInt(cursor.getColumnIndex("counterType"));
            int topicFinished = cursor.getInt(cursor.getColumnIndex("finished"));
            int topicDeadline = cursor.getInt(cursor.getColumnIndex("deadline"));
            int iconID = cursor.getInt(cursor.getColumnIndex("image"));
            String topicTitle = cursor.getString(cursor.getColumnIndex("title"));
            String topicDescription = cursor.getString(cursor.getColumnIndex("description"));
            String topicColor = cursor.getString(cursor.getColumnIndex("color"));
            String topicDatetime = cursor.getString(cursor.getColumnIndex("datetime"));
            list.add(new Topic(
                    topicID, topicTitle, topicDescription,
                    iconID, topicColor, topicPID, favorite,
                    //total goals
                    topicTotalGoals, topicTotalAccompGoals,
                    //total counters
                    topicTotalCounters, topicCounterPlus, topicCounterMinus, topicCounterType,
                    //finished
                    topicFinished,
                    //deadline, date
                    topicDeadline, topicDatetime));
        }

        cursor.close();

        return list;
    }

    @SuppressLint("Range")
    public Topic getTopic(int pid, boolean isHome, boolean isParent) {
        // With a non-zero pid and isHome false, this selects the topic whose ID is pid.
        String condition = "";
        if (pid != 0) {
            condition = " AND ID = " + pid;
        }
        // isHome replaces any ID condition: with isParent it picks the newest top-level topic,
        // otherwise the newest child of pid, where newest means the highest ID.
        if (isHome) {
            if (isParent) {
                condition = " AND pid = 0";
            } else {
                condition = " AND pid = " + pid;
            }
            // Restores the default order, which getTopics may have changed.
            orderClause = " ORDER BY ID DESC";
        }

        // LIMIT 1 keeps only the first row of the chosen order; when nothing matches, the cursor
        // is closed and null is returned.
        Cursor cursor = dbHelper.getDatabase().rawQuery(baseQuery+condition+orderClause+" LIMIT 1", null);
        if (cursor.moveToFirst()) {
            int topicID = cursor.getInt(cursor.getColumnIndex("ID"));
            int topicPID = cursor.getInt(cursor.getColumnIndex("pid"));
            //favorite
            int favorite = cursor.getInt(cursor.getColumnIndex("fav"));
            int topicTotalGoals = cursor.getInt(cursor.getColumnIndex("totalGoals"));
            int topicTotalAccompGoals = cursor.getInt(cursor.getColumnIndex("totalAccompGoals"));
            int topicTotalCounters = cursor.getInt(cursor.getColumnIndex("totalCounters"));
            int topicCounterPlus = cursor.getInt(cursor.getColumnIndex("counterPlus"));
            int topicCounterMinus = cursor.getInt(cursor.getColumnIndex("counterMinus"));
            int topicCounterType = cursor.getInt(cursor.getColumnIndex("counterType"));
            int topicFinished = cursor.getInt(cursor.getColumnIndex("finished"));
            int topicDeadline = cursor.getInt(cursor.getColumnIndex("deadline"));
            int iconID = cursor.getInt(cursor.getColumnIndex("image"));
            String topicTitle = cursor.getString(cursor.getColumnIndex("title"));
            String topicDescription = cursor.getString(cursor.getColumnIndex("description"));
            String topicColor = cursor.getString(cursor.getColumnIndex("color"));
            String topicDatetime = cursor.getString(cursor.getColumnIndex("datetime"));

            cursor.close(); // Close cursor after getting data
            return new Topic(
                    topicID, topicTitle, topicDescription,
                    iconID, topicColor, topicPID, favorite,
                    //total goals
                    topicTotalGoals, topicTotalAccompGoals,
                    //total counters
                    topicTotalCounters, topicCounterPlus, topicCounterMinus, topicCounterType,
                    //finished
                    topicFinished,
                    //deadline, date
                    topicDeadline, topicDatetime
            );
        }
        cursor.close();

        return null;
    }

    @SuppressLint("Range")
    public int getLastId() {
        int topicID = 0;
        // Reads the highest ID among all rows, active or not; returns 0 when the table is empty.
        Cursor cursor = dbHelper.getDatabase().rawQuery("SELECT ID FROM topics ORDER BY ID DESC LIMIT 1", null);
        if (cursor.moveToFirst()) {
            topicID = cursor.getInt(cursor.getColumnIndex("ID"));
        }
        cursor.close(); // Close cursor after getting data
        return topicID;
    }

    /**
     * Active tasks, that is child topics of any topic.
     */
    public int countTasks() {
        // Only rows with parent 0 are counted, so top-level topics are left out.
        Cursor cursor = dbHelper.getDatabase().rawQuery("SELECT ID FROM topics WHERE parent = 0 AND active = 1", null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @SuppressLint("Range")
    public List<NameItem> getNames(boolean isHome, int gender, int origin) {
        // isHome limits the list to favorites; gender 1 or 2 filters on sex, and any other gender
        // value returns both.
        String condition = "";
        if (isHome) {
            condition = " AND fav = 1";
        }
        if (gender == 1 || gender == 2) {
            condition = condition + " AND sex = " + gender;
        }
        List<NameItem> list = new ArrayList<>();
        Cursor cursor = dbHelper.getDatabase().rawQuery("SELECT pid, name, " +
                "sex, meaning, origins, fav" +
                " FROM names" + " WHERE active = 1 " + condition +
                " ORDER BY ID DESC", null);
        while (cursor.moveToNext()) {
            int nameID = cursor.getInt(cursor.getColumnIndex("pid"));
            int nameSex = cursor.getInt(cursor.getColumnIndex("sex"));
            int favorite = cursor.getInt(cursor.getColumnIndex("fav"));
            String nameTitle = cursor.getString(cursor.getColumnIndex("name"));
            String nameMeaning = cursor.getString(cursor.getColumnIndex("meaning"));
            String nameOrigins = cursor.getString(cursor.getColumnIndex("origins"));

            //FILTER AND ADD TO LIST
            if (origin == 5 || origin == 6) {
                if (nameOrigins.contains("Bíblica") || nameOrigins.contains("Hebrew")) {
                    list.add(new NameItem(
                            nameID, nameTitle, nameSex, nameMeaning, nameOrigins, (favorite == 1)
                    ));
                }
            } else  {
                list.add(new NameItem(
                        nameID, nameTitle, nameSex, nameMeaning, nameOrigins, (favorite == 1)
                ));
            }
        }
        cursor.close(); // Close cursor after getting data
        return list;
    }


    ///
    /// INSERT
    ///
    public boolean insertTopic(String title, boolean isCounter, int parentTopicID) {
        // Every new topic gets this color; insertTopicFull and insertTopicRecord use the same
        // value.
        String defaultColor = "#f3576c";

        int image = 0;
        //check if is parent topic
        int isParent = (parentTopicID == 0) ? 1 : 0;
        if (isParent==1) {
            //set icon code
            image = getIconCode(title);
        }

        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("pid", parentTopicID);
        values.put("parent", isParent);
        values.put("color", defaultColor);
        values.put("fav", 0);
        values.put("notify", 0);
        values.put("totalGoals", 0);
        values.put("totalAccompGoals", 0);
        values.put("accomplishedDate", 0);
        values.put("totalCounters", 0);
        values.put("counterPlus", 0);
        values.put("counterMinus", 0);
        values.put("counterType", 0);
        values.put("isCounter", isCounter ? 1 : 0);
        values.put("deadline", 0);
        values.put("type", 1);
        values.put("finished", 0);
        values.put("archive", 0);
        values.put("active", 1);
        // Stores the text of Date.toString() for the current time.
        values.put("datetime", String.valueOf(new Date()));

        if (isParent==1) {
            values.put("image", image);
        }

        // insert returns the new row ID, or -1 on error, so true means a row was added.
        long insert = dbHelper.getDatabase().insert("topics", null, values);
        return insert > 0;
    }

    /**
     * Inserts a topic with a caller-chosen ID. Its parameters line up with the fields exportToJson
     * writes (id, title, description, items, finishedItems, finished, icon, date, pid), and the
     * counters, deadline and flags are reset.
     */
    public boolean insertTopicFull(
            int topicID, int parentTopicID, String topicTitle, String topicDescription,
            int topicGoals, int topicAccomp, int topicFinished, String topicImage, String topicDate) {

        String defaultColor = "#f3576c";

        //check if is parent topic
        int isParent = (parentTopicID == 0) ? 1 : 0;

        ContentValues values = new ContentValues();
        // The column is written as id; SQLite column names ignore case, so this fills ID.
        values.put("id", topicID);
        values.put("title", topicTitle);
        values.put("description", topicDescription);
        values.put("pid", parentTopicID);
        values.put("parent", isParent);
        values.put("totalGoals", topicGoals);
        values.put("totalAccompGoals", topicAccomp);
        values.put("finished", topicFinished);
        values.put("datetime", topicDate);

        values.put("image", topicImage);

        values.put("color", defaultColor);
        values.put("fav", 0);
        values.put("notify", 0);
        values.put("accomplishedDate", 0);
        values.put("totalCounters", 0);
        values.put("counterPlus", 0);
        values.put("counterMinus", 0);
        values.put("counterType", 0);
        values.put("isCounter", 0);
        values.put("deadline", 0);
        values.put("type", 1);
        values.put("archive", 0);
        values.put("active", 1);
        long insert = dbHelper.getDatabase().insert("topics", null, values);
        return insert > 0;
    }

    @SuppressLint("Range")
    public int getIconCode(String title) {
        // Scans active category_words in ascending pos and returns the codeIcon of the first word
        // found in the lowercased title, or 0 when none matches. For the title Baby Shower, rows
        // shower (pos 1, code 7) and baby (pos 2, code 3) give 7.
        int iconCode = 0;
        boolean updatedCode = false;
        // Only the title is lowercased, so stored words must be lowercase to match. A null title
        // is left as it is, and contains would then throw as soon as any active word exists.
        if (!TextUtils.isEmpty(title)) title = title.toLowerCase();
        ContentValues values = new ContentValues();
        Cursor cursor = dbHelper.getDatabase().rawQuery("SELECT word, codeIcon" +
                " FROM category_words" + " WHERE active = 1" + " ORDER BY pos ASC", null);
        // The loop reads every row even after a match; updatedCode keeps later matches from
        // overwriting the first one.
        while (cursor.moveToNext()) {
            String word = cursor.getString(cursor.getColumnIndex("word"));
            int wordCode = cursor.getInt(cursor.getColumnIndex("codeIcon"));
            // first matching word wins
            if (title.contains(word) && !updatedCode) {
                iconCode = wordCode;
                updatedCode = true;
            }
        }
        cursor.close();
        return iconCode;
    }

    /**
     * pos sets this word's priority in getIconCode: a lower pos is checked first.
     */
    public boolean insertCategoryWord(String word, int codeIcon, int pos) {
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("codeIcon", codeIcon);
        values.put("pos", pos);
        values.put("active", 1);
        long insert = dbHelper.getDatabase().insert("category_words", null, values);
        return insert > 0;
    }

    /**
     * Writes the caller's count plus one rather than reading the column, so totalGoals must be the
     * current stored value; 4 becomes 5.
     */
    public void incrementGoals(int pid, int totalGoals) {
        ContentValues values = new ContentValues();
        values.put("totalGoals", totalGoals+1);
        dbHelper.getDatabase().update("topics", values, "ID=?", new String[] {""+pid});
    }

    /**
     * Inserts a topic with an explicit ID and a caller-chosen parent flag; it starts unfinished,
     * with no accomplished goals and the current time as its datetime.
     */
    public boolean insertTopicRecord(int topicID, String topicImage, int topicPID, int isParent, int totalGoals, String title, String description) {
        String topicColor = "#f3576c";

        ContentValues values = new ContentValues();
        values.put("ID", topicID);
        values.put("title", title);
        values.put("description", description);
        values.put("pid", topicPID);
        values.put("parent", isParent);
        values.put("image", topicImage);
        values.put("color", topicColor);
        values.put("fav", 0);
        values.put("notify", 0);
        values.put("totalGoals", totalGoals);
        values.put("totalAccompGoals", 0);
        values.put("accomplishedDate", 0);
        values.put("totalCounters", 0);
        values.put("counterPlus", 0);
        values.put("counterMinus", 0);
        values.put("counterType", 0);
        values.put("isCounter", 0);
        values.put("deadline", 0);
        values.put("type", 1);
        values.put("finished", 0);
        values.put("archive", 0);
        values.put("active", 1);
        values.put("datetime", String.valueOf(new Date()));

        long insert = dbHelper.getDatabase().insert("topics", null, values);
        return insert > 0;
    }


}
