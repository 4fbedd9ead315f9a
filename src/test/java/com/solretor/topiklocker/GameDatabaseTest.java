/*
 * Checks GameDatabase's counting and random-draw queries against a model computed in Java from the
 * WORDS array. setUp writes the WORDS values into rows 1 to 6, moves rows 7 to 12 to lv 2, and
 * opens the database. Each test then cycles through tableTwo settings and compares the query
 * results with the model's counts. A drawn _id indexes WORDS directly, so the rows in WORDS must
 * stay in _id order starting at 1.
 */
package com.solretor.topiklocker;

import static com.solretor.topiklocker.Screens.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameDatabaseTest {

    /** Level-1 words set by the test: id, depth, times revised, mark, session state. */
    private static final int[][] WORDS = {
        {1, 4, 0, 1, 2}, {2, 4, 1, 5, 2}, {3, 0, 1, 5, 2}, {4, 0, 0, 1, 2}, {5, 2, 1, 5, 2},
        {6, 4, 1, 1, 5},
    };

    private GameDatabase db;

    @Before
    public void setUp() {
        for (int[] w : WORDS) {
            sql("UPDATE mainTable SET dph = ?, xrv = ?, qrp = ?, qs = ? WHERE _id = ?",
                    w[1], w[2], w[3], w[4], w[0]);
        }
        // Rows 7 to 12 go to lv 2 so that, with qlf 1, only the six WORDS rows are expected to
        // match.
        sql("UPDATE mainTable SET lv = 2 WHERE _id BETWEEN 7 AND 12");
        db = new GameDatabase(RuntimeEnvironment.getApplication()).open();
    }

    /**
     * A row passes if its depth is at least depth, or equals 0 when locker is set. When
     * onlyRevised is set, it must also have xrv above 0. For example, row 3 (depth 0, revised
     * once) passes only with locker.
     */
    private static boolean inRange(int[] w, int depth, boolean onlyRevised, boolean locker) {
        return (w[1] >= depth || (locker && w[1] == 0)) && (!onlyRevised || w[2] > 0);
    }

    @Test
    public void candidateFiltersForEachSetting() {
        // All eight combinations are tried. As the expected count encodes them, qns 16 keeps only
        // revised rows, qli 11 admits dph 0 rows, and qtmt 9 keeps only qrp 5 rows.
        for (int qtmt : new int[] {0, 9}) {
            for (int qns : new int[] {16, 17}) {
                for (int qli : new int[] {11, 12}) {
                    sql("UPDATE tableTwo SET qdf = 3, qlf = 1, qns = ?, qli = ?, qtmt = ?", qns, qli, qtmt);
                    int expected = 0;
                    for (int[] w : WORDS) {
                        // Only qs 2 rows count, so row 6 (qs 5) never does. For 0/17/12, rows 1
                        // and 2 pass on depth 4 and the expected count is 2.
                        if (w[4] == 2 && (qtmt == 0 || w[3] == 5) && inRange(w, 3, qns == 16, qli == 11)) {
                            expected++;
                        }
                    }
                    String setting = qtmt + "/" + qns + "/" + qli;
                    assertEquals(setting, expected, db.countCandidates());
                    for (int draw = 0; draw < 10; draw++) {
                        // The array repeats the tableTwo values just written. The cursor is read
                        // at column 0 without a move call, so getRandomCandidate must return it
                        // already positioned on a row.
                        Cursor c = db.getRandomCandidate(new int[] {3, 1, qns, qli, qtmt});
                        int id = c.getInt(0);
                        c.close();
                        int[] w = WORDS[id - 1];
                        assertTrue(setting + " drew " + id, w[4] == 2 && (qtmt == 0 || w[3] == 5)
                                && inRange(w, 3, qns == 16, qli == 11));
                    }
                }
            }
        }
        // qns 15 is neither value the model handles, and the test expects no candidates for it.
        sql("UPDATE tableTwo SET qns = 15");
        assertEquals(0, db.countCandidates());
    }

    @Test
    public void remainingFiltersForEachSetting() {
        // Here rns 29 restricts the count to revised rows and rli 21 admits dph 0 rows. qs and qrp
        // play no part, so row 6 can count.
        for (int rns : new int[] {28, 29}) {
            for (int rli : new int[] {21, 22}) {
                sql("UPDATE tableTwo SET rdf = 3, rlf = 1, rns = ?, rli = ?", rns, rli);
                int expected = 0;
                for (int[] w : WORDS) {
                    if (inRange(w, 3, rns == 29, rli == 21)) {
                        expected++;
                    }
                }
                assertEquals(rns + "/" + rli, expected, db.countRemaining());
                // getRowsInRange must return as many rows as countRemaining reports for the same
                // settings.
                Cursor c = db.getRowsInRange(new int[] {1, 3, rns, rli, 1});
                assertEquals(rns + "/" + rli, expected, c.getCount());
                c.close();
            }
        }
    }
}
