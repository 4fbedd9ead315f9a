/*
 * Runs Qp against the database: each test sets the mode in tableTwo's mpm, opens Qp from
 * quizIntent, and answers through the four choice buttons. It then reads mainTable rows and
 * tableTwo tallies back as pipe-joined strings. An answer starts the next screen, which is opened
 * from its intent to check the message about the card just answered. Further tests cover the dph
 * and mp ladder per mode, day tallies and the best day, the timer and navigation, marking, and
 * level unlocks at set row counts.
 */
package com.solretor.topiklocker;

import static com.solretor.topiklocker.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QpTest {

    /**
     * The four choice button ids, in the order answer scans them.
     */
    private static final int[] CHOICES = {R.id.ops, R.id.opd, R.id.opt, R.id.ope};

    private static Qp quiz(String mode) {
        sql("UPDATE tableTwo SET mpm = ?", mode);
        return open(Qp.class, quizIntent());
    }

    private static List<String> choices(Qp qp) {
        List<String> texts = new ArrayList<>();
        for (int id : CHOICES) {
            texts.add(text(qp, id));
        }
        return texts;
    }

    /** Answers the card shown, rightly or not, and returns the screen that comes next. */
    private static Intent answer(Qp qp, boolean right) {
        // In mode m the right text is correctAnswer, otherwise answerText. Both are Qp fields read
        // directly, so this helper depends on their names.
        String correct = qp.mode.equals("m") ? qp.correctAnswer : qp.answerText;
        for (int id : CHOICES) {
            // With right false, the first choice whose text differs from the correct one is
            // clicked. The error is thrown only if no choice fits.
            if (text(qp, id).equals(correct) == right) {
                click(qp, id);
                return nextAny();
            }
        }
        throw new AssertionError("no such choice");
    }

    private static String row(int id) {
        // Joins dph, mp, qs, tq, xquz and xrv of one row so a single compare covers them all.
        return str("SELECT dph || '|' || mp || '|' || qs || '|' || tq || '|' || xquz || '|' || xrv"
                + " FROM mainTable WHERE _id = ?", Integer.toString(id));
    }

    private static String tallies() {
        return str("SELECT qwc || '|' || qws || '|' || qtc || '|' || qtn || '|' || qzr FROM tableTwo");
    }

    @Test
    public void cardShowsWordAndFourChoicesPerMode() {
        Qp qp = quiz("m");
        // A fresh Qp shows 0 / 0, the card's cc in mcw, and dpwe 4.
        assertEquals("0 / 0", text(qp, R.id.lti));
        String id = Integer.toString(qp.cardId);
        assertEquals(str("SELECT cc FROM mainTable WHERE _id = ?", id), text(qp, R.id.mcw));
        assertEquals("4", text(qp, R.id.dpwe));
        assertEquals(4, new HashSet<>(choices(qp)).size());
        assertTrue(choices(qp).contains(str("SELECT mno FROM mainTable WHERE _id = ?", id)));

        qp = quiz("p");
        id = Integer.toString(qp.cardId);
        assertEquals(4, new HashSet<>(choices(qp)).size());
        // In mode p, all four py choices belong to rows whose nowo equals the card's.
        for (String romaja : choices(qp)) {
            assertEquals(str("SELECT nowo FROM mainTable WHERE _id = ?", id), str(
                    "SELECT nowo FROM mainTable WHERE py = ?", romaja));
        }
        assertTrue(choices(qp).contains(str("SELECT py FROM mainTable WHERE _id = ?", id)));

        qp = quiz("i");
        // Whatever mode Qp settles on for i, each choice must match exactly one row in that mode's
        // column.
        String column = qp.mode.equals("m") ? "mno" : "py";
        for (String choice : choices(qp)) {
            assertEquals(1, num("SELECT COUNT(*) FROM mainTable WHERE " + column + " = ?", choice));
        }
    }

    @Test
    public void answersMoveTheWordAndTheNextCardSaysSo() {
        Qp qp = quiz("m");
        int first = qp.cardId;
        Intent next = answer(qp, true);
        assertEquals(Qp.class.getName(), next.getComponent().getClassName());
        // A right answer on a dph 4 card writes dph 3, mp 1 and qs 5, sets tq, xquz and xrv to 1,
        // and takes the tallies from zero to 1|1|1|1|0.
        assertEquals("3|1|5|1|1|1", row(first));
        assertEquals("1|1|1|1|0", tallies());

        qp = open(Qp.class, next);
        assertEquals("1 / 1", text(qp, R.id.lti));
        assertEquals("Depth for " + str("SELECT cc || ', ' || mno FROM mainTable WHERE _id = ?",
                Integer.toString(first)) + ", is now 3", text(qp, R.id.rcq));
        assertEquals(resColor(R.color.green), color(qp, R.id.rcq));

        int second = qp.cardId;
        qp = open(Qp.class, answer(qp, false));
        // The wrong answer gives dph 5, mp 0, qs 9 and tq 0, stamps dlqt with tableTwo's qmrt, and
        // raises only qws and qtn, to 1|2|1|2|0.
        assertEquals("5|0|9|0|1|1", row(second));
        assertEquals(str("SELECT qmrt FROM tableTwo"),
                str("SELECT dlqt FROM mainTable WHERE _id = ?", Integer.toString(second)));
        assertEquals("1|2|1|2|0", tallies());
        assertTrue(text(qp, R.id.rcq).endsWith("Depth  is now 5"));
        assertEquals(resColor(R.color.red), color(qp, R.id.rcq));

        // With every other row at qs 5, only the current card remains, and answering it leads to
        // Qr with noeq nomore.
        sql("UPDATE mainTable SET qs = 5 WHERE _id != ?", Integer.toString(qp.cardId));
        assertEquals("nomore", answer(open(Qp.class, quizIntent()), true).getStringExtra("noeq"));
    }

    @Test
    public void depthAndFlagLadder() {
        // mode, depth, flag, right answer -> depth and flag written
        Object[][] cases = {
            {"m", 4, 0, true, "3|1"}, {"m", 4, 3, true, "3|4"}, {"m", 4, 2, true, "3|0"},
            {"m", 1, 1, true, "1|1"}, {"m", 1, 3, true, "0|4"},
            {"p", 4, 0, true, "3|3"}, {"p", 4, 1, true, "3|4"},
            {"p", 1, 3, true, "1|3"}, {"p", 1, 4, true, "0|4"},
            {"m", 4, 1, false, "5|1"}, {"p", 9, 3, false, "9|3"},
        };
        // Every row is reset to the case's dph and mp with qs 2, so whichever card is drawn starts
        // from the same state. For example, m at dph 1 with mp 3 answered right reaches 0|4, which
        // the next Qp announces as the Locker stage. In mode p the same start stays at 1|3.
        for (Object[] c : cases) {
            sql("UPDATE mainTable SET dph = ?, mp = ?, qs = 2", c[1], c[2]);
            Qp qp = quiz((String) c[0]);
            Intent next = answer(qp, (Boolean) c[3]);
            assertEquals(c[0] + " " + c[1] + " " + c[2], c[4], str(
                    "SELECT dph || '|' || mp FROM mainTable WHERE _id = ?", Integer.toString(qp.cardId)));
            if (c[4].equals("0|4")) {
                assertEquals("Congratulations. " + qp.cardText + " is now in the Locker stage.",
                        text(open(Qp.class, next), R.id.rcq));
            }
        }
    }

    @Test
    public void dayTalliesAndBestDay() {
        long now = System.currentTimeMillis();
        // Two qmrt stamps, now and two days back, are each tried with a right and a wrong answer,
        // starting from tallies 10|20|4|6|4.
        long[] days = {now, now - 2 * 24 * 3600 * 1000L};
        // On the same day a right answer lifts qtc to 5, and qzr follows it to 5. With the old
        // stamp, qtc and qtn restart from this answer alone (1|1 or 0|1), and qzr keeps 4.
        String[][] expected = {{"11|21|5|7|5", "10|21|4|7|4"}, {"11|21|1|1|4", "10|21|0|1|4"}};
        for (int d = 0; d < days.length; d++) {
            for (int r = 0; r < 2; r++) {
                sql("UPDATE tableTwo SET qmrt = ?, qwc = 10, qws = 20, qtc = 4, qtn = 6, qzr = 4",
                        days[d]);
                answer(quiz("m"), r == 0);
                assertEquals(expected[d][r], tallies());
            }
        }
    }

    @Test
    public void nextQuitTimerWordAndMenu() {
        // A Qp destroyed straight after setup must start no screen, even after six waits.
        Robolectric.buildActivity(Qp.class, quizIntent()).setup().destroy();
        Screens.wait(6);
        assertNull(nextAny());
        Qp qp = quiz("m");
        // gtq skips the card, and the next Qp reports the skip.
        click(qp, R.id.gtq);
        assertEquals("Question skipped.", text(open(Qp.class, next(Qp.class)), R.id.rcq));

        // qdfb ends on Qr with noeq malnor.
        click(quiz("m"), R.id.qdfb);
        assertEquals("malnor", next(Qr.class).getStringExtra("noeq"));

        // With the shipped qts the timer text starts at 0 after one wait. Five more waits are
        // enough for Qp to have started Qr, which reports Times up.
        qp = quiz("m");
        Screens.wait(1);
        assertTrue(text(qp, R.id.rno).startsWith("Timer : 0"));
        Screens.wait(5);
        assertEquals(" Times up.", text(open(next(Qr.class)), R.id.mit));

        // With qts 14, Qp has started nothing after 20 waits, so mcw can still start Ip with the
        // card id and btq. Its kjqs then returns to Qp with 33 in slot 5 of qpqp.
        sql("UPDATE tableTwo SET qts = 14");
        qp = quiz("m");
        Screens.wait(20);
        click(qp, R.id.mcw);
        Intent word = next(Ip.class);
        assertArrayEquals(new String[] {Integer.toString(qp.cardId), "btq"},
                word.getStringArrayExtra("noet"));
        Ip ip = open(Ip.class, word);
        assertEquals("< Back to Quiz >", text(ip, R.id.kjqs));
        click(ip, R.id.kjqs);
        assertEquals("33", next(Qp.class).getStringArrayExtra("qpqp")[5]);

        qp = quiz("m");
        // The q_setg item starts Qus with qpus 798, and back from Qp starts Qr with malnor.
        menu(qp, R.id.q_setg);
        assertEquals(798, next(Qus.class).getIntExtra("qpus", 0));
        qp.onBackPressed();
        assertEquals("malnor", next(Qr.class).getStringExtra("noeq"));
    }

    @Test
    public void markToggleAndOnlyMarkedWords() {
        Qp qp = quiz("m");
        String id = Integer.toString(qp.cardId);
        // Each rti click toggles the card's qrp between 5 and 1, and rti is green while qrp is 5.
        click(qp, R.id.rti);
        assertEquals(5, num("SELECT qrp FROM mainTable WHERE _id = ?", id));
        assertEquals(resColor(R.color.green), color(qp, R.id.rti));
        click(qp, R.id.rti);
        assertEquals(1, num("SELECT qrp FROM mainTable WHERE _id = ?", id));

        Ip ip = open(Ip.class, wordIntent(3, "nor"));
        click(ip, R.id.ipu);
        assertEquals(5, num("SELECT qrp FROM mainTable WHERE _id = 3"));
        // The three ipu clicks leave row 3 at qrp 5. After the card's toggle back to 1 above, row
        // 3 is the only row with qrp 5, so qtmt 9 must draw it.
        click(ip, R.id.ipu);
        click(ip, R.id.ipu);

        sql("UPDATE tableTwo SET qtmt = 9");
        assertEquals(3, quiz("m").cardId);
    }

    @Test
    public void levelUnlocksAtExactCounts() {
        int[] counts = {101, 151, 241, 598, 1498};
        for (int level = 1; level <= 5; level++) {
            // Rows above _id 52 are deleted so that each level counts only the shipped rows plus
            // the ones added.
            sql("DELETE FROM mainTable WHERE _id > 52");
            sql("UPDATE tableTwo SET ulv = ?, qlf = ?, rlf = ?", level, level, level);
            addWords(counts[level - 1], level, 2);
            Qp qp = quiz("m");
            assertEquals("Level " + (level + 1) + " unlocked!", text(qp, R.id.bos));
            // An unlock writes level + 1 into ulv, qlf and rlf, checked together as (level + 1) *
            // 111, for example 333 after level 2.
            assertEquals((level + 1) * 111, num("SELECT ulv * 100 + qlf * 10 + rlf FROM tableTwo"));
        }
        sql("DELETE FROM mainTable WHERE _id > 52");
        sql("UPDATE tableTwo SET ulv = 1, qlf = 1, rlf = 1");
        // At level 1, 102 rows instead of 101 show no unlock and leave ulv at 1, so the unlock
        // needs the exact count.
        addWords(102, 1, 2);
        assertEquals("", text(quiz("m"), R.id.bos));
        assertEquals(1, num("SELECT ulv FROM tableTwo"));
    }
}
