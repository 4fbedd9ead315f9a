/*
 * Changes the Rvs screen's spinners and check boxes, then reads tableTwo back after each change.
 * It checks the stored settings and the "in play" count the screen shows, and that gtv leads to
 * Rp, or nowhere when rdf is 9.
 */
package com.solretor.topiklocker;

import static com.solretor.topiklocker.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RvsTest {

    private static String settings() {
        // Joins rlf, rdf, rns and rli with '|', so a single string compare checks all four
        // columns.
        return str("SELECT rlf || '|' || rdf || '|' || rns || '|' || rli FROM tableTwo");
    }

    @Test
    public void revisionSettingsAreStoredAndReset() {
        sql("UPDATE tableTwo SET ulv = 3, rlf = 3");
        sql("UPDATE mainTable SET dph = 0 WHERE _id = 1");
        sql("UPDATE mainTable SET xrv = 1 WHERE _id IN (1, 2)");
        Rvs rvs = open(Rvs.class);
        // Advances the main looper by one second, so that work the screen posts has run before its
        // texts are read.
        Screens.wait(1);
        assertEquals("Up to Level 3", text(rvs, R.id.gpv));
        assertEquals("27 words in play", text(rvs, R.id.wdv));

        ((Spinner) rvs.findViewById(R.id.lvlvs)).setSelection(1);
        Screens.wait(1);
        // Selecting spinner position 1 stores rlf 2, and the shown count drops from 27 to 19.
        assertEquals("2|1|28|22", settings());
        assertEquals("19 words in play", text(rvs, R.id.wdv));
        ((Spinner) rvs.findViewById(R.id.dpv)).setSelection(3);
        Screens.wait(1);
        // Position 3 of the second spinner stores rdf 4, while the other three columns stay as
        // they were.
        assertEquals("2|4|28|22", settings());
        click(rvs, R.id.icnb);
        assertEquals("2|4|29|22", settings());
        // The text is compared exactly, including the two spaces of the singular form.
        assertEquals("1  word in play", text(rvs, R.id.wdv));
        click(rvs, R.id.iclb);
        assertEquals("2|4|29|21", settings());
        assertEquals("2 words in play", text(rvs, R.id.wdv));

        click(rvs, R.id.vdfb);
        Screens.wait(1);
        // vdfb writes back 3|1|28|22 and leaves icnb checked again.
        assertEquals("3|1|28|22", settings());
        assertTrue(((CheckBox) rvs.findViewById(R.id.icnb)).isChecked());
        click(rvs, R.id.gtv);
        next(Rp.class);

        sql("UPDATE tableTwo SET rdf = 9");
        click(open(Rvs.class), R.id.gtv);
        // With rdf at 9, gtv starts no screen at all, so nothing is queued.
        assertNull(nextAny());
    }
}
