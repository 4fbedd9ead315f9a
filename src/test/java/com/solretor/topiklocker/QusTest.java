/*
 * Checks Qus opened with qpus 34 on four points. Each spinner position and checkbox state stores
 * its code in tableTwo row 1, and the words-in-play count follows the settings. The stored codes
 * are restored into the widgets on the next open, and the start button needs at least one word in
 * play. Every change is followed by Screens.wait or idle before tableTwo is read.
 */
package com.solretor.topiklocker;

import static com.solretor.topiklocker.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QusTest {

    private Qus openSettings() {
        Qus qus = open(Qus.class, new Intent(RuntimeEnvironment.getApplication(), Qus.class)
                .putExtra("qpus", 34));
        idle();
        return qus;
    }

    private static void select(Qus qus, int spinner, int position) {
        ((Spinner) qus.findViewById(spinner)).setSelection(position);
        // The wait lets the selection take effect before the caller reads tableTwo.
        Screens.wait(1);
    }

    private static String setting(String column) {
        return str("SELECT " + column + " FROM tableTwo WHERE _id = 1");
    }

    @Test
    public void settingsAreStoredAndCountRefreshed() {
        Qus qus = openSettings();
        // The shipped data give 12 words in play, up to level 1.
        assertEquals("12 words in play", text(qus, R.id.wds));
        assertEquals("Up to Level 1", text(qus, R.id.gpt));

        select(qus, R.id.toq, 0);
        assertEquals("m", setting("mpm"));
        // Position 4 of dpz stores qdf 5, which leaves no word in play, since the level-1 rows are
        // at dph 4.
        select(qus, R.id.dpz, 4);
        assertEquals("5", setting("qdf"));
        assertEquals("Zero words in play.", text(qus, R.id.wds));
        select(qus, R.id.tmrs, 2);
        assertEquals("17", setting("qts"));

        // Each click flips its code: unrt to qns 16, lwt to qli 11, slb to qtmt 9.
        click(qus, R.id.unrt);
        assertEquals("16", setting("qns"));
        click(qus, R.id.lwt);
        assertEquals("11", setting("qli"));
        click(qus, R.id.slb);
        assertEquals("9", setting("qtmt"));

        // qdfb writes back the values joined below and brings the count back to 12. unrt is
        // checked again, to match qns 17.
        click(qus, R.id.qdfb);
        idle();
        assertEquals("i|1|1|14|17|12|0", str("SELECT mpm || '|' || qlf || '|' || qdf || '|' || qts"
                + " || '|' || qns || '|' || qli || '|' || qtmt FROM tableTwo"));
        assertEquals("12 words in play", text(qus, R.id.wds));
        assertEquals(true, ((CheckBox) qus.findViewById(R.id.unrt)).isChecked());

        // With words in play, gtq starts Qp with QUIZ_START.
        click(qus, R.id.gtq);
        assertArrayEquals(QUIZ_START, next(Qp.class).getStringArrayExtra("qpqp"));
    }

    @Test
    public void everyLabelStoresItsCodeAndIsRestored() {
        // ulv 6 lets the level spinner offer all six positions, 1 to 6.
        sql("UPDATE tableTwo SET ulv = 6");
        Qus qus = openSettings();
        // Each row gives the column, then the code stored for each position in turn. For example,
        // tmrs position 1 stores qts 12.
        String[][] spinners = {{"mpm", "m", "p", "i"}, {"qlf", "1", "2", "3", "4", "5", "6"},
            {"qdf", "1", "2", "3", "4", "5", "6", "7", "8", "9"}, {"qts", "14", "12", "17", "11"}};
        int[] ids = {R.id.toq, R.id.lvlts, R.id.dpz, R.id.tmrs};
        for (int s = 0; s < ids.length; s++) {
            for (int position = spinners[s].length - 2; position >= 0; position--) {
                select(qus, ids[s], position);
                assertEquals(spinners[s][position + 1], setting(spinners[s][0]));
            }
        }
        int[] boxes = {R.id.unrt, R.id.lwt, R.id.slb};
        // The first click on a box must store the code after its column name, and the second click
        // the code after that.
        String[][] codes = {{"qns", "16", "17"}, {"qli", "11", "12"}, {"qtmt", "9", "0"}};
        for (int b = 0; b < boxes.length; b++) {
            click(qus, boxes[b]);
            assertEquals(codes[b][1], setting(codes[b][0]));
            click(qus, boxes[b]);
            assertEquals(codes[b][2], setting(codes[b][0]));
        }

        sql("UPDATE tableTwo SET mpm = 'p', qlf = 5, qdf = 7, qts = 11, qns = 16, qli = 11, qtmt = 9");
        qus = openSettings();
        // Stored codes must map back to positions, for example qlf 5 to 4 and qts 11 to 3. qns 16
        // leaves unrt unchecked, while qli 11 and qtmt 9 check lwt and slb.
        int[] positions = {1, 4, 6, 3};
        for (int s = 0; s < ids.length; s++) {
            assertEquals(positions[s], ((Spinner) qus.findViewById(ids[s])).getSelectedItemPosition());
        }
        assertEquals(false, ((CheckBox) qus.findViewById(R.id.unrt)).isChecked());
        assertEquals(true, ((CheckBox) qus.findViewById(R.id.lwt)).isChecked());
        assertEquals(true, ((CheckBox) qus.findViewById(R.id.slb)).isChecked());
    }

    @Test
    public void startDoesNothingWithNoWordInPlay() {
        // With every row at qs 5 no word is in play, and gtq then starts nothing.
        sql("UPDATE mainTable SET qs = 5");
        Qus qus = openSettings();
        assertEquals("Zero words in play.", text(qus, R.id.wds));
        click(qus, R.id.gtq);
        assertNull(nextAny());
    }
}
