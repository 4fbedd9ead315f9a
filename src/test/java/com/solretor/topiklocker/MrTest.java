/*
 * Opens Mr over a database edited with sql, checks the stats texts, and checks the screen each
 * button or menu item starts. A second test sets every row to qs 5 and rdf to 9, so that terv and
 * tqes start Rvs and Qus instead. Each click is followed by next with the class expected to start.
 */
package com.solretor.topiklocker;

import static com.solretor.topiklocker.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MrTest {

    @Test
    public void statsAndViewButtons() {
        // Row 1 at dph 0 and row 2 at dph 1 leave 10 of the 12 level-1 rows at dph 4, and 11 rows
        // count as in play.
        sql("UPDATE mainTable SET dph = 0 WHERE _id = 1");
        sql("UPDATE mainTable SET dph = 1 WHERE _id = 2");
        sql("UPDATE tableTwo SET qwc = 7, qws = 9, qzr = 3");
        Mr mr = open(Mr.class);
        assertEquals("User Level : 1", text(mr, R.id.dgmi));
        assertEquals("Total of 11/899 words in play.", text(mr, R.id.qmto));
        assertEquals("Record of 3 words correctly answered/day. ", text(mr, R.id.yong));
        assertEquals("Total of 7 words correctly answered so far. ", text(mr, R.id.tcae));
        assertEquals("Total of 9 words quizzed.", text(mr, R.id.haod));
        // 7 correct of 9 quizzed shows as 77.0 %, so the ratio is cut to a whole percent before
        // formatting.
        assertEquals("Average of 77.0 %", text(mr, R.id.yrng));
        assertEquals("Words in Locker : 1 word.", text(mr, R.id.lofg));
        assertEquals("Depth 4 : 10 words ( 0.0 %)", text(mr, R.id.wien));
        assertEquals("Depth 1 : 1 word ( 0.0 %)", text(mr, R.id.wise));
        assertEquals("empty", text(mr, R.id.wisa_b));

        click(mr, R.id.wien_b);
        assertArrayEquals(new int[] {4, 1}, next(Rps.class).getIntArrayExtra("jjko"));
        click(mr, R.id.wise_b);
        assertEquals(1, next(Gvl.class).getIntExtra("segr", -1));
        click(mr, R.id.lofg_b);
        next(Gvc.class);
        // wisa_b reads empty, and clicking it starts no screen.
        click(mr, R.id.wisa_b);
        assertNull(nextAny());

        click(mr, R.id.terv);
        next(Rp.class);
        click(mr, R.id.tqes);
        assertArrayEquals(QUIZ_START, next(Qp.class).getStringArrayExtra("qpqp"));
        // The niko item starts Qus with qpus 798, not the 34 used from Fp.
        menu(mr, R.id.niko);
        assertEquals(798, next(Qus.class).getIntExtra("qpus", 0));
        mr.onBackPressed();
        next(Fp.class);
    }

    @Test
    public void withNothingInPlayButtonsOpenTheSettings() {
        sql("UPDATE mainTable SET qs = 5");
        sql("UPDATE tableTwo SET rdf = 9");
        Mr mr = open(Mr.class);
        click(mr, R.id.terv);
        next(Rvs.class);
        click(mr, R.id.tqes);
        // The Qus started here is opened and, after idle, must report zero words in play in red.
        Qus qus = (Qus) open(next(Qus.class));
        idle();
        assertEquals("Zero words in play.", text(qus, R.id.wds));
        assertEquals(resColor(R.color.red), color(qus, R.id.wds));
    }
}
