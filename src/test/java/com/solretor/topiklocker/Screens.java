/*
 * Helpers for Robolectric screen tests. They build activities fully set up, drive their views and
 * menus, and take started intents from the application's queue one by one. They also run the main
 * looper and read or write the MyDb database file. Database helpers open a fresh connection per
 * call and close it afterwards, so what a test writes is on disk before a screen reads it.
 */
package com.solretor.topiklocker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** What the tests share: starting screens as their callers do, and the word database. */
final class Screens {

    /**
     * The qpqp extra the tests expect Qp to get; quizIntent sends the same array.
     */
    static final String[] QUIZ_START = {"nil", "nil", "88", "r", "nil", "77"};

    private Screens() {
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // views and listeners exist when it returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        // The intent names the screen's own class and carries no extras.
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Opens the screen that the intent names, as the system would. */
    static Activity open(Intent intent) {
        try {
            // The class is found by the name in the intent's component, and asSubclass rejects any
            // class that is not an Activity.
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return open(screen, intent);
        } catch (ClassNotFoundException e) {
            // A class that cannot be found fails the test as an assertion, not as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    static Intent quizIntent() {
        Bundle extras = new Bundle();
        extras.putStringArray("qpqp", QUIZ_START);
        return new Intent(RuntimeEnvironment.getApplication(), Qp.class).putExtras(extras);
    }

    static Intent wordIntent(int word, String mode) {
        Bundle extras = new Bundle();
        // The word number goes as a string beside the mode, the same pair that WordListsTest.tap
        // reads back.
        extras.putStringArray("noet", new String[] {Integer.toString(word), mode});
        return new Intent(RuntimeEnvironment.getApplication(), Ip.class).putExtras(extras);
    }

    /** The next activity started by any screen, checked to be the expected one. */
    static Intent next(Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent it returns and gives null when none is queued,
        // so each start can be checked only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Comparing names lets a missing start fail as the expected name against null, instead of
        // throwing.
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    static Intent nextAny() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int color(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getCurrentTextColor();
    }

    static int resColor(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    static void click(Activity screen, int id) {
        // performClick runs the click listener at once on this thread.
        screen.findViewById(id).performClick();
    }

    static void menu(Activity screen, int id) {
        // Robolectric delivers the item to the activity's options-item handler, as a tap on it
        // would.
        shadowOf(screen).clickMenuItem(id);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void wait(int seconds) {
        // Unlike idle, this moves the looper clock forward, so tasks posted with a delay of up to
        // that many seconds also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs SQL on the app's copy of the word database, copying it first if no screen has. */
    static void sql(String sql, Object... args) {
        SQLiteDatabase db = database();
        try {
            db.execSQL(sql, args);
        } finally {
            db.close();
        }
    }

    static long num(String query, String... args) {
        // The query must give a single integer in its first column; a row-less result throws from
        // stringForQuery.
        return Long.parseLong(str(query, args));
    }

    static String str(String query, String... args) {
        SQLiteDatabase db = database();
        try {
            return DatabaseUtils.stringForQuery(db, query, args);
        } finally {
            db.close();
        }
    }

    /** Adds count words of one level and depth, each in play and unmarked. */
    static void addWords(int count, int level, int depth) {
        // The recursive CTE counts i from 1 to count, and the binds fill the three ? in order:
        // count, level, depth. For example, count 3 adds w1, w2 and w3. A count below 1 still adds
        // one word, since the base row 1 is always produced.
        sql("INSERT INTO mainTable (cc, lv, dph, py, mno, nowo, xrv, xquz, tq, dlrt, dlqt, qrm,"
                + " mp, qrp, qs) WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n"
                + " WHERE i < ?) SELECT 'w' || i, ?, ?, 'p' || i, 'm' || i, 99, 0, 0, 0, 0, 0, 0,"
                + " 0, 1, 2 FROM n", count, level, depth);
    }

    private static SQLiteDatabase database() {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("MyDb").getPath();
        // If the file is not there yet, GameDatabase.open is run to create it before it is opened
        // directly.
        if (!new java.io.File(path).exists()) {
            new GameDatabase(RuntimeEnvironment.getApplication()).open();
        }
        // Opened without a cursor factory, in read-write mode; each caller closes it.
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    static boolean shown(View view) {
        // isShown is true only if this view and every ancestor are visible and the view is
        // attached to a window.
        return view != null && view.isShown();
    }
}
