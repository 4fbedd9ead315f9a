/*
 * Drives Fp through Robolectric: the launcher intent on the shipped database, texts and colours
 * that follow mainTable and tableTwo values, the screen each button starts, the two-press back
 * exit, and the reset offered once every row is at dph 0. Each test first edits the database with
 * sql and then opens a fresh Fp, so the checks read the edited rows.
 */
package com.solretor.topiklocker;

import static com.solretor.topiklocker.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FpTest {

    @Test
    public void launcherOpensHomeOnShippedDatabase() {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the package manager, so the cast to Fp fails unless Fp is
        // the activity it resolves to.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Fp fp = (Fp) open(launch);

        assertEquals("  1", text(fp, R.id.dprn));
        assertEquals(resColor(R.color.black), color(fp, R.id.dprn));
        assertEquals("You have no words in the Locker yet.", text(fp, R.id.hmil).trim());
        // On the untouched database, tableTwo row 1 must hold a positive dgit after the first
        // launch.
        assertTrue(num("SELECT dgit FROM tableTwo WHERE _id = 1") > 0);
    }

    @Test
    public void lockerSentenceFollowsTheCount() {
        // One row at dph 0 gives the singular sentence, and three rows give the plural with the
        // count.
        sql("UPDATE mainTable SET dph = 0 WHERE _id = 1");
        assertEquals("Only one word in the Locker", text(open(Fp.class), R.id.hmil));
        sql("UPDATE mainTable SET dph = 0 WHERE _id <= 3");
        // With ulv 5 and three rows at dph 0, dprn is expected in blue rather than the black seen
        // on the shipped database.
        sql("UPDATE tableTwo SET ulv = 5");
        Fp fp = open(Fp.class);
        assertEquals("3 words in the Locker", text(fp, R.id.hmil));
        assertEquals(resColor(R.color.blue), color(fp, R.id.dprn));
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        Fp fp = open(Fp.class);
        click(fp, R.id.left);
        next(Rl.class);
        click(fp, R.id.right);
        next(Mr.class);
        click(fp, R.id.qs);
        assertEquals(34, next(Qus.class).getIntExtra("qpus", 0));
        click(fp, R.id.rs);
        next(Rvs.class);
        click(fp, R.id.qb);
        // With the shipped settings, qb starts Qp with QUIZ_START and rb starts Rp.
        assertArrayEquals(QUIZ_START, next(Qp.class).getStringArrayExtra("qpqp"));
        click(fp, R.id.rb);
        next(Rp.class);
        click(fp, R.id.pp_b);
        // The policy button starts a view intent whose data ends in pp.html, not one of the app's
        // own screens.
        Intent policy = nextAny();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertTrue(policy.getDataString().endsWith("pp.html"));

        // With qdf and rdf both at 9, the same qb and rb buttons start Qus (qpus 34) and Rvs
        // instead.
        sql("UPDATE tableTwo SET qdf = 9, rdf = 9");
        fp = open(Fp.class);
        click(fp, R.id.qb);
        assertEquals(34, next(Qus.class).getIntExtra("qpus", 0));
        click(fp, R.id.rb);
        next(Rvs.class);
    }

    @Test
    public void backTwiceQuicklyLeaves() throws InterruptedException {
        Fp fp = open(Fp.class);
        // The first press only shows the toast and leaves the screen open.
        fp.onBackPressed();
        assertFalse(fp.isFinishing());
        assertEquals("Press again to exit!", ShadowToast.getTextOfLatestToast());
        // The app reads the wall clock, so the slow second press really waits.
        Thread.sleep(1600);
        // A press 1.6 s after the first counts as a new first press, so only the immediate third
        // press finishes the screen.
        fp.onBackPressed();
        assertFalse(fp.isFinishing());
        fp.onBackPressed();
        assertTrue(fp.isFinishing());
    }

    @Test
    public void gameCompleteBeginsAgain() {
        // 5317 - 52 is passed to addWords so that, with the 52 shipped rows, 5317 rows exist for
        // the count after the reset.
        addWords(5317 - 52, 6, 0);
        sql("UPDATE mainTable SET dph = 0, mp = 4, xrv = 3, xquz = 5, tq = 4, qs = 5");
        sql("UPDATE tableTwo SET ulv = 6, mpm = 'p', qlf = 6, qdf = 3, qwc = 40, qzr = 9");
        // Every row is at dph 0 here, so the text must congratulate and uupg must offer Begin
        // Again.
        Fp fp = open(Fp.class);
        assertTrue(text(fp, R.id.hmil).contains("Congratulations !! ALL words are in the Locker"));
        assertEquals("( Begin Again )", text(fp, R.id.uupg));

        // Begin Again must put all 5317 rows back to dph 4, with mp, xrv, xquz and tq at 0 and qs
        // at 2. It must also write the tableTwo values joined in the next check.
        click(fp, R.id.uupg);
        assertEquals(5317, num("SELECT COUNT(*) FROM mainTable"
                + " WHERE dph = 4 AND mp = 0 AND xrv = 0 AND xquz = 0 AND tq = 0 AND qs = 2"));
        assertEquals("1|i|1|1|12|17|28|22|0|0", str("SELECT ulv || '|' || mpm || '|' || qlf || '|'"
                + " || qdf || '|' || qts || '|' || qns || '|' || rns || '|' || rli || '|' || qwc"
                + " || '|' || qzr FROM tableTwo"));
        assertEquals("The game has been reset.", ShadowToast.getTextOfLatestToast());
        assertEquals(" All the words has been reset to depth 4.", text(fp, R.id.hmil));
    }
}
