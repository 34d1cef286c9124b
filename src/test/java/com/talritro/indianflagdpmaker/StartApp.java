/*
 * Builds MainActivity against the served more-apps list, the stubs/data database file and the
 * media store, and prints a text picture of the home screen. It waits up to 20 s for rows beyond
 * the four built-in ones, and up to 5 s for visible row images. The test fails only if the list
 * never arrived. The image and text helpers walk the view tree depth-first and skip views that are
 * not visible.
 */
package com.talritro.indianflagdpmaker;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talritro.indianflagdpmaker.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start command (README): runs MainActivity with the stand-ins set up and prints the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // serve runs before database, so PLACEHOLDER in firebase.json is replaced with this
        // server's URL.
        String base = Host.serve(Host.read("stubs/data/more_apps.json"));
        Host.database(Host.read("stubs/data/firebase.json"));
        Host.registerMediaStore();
        Host.goOnline(app);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView menu = activity.findViewById(R.id.rec_menu);
            // More than four rows means served entries were added.
            boolean arrived = Host.idleUntil(() -> menu.getChildCount() > 4, 20000);
            // The result is ignored, so images that are still missing only show in the printout.
            Host.idleUntil(() -> {
                // FALSE means a visible ImageView without a drawable; null (no image at all) does
                // not hold the wait.
                for (int i = 0; i < menu.getChildCount(); i++) if (image(menu.getChildAt(i)) == Boolean.FALSE) return false;
                return true;
            }, 5000);
            StringBuilder out = new StringBuilder("\n=== Home screen (more-apps server " + base + ") ===\n");
            out.append("Title: ").append(text(activity.findViewById(R.id.tv_headerText))).append('\n');
            out.append("Tiles: ").append(text(activity.findViewById(R.id.ll_create))).append(" | ")
                    .append(text(activity.findViewById(R.id.ll_myAlb))).append('\n');
            out.append("Menu:\n");
            for (int i = 0; i < menu.getChildCount(); i++) {
                out.append("  ").append(i + 1).append(". ")
                        .append(image(menu.getChildAt(i)) == Boolean.TRUE ? "[image] " : "").append(text(menu.getChildAt(i))).append('\n');
            }
            out.append("Ad slot: ").append(activity.findViewById(R.id.fl_adplaceholder).getVisibility() == View.VISIBLE
                    ? "visible" : "hidden").append('\n');
            System.out.println(out);
            // The assertion comes after printing, so the screen is shown even when the list is
            // late.
            assertTrue("the more-apps list did not arrive within 20 s", arrived);
        } finally {
            // Stops the server even if building the activity or the assertion throws.
            Host.stop();
        }
    }

    /** Whether the view's first visible ImageView shows a picture yet; null without one. */
    private static Boolean image(View view) {
        // Example: a row with a hidden icon and a loaded visible one returns true from the loaded
        // one; a row with no visible ImageView returns null.
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof ImageView) return ((ImageView) view).getDrawable() != null;
        // The loop condition doubles as the ViewGroup check, so plain views fall through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Boolean b = image(((ViewGroup) view).getChildAt(i));
            if (b != null) return b;
        }
        return null;
    }

    /** The texts of the visible TextViews in a view, in layout order. */
    private static String text(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = text(((ViewGroup) view).getChildAt(i));
                // Example: children giving "A", "" and "B" produce "A / B".
                if (!t.isEmpty()) sb.append(sb.length() > 0 ? " / " : "").append(t);
            }
        }
        return sb.toString();
    }
}
