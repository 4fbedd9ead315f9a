package com.solretor.topiklocker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app: launches the activity that the manifest names as the launcher, on the shipped
 * word database, and prints each visible view's id and text. Run with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName()
                + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView());
    }

    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids of the app's own layouts only: the framework's decor views have ids of their own.
        if ((view.getId() >>> 24) == 0x7f) {
            String name = view.getResources().getResourceEntryName(view.getId());
            CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                    : view.getContentDescription();
            System.out.println("  " + name + ": " + (text == null ? "" : text));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
