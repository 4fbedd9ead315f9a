/*
 * Opens Qr with a noeq reason over rows marked by session. It checks the date, the session, day
 * and all-time scores, the message for each reason, the screens the menu items and buttons start,
 * and the colour band of the session score. The exits taken through Qr are expected to leave every
 * row back at qs 2.
 */
package com.solretor.topiklocker;

import static com.solretor.topiklocker.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class QrTest {

    private static Qr results(String reason) {
        return open(Qr.class, new Intent(RuntimeEnvironment.getApplication(), Qr.class)
                .putExtra("noeq", reason));
    }

    /** Marks right answers (qs 5) and wrong ones (qs 9) of this session. */
    private static void session(int right, int wrong) {
        // Every row goes back to qs 2 first. For example, session(3, 1) then sets rows 1 to 3 to
        // qs 5 and row 4 to qs 9.
        sql("UPDATE mainTable SET qs = 2");
        sql("UPDATE mainTable SET qs = 5 WHERE _id <= ?", right);
        sql("UPDATE mainTable SET qs = 9 WHERE _id > ? AND _id <= ?", right, right + wrong);
    }

    private static int scoreColor(Qr qr, int id) {
        Spanned text = (Spanned) ((TextView) qr.findViewById(id)).getText();
        // Takes the first foreground colour span, so the text must be a Spanned with at least one
        // such span.
        return text.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    @Test
    public void scoresReasonAndWaysOn() {
        session(3, 1);
        // Session 3 of 4 gives 75.0 %, today's qtc 3 of qtn 4 also gives 75.0 %, and qwc 19 of qws
        // 20 gives 95.0 %.
        sql("UPDATE tableTwo SET qtc = 3, qtn = 4, qwc = 19, qws = 20");
        Qr qr = results("nomore");
        assertEquals(new SimpleDateFormat("dd MMMM yyyy  ").format(new Date()), text(qr, R.id.tit));
        assertTrue(text(qr, R.id.tsc).startsWith("This session : (75.0%)"));
        assertEquals("   3 answered correctly. \n   4 words quizzed.", text(qr, R.id.tsce));
        assertTrue(text(qr, R.id.tsd).startsWith("Today's hits : (75.0%)"));
        assertTrue(text(qr, R.id.tst).startsWith("Hits so far : (95.0%)"));
        assertEquals("   19 answered correctly. \n   20 words quizzed.", text(qr, R.id.tste));
        assertEquals(" There are no words left to quiz in this session.", text(qr, R.id.mit));
        assertEquals(resColor(R.color.red), color(qr, R.id.mit));

        menu(qr, R.id.qrshr);
        Intent share = nextAny();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text must carry a 75.0 % or 95.0 % score and no angle brackets.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches("[^<>]*(75|95)\\.0%[^<>]*"));
        menu(qr, R.id.qrres);
        assertEquals(798, next(Qus.class).getIntExtra("qpus", 0));
        click(qr, R.id.tqs);
        next(Mr.class);
        click(qr, R.id.trv);
        next(Rp.class);
        // After the exits above, no row is left outside qs 2.
        assertEquals(0, num("SELECT COUNT(*) FROM mainTable WHERE qs != 2"));
        qr.onBackPressed();
        next(Fp.class);
        menu(results("malnor"), android.R.id.home);
        next(Fp.class);

        // With rdf 9, trv starts Rvs instead of Rp.
        sql("UPDATE tableTwo SET rdf = 9");
        click(results("uptime"), R.id.trv);
        next(Rvs.class);
    }

    @Test
    public void scoreColourBands() {
        // Each band holds right, wrong and the expected ARGB value. The scores 100, 80, 50 and 20
        // percent each get a different colour.
        int[][] bands = {{4, 0, 0xFF9933CC}, {4, 1, 0xFF99CC00}, {1, 1, 0xFF000000}, {1, 4, 0xFFFF4444}};
        for (int[] band : bands) {
            session(band[0], band[1]);
            assertEquals(band[2], scoreColor(results("malnor"), R.id.tsc));
        }
    }
}
