/*
 * Sets depths and revision settings in the database, then opens four list screens: Gvl, Gvc, Rps
 * and Rp. For each it checks the header and row count, taps a row to check the word number sent to
 * Ip, and checks where back and menu items lead.
 */
package com.solretor.topiklocker;

import static com.solretor.topiklocker.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WordListsTest {

    /** Taps the list's entry at position and returns the word number sent to the word page. */
    private static String tap(Activity screen, int list, int position) {
        AdapterView<?> view = screen.findViewById(list);
        // The list's item listener is called with a null view, with the tapped position and the
        // adapter's id for it.
        view.performItemClick(null, position, view.getAdapter().getItemId(position));
        String[] noet = next(Ip.class).getStringArrayExtra("noet");
        // Each list here opens the word page in "nor" mode.
        assertEquals("nor", noet[1]);
        return noet[0];
    }

    @Test
    public void gridsShowDepthAndLockerWords() {
        // Rows 2 and 5 go to depth 1, and rows 7, 8 and 9 to depth 0. segr then picks which depth
        // each grid shows.
        sql("UPDATE mainTable SET dph = 1 WHERE _id IN (2, 5)");
        sql("UPDATE mainTable SET dph = 0 WHERE _id IN (7, 8, 9)");
        Gvl gvl = open(Gvl.class, new Intent(RuntimeEnvironment.getApplication(), Gvl.class)
                .putExtra("segr", 1));
        assertEquals("Words at depth 1 | 2 words.", text(gvl, R.id.gvhj).trim());
        assertEquals(2, ((AdapterView<?>) gvl.findViewById(R.id.gvdt)).getCount());
        // Two words at depth 1, and position 1 is word 5, so the grid lists them in _id order.
        assertEquals("5", tap(gvl, R.id.gvdt, 1));

        Gvc gvc = open(Gvc.class, new Intent(RuntimeEnvironment.getApplication(), Gvc.class)
                .putExtra("segr", 0));
        // Depth 0 is headed as the Locker depth; its first entry, at position 0, is word 7.
        assertEquals("Words at Locker depth | 3 words.", text(gvc, R.id.gvht).trim());
        assertEquals(3, ((AdapterView<?>) gvc.findViewById(R.id.gvqt)).getCount());
        assertEquals("7", tap(gvc, R.id.gvqt, 0));
        gvc.onBackPressed();
        next(Mr.class);
    }

    @Test
    public void wordsAtADepthUpToTheLevel() {
        Bundle extras = new Bundle();
        // jjko carries two ints; with 4 first, the header reads depth 4.
        extras.putIntArray("jjko", new int[] {4, 2});
        Rps rps = open(Rps.class, new Intent(RuntimeEnvironment.getApplication(), Rps.class)
                .putExtras(extras));
        assertEquals("Words at depth 4 | 20 words.", text(rps, R.id.dgri).trim());
        assertEquals(20, ((AdapterView<?>) rps.findViewById(R.id.lvm)).getCount());
        // Position 12 of the 20 listed rows gives word 13.
        assertEquals("13", tap(rps, R.id.lvm, 12));
        rps.onBackPressed();
        next(Mr.class);
    }

    @Test
    public void revisionListFollowsTheSettings() {
        sql("UPDATE mainTable SET dph = 0 WHERE _id = 1");
        // Row 1 is moved to depth 0, and rdf and rli are set to 2 and 21.
        sql("UPDATE tableTwo SET rdf = 2, rli = 21");
        Rp rp = open(Rp.class);
        assertEquals("Depths from stage 2 | Words up to level 1 | 12 words",
                text(rp, R.id.dgmi).replaceAll("\\s+", " ").trim());
        assertEquals("Locker words are included | Unrevised words are selected",
                text(rp, R.id.dgdi).replaceAll("\\s+", " ").trim());
        assertEquals(12, ((AdapterView<?>) rp.findViewById(R.id.lvm)).getCount());
        // The first row is word 1, the word just put at depth 0, in line with the header saying
        // Locker words are included.
        assertEquals("1", tap(rp, R.id.lvm, 0));
        // The menu item leads to Rvs, and back from Rp leads to Mr, as it does from Gvc and Rps.
        menu(rp, R.id.resrt);
        next(Rvs.class);
        rp.onBackPressed();
        next(Mr.class);
    }
}
