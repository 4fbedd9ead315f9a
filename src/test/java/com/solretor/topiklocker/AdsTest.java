/*
 * Checks under Robolectric that six screens show an ad banner measuring 50 dp high, and that all
 * but Qr keep that same view in their adView field. It then checks that Qp loads an interstitial
 * only in some database states. Screens are opened through the Screens helpers, and the database
 * is changed with sql between launches. The interstitial half therefore depends on its two UPDATE
 * statements running in the order shown.
 */
package com.solretor.topiklocker;

import static com.solretor.topiklocker.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The banner is measured at an exact width of 480 px, with height capped at 2000 px. Its
     * height must equal 50 dp rounded at the current density, for example Math.round(50 * 2.0) =
     * 100 px at density 2.0.
     */
    private static void assertBanner(Activity screen, int id) {
        View banner = screen.findViewById(id);
        assertTrue(shown(banner));
        banner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        float density = screen.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(50 * density), banner.getMeasuredHeight());
    }

    /** The screen keeps its banner, so its pause, resume and destroy reach the ad. */
    private static void assertKept(Activity screen, int id) {
        assertBanner(screen, id);
        assertSame(screen.findViewById(id), ReflectionHelpers.getField(screen, "adView"));
    }

    private static Object interstitial(Qp qp) {
        return ReflectionHelpers.getField(qp, "interstitialAd");
    }

    @Test
    public void bannersShowAndQuizMayLoadAnInterstitial() {
        // Qr gets a noeq extra and Qus a qpus of 34, the same values the other tests pass to these
        // screens.
        Intent qr = new Intent(RuntimeEnvironment.getApplication(), Qr.class).putExtra("noeq", "malnor");
        Intent qus = new Intent(RuntimeEnvironment.getApplication(), Qus.class).putExtra("qpus", 34);
        assertKept(open(Fp.class), R.id.adV_fp);
        assertKept(open(Rl.class), R.id.adV_rl);
        assertKept(open(Rvs.class), R.id.adV_rvs);
        assertKept(open(Qus.class, qus), R.id.adV_qus);
        // For Qr the test only checks that the banner is shown, not that it is kept in adView.
        assertBanner(open(Qr.class, qr), R.id.adV_qr);
        assertKept(open(Ip.class, wordIntent(1, "nor")), R.id.adV_ip);

        // With rows 1 and 2 at qs 5, Qp is opened up to 40 times until one launch holds an
        // interstitial. The loop allows launches that load none, and a single load is enough to
        // pass.
        sql("UPDATE mainTable SET qs = 5 WHERE _id IN (1, 2)");
        boolean loaded = false;
        for (int i = 0; i < 40 && !loaded; i++) {
            loaded = interstitial(open(Qp.class, quizIntent())) != null;
        }
        assertTrue(loaded);
        // Once row 3 is also at qs 5, ten launches in a row must leave interstitialAd null.
        sql("UPDATE mainTable SET qs = 5 WHERE _id = 3");
        for (int i = 0; i < 10; i++) {
            assertNull(interstitial(open(Qp.class, quizIntent())));
        }
    }
}
