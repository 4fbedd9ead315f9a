/*
 * Opens the Rl screen on the app's word database and checks four things: its rule texts, the
 * change it makes to mainTable on opening, and the screen that each button, menu item and back
 * press starts.
 */
package com.solretor.topiklocker;

import static com.solretor.topiklocker.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RlTest {

    @Test
    public void rulesAndWaysOn() {
        sql("UPDATE mainTable SET qs = 5 WHERE _id = 1");
        Rl rl = open(Rl.class);
        assertEquals(0, num("SELECT COUNT(*) FROM mainTable WHERE qs != 2"));
        assertEquals("The end goal is get all the words to the depth 0 or the LOCKER depth.",
                text(rl, R.id.fo));
        assertEquals("Start at level 1 (of 6) where each word's depths' begins at the 4th depth.",
                text(rl, R.id.on));
        assertEquals("For each word correctly answered, the word's depth reduces by one (e.g. depth"
                + " 4 to 3)", text(rl, R.id.tw));
        assertEquals("For every incorrect answer, its depth increases by one (e.g. depth 4 to 5)",
                text(rl, R.id.th));

        click(rl, R.id.stt);
        assertEquals(34, next(Qus.class).getIntExtra("qpus", 0));
        click(rl, R.id.bq);
        assertArrayEquals(QUIZ_START, next(Qp.class).getStringArrayExtra("qpqp"));
        menu(rl, R.id.rlmem);
        // The menu item starts a chooser, and the mail intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent chooser = nextAny();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        menu(rl, android.R.id.home);
        next(Fp.class);
        // next already took the Fp intent from the Up item, so this second check proves the back
        // press starts its own.
        rl.onBackPressed();
        next(Fp.class);

        // With qdf at 9, the same bq button starts Qus with qpus 34 instead of Qp, so where it
        // leads depends on that column.
        sql("UPDATE tableTwo SET qdf = 9");
        click(open(Rl.class), R.id.bq);
        assertEquals(34, next(Qus.class).getIntExtra("qpus", 0));
    }
}
