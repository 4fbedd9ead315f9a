/*
 * Exercises Ip for words 1 to 5 of the shipped database: the fields shown, the revision recorded
 * once the screen stays in front long enough, the buttons and their extras, and the reset of a
 * word at dph 0. Screens.wait lets time pass while the screen stays in front. Leaving earlier by a
 * button, the home menu item or a stop is expected to record nothing.
 */
package com.solretor.topiklocker;

import static com.solretor.topiklocker.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IpTest {

    @Test
    public void wordPageShowsTheWordAndRecordsARevision() {
        // xquz 4 and tq 3 give the accuracy shown, 3 of 4 = 75.0 %.
        sql("UPDATE mainTable SET xquz = 4, tq = 3 WHERE _id = 2");
        Ip ip = open(Ip.class, wordIntent(2, "nor"));
        assertEquals("물", text(ip, R.id.icq));
        assertEquals("mul", text(ip, R.id.icw));
        assertEquals("water", text(ip, R.id.iyw));
        assertEquals("Level : 1", text(ip, R.id.iti));
        assertEquals("Depth :4", text(ip, R.id.kju));
        assertEquals("No. times revised : 0", text(ip, R.id.ino));
        assertEquals("No. times quizzed : 4", text(ip, R.id.iju));
        assertEquals("Accuracy : 75.0 %", text(ip, R.id.pio));
        assertEquals("사람", text(ip, R.id.bckk));
        assertEquals("집", text(ip, R.id.aftt));

        // After wait(2) xrv is still 0. One more wait must set it to 1, with qrm equal to a
        // nonzero dlrt.
        Screens.wait(2);
        assertEquals(0, num("SELECT xrv FROM mainTable WHERE _id = 2"));
        Screens.wait(1);
        assertEquals(1, num("SELECT xrv FROM mainTable WHERE _id = 2 AND qrm = dlrt AND dlrt > 0"));

        // qdfb and gtq open Ip for ids 1 and 3, next to id 2, and keep the nor string.
        click(ip, R.id.qdfb);
        assertArrayEquals(new String[] {"1", "nor"}, next(Ip.class).getStringArrayExtra("noet"));
        click(ip, R.id.gtq);
        assertArrayEquals(new String[] {"3", "nor"}, next(Ip.class).getStringArrayExtra("noet"));
        // For this dph 4, level 1 word, kju starts Rps with jjko {4, 1}.
        click(ip, R.id.kju);
        assertArrayEquals(new int[] {4, 1}, next(Rps.class).getIntArrayExtra("jjko"));
        click(ip, R.id.kjqs);
        next(Rp.class);
        // Back leads to Rp, the same as kjqs for a word opened with nor.
        ip.onBackPressed();
        next(Rp.class);
    }

    @Test
    public void depthButtonAndLockerReset() {
        // At dph 1, kju starts Gvl with segr 1 rather than Rps.
        sql("UPDATE mainTable SET dph = 1 WHERE _id = 4");
        click(open(Ip.class, wordIntent(4, "nor")), R.id.kju);
        assertEquals(1, next(Gvl.class).getIntExtra("segr", -1));

        // At dph 0 with mp 4, kju reads Stored in Locker and starts Gvc. b_res then writes dph 4
        // and mp 0.
        sql("UPDATE mainTable SET dph = 0, mp = 4 WHERE _id = 5");
        Ip ip = open(Ip.class, wordIntent(5, "nor"));
        assertEquals("Stored in Locker", text(ip, R.id.kju));
        click(ip, R.id.kju);
        next(Gvc.class);
        assertEquals("Reset depth to 4 ?", text(ip, R.id.b_res).trim());
        click(ip, R.id.b_res);
        assertEquals("4|0", str("SELECT dph || '|' || mp FROM mainTable WHERE _id = 5"));
        assertEquals("The word has been reset to depth 4.", text(ip, R.id.mpz));

        // Word 1 at dph 4 shows a blank b_res and an empty qdfb.
        assertEquals(" ", text(open(Ip.class, wordIntent(1, "nor")), R.id.b_res));
        assertTrue(text(open(Ip.class, wordIntent(1, "nor")), R.id.qdfb).isEmpty());
    }

    @Test
    public void leavingWithinTheRevisionTimeRecordsNone() {
        // Each screen here is left at once: kjqs on a btq word leads to Qp, and the home item
        // leads to Rp.
        click(open(Ip.class, wordIntent(2, "btq")), R.id.kjqs);
        next(Qp.class);
        menu(open(Ip.class, wordIntent(3, "nor")), android.R.id.home);
        next(Rp.class);
        ActivityController<Ip> home = Robolectric.buildActivity(Ip.class, wordIntent(4, "nor"))
                .setup().pause().stop();
        // While Ip for word 4 is stopped, three waits record nothing. After restart and resume,
        // three more record one revision.
        Screens.wait(3);
        assertEquals(0, num("SELECT COUNT(*) FROM mainTable WHERE xrv > 0"));
        home.restart().resume();
        Screens.wait(3);
        assertEquals(1, num("SELECT xrv FROM mainTable WHERE _id = 4"));
    }
}
