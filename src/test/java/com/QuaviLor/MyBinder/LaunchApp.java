/*
 * Starts whichever activity the package manager reports as the launch entry, lays it out, and
 * prints its title, the text of its title view and one line for each list row, so the first screen
 * can be seen from a console. Each row line is built by walking the row's views depth first.
 */
package com.QuaviLor.MyBinder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app as Android does: the activity that the manifest names for MAIN/LAUNCHER is
 * created and shown, and what its list shows is printed. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class LaunchApp {
    /**
     * ListView creates views only for rows that fit, and the count here comes from laid-out
     * children rather than the adapter, so the tall h1000dp screen lets more rows be printed.
     */
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class named by the launch intent is loaded and checked to be an Activity before
        // Robolectric builds it.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName() + ": " + activity.getTitle());
        System.out.println(((TextView) activity.findViewById(R.id.title)).getText());
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder(" - ");
            print(activity, (ViewGroup) list.getChildAt(i), row);
            System.out.println(row);
        }
    }

    /**
     * Nested groups are walked in child order, so the row line follows the layout's order of
     * views.
     */
    private static void print(Activity activity, ViewGroup group, StringBuilder row) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                print(activity, (ViewGroup) child, row);
            } else if (child instanceof TextView) {
                row.append(((TextView) child).getText()).append(" | ");
            } else {
                // A leaf that is not text is shown by the resource name of its background, such as
                // [newnotebook_nospiral_blue] for the first seeded row.
                int image = shadowOf(child.getBackground()).getCreatedFromResId();
                row.append('[').append(activity.getResources().getResourceEntryName(image)).append("] ");
            }
        }
    }
}
