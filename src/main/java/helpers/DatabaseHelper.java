/*
 * Creates and hands out the app's single SQLite database at version 1. It holds tables for topics
 * and their tasks, baby names, and the words that map titles to icon codes. getInstance keeps one
 * helper per application context. onCreate seeds the word and name tables when the file is first
 * created, so later readers find those rows already present.
 */
package helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database: topics and their tasks, the baby names, and the words that give a
 * topic title its icon code.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared by all callers; getInstance is synchronized so two threads cannot both build a helper
     * while this is still null.
     */
    private static DatabaseHelper instance;
    private final Context appContext;

    private DatabaseHelper(Context appContext) {
        super(appContext, "calculadora_gestacional.db", null, 1);
        this.appContext = appContext;
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The application context is compared by identity; a new helper is built only when none
        // exists yet or a different application context arrives.
        if (instance == null || instance.appContext != appContext) instance = new DatabaseHelper(appContext);
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        // Every caller gets a writable handle; the first open of a new file runs onCreate.
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // pid ties a task to its topic, with 0 for a topic itself, and TopicAdapter clears active
        // to remove a topic. Most columns have defaults, so an insert need only give the values it
        // sets.
        db.execSQL("CREATE TABLE topics (ID INTEGER PRIMARY KEY, title TEXT, description TEXT DEFAULT '', " +
                "image INTEGER DEFAULT 0, color TEXT, pid INTEGER DEFAULT 0, parent INTEGER DEFAULT 1, " +
                "fav INTEGER DEFAULT 0, notify INTEGER DEFAULT 0, totalGoals INTEGER DEFAULT 0, " +
                "totalAccompGoals INTEGER DEFAULT 0, accomplishedDate INTEGER DEFAULT 0, " +
                "totalCounters INTEGER DEFAULT 0, counterPlus INTEGER DEFAULT 0, counterMinus INTEGER DEFAULT 0, " +
                "counterType INTEGER DEFAULT 0, isCounter INTEGER DEFAULT 0, deadline INTEGER DEFAULT 0, " +
                "type INTEGER DEFAULT 1, finished INTEGER DEFAULT 0, archive INTEGER DEFAULT 0, " +
                "active INTEGER DEFAULT 1, datetime TEXT)");
        db.execSQL("CREATE TABLE names (ID INTEGER PRIMARY KEY, pid INTEGER, name TEXT, sex INTEGER, " +
                "meaning TEXT, origins TEXT, fav INTEGER DEFAULT 0, active INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE category_words (ID INTEGER PRIMARY KEY, word TEXT, codeIcon INTEGER, " +
                "pos INTEGER, active INTEGER DEFAULT 1)");

        // One word, in lower case, for each preset topic title; its position is its icon code.
        String[] words = {"alimenta", "brinquedo", "banho", "acessório", "cuidado", "higiene",
                "maternidade", "transporte", "quarto", "roupa"};
        for (int i = 0; i < words.length; i++) {
            ContentValues values = new ContentValues();
            values.put("word", words[i]);
            // Example: "banho" at index 2 gets codeIcon 3, the index TopicAdapter uses in its icon
            // array; code 0 stays free for titles that match no word.
            values.put("codeIcon", i + 1);
            values.put("pos", i + 1);
            db.insert("category_words", null, values);
        }

        // name, sex (1 male, 2 female), meaning, origins
        String[][] names = {
                {"Maria", "2", "Senhora soberana", "Hebraica, Bíblica"},
                {"Sofia", "2", "Sabedoria", "Grega"},
                {"Alice", "2", "De linhagem nobre", "Germânica"},
                {"Davi", "1", "Amado", "Hebrew"},
                {"Miguel", "1", "Quem é como Deus?", "Bíblica"},
                {"Arthur", "1", "Forte como um urso", "Celta"}};
        for (int i = 0; i < names.length; i++) {
            ContentValues values = new ContentValues();
            // pid counts from 1 in table order, so Maria gets 1 and Arthur 6; this is the value
            // the favourite calls match on.
            values.put("pid", i + 1);
            values.put("name", names[i][0]);
            // Stored as the integer 1 or 2, the same values the name category cards use for
            // gender.
            values.put("sex", Integer.parseInt(names[i][1]));
            values.put("meaning", names[i][2]);
            values.put("origins", names[i][3]);
            db.insert("names", null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
