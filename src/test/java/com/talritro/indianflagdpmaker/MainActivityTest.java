/*
 * Robolectric tests of MainActivity's home screen. setUp goes online and serves the more-apps
 * JSON, and tearDown stops the server. start writes the 'indian_flag' database node from its
 * arguments and then builds the activity. Helpers read menu row titles, find the update dialog,
 * and click a row, returning the Intent it started.
 */
package com.talritro.indianflagdpmaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.talritro.indianflagdpmaker.ui.*;
import com.talritro.menudrawer.MenuDrawer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;

import ads.AdHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The store link the app is expected to open for rating and updates, and to put in share text.
     */
    static final String STORE = "http://play.google.com/store/apps/details?id=com.talritro.indianflagdpmaker";
    /**
     * apps keeps the raw more-apps JSON so a test can serve an altered copy; base is the served
     * URL.
     */
    String apps, base;
    MainActivity a;
    RecyclerView menu;

    @Before
    public void setUp() throws Exception {
        Host.goOnline(RuntimeEnvironment.getApplication());
        apps = Host.read("stubs/data/more_apps.json");
        base = Host.serve(apps);
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    void start(String ver, String chk, String ads) throws Exception {
        Host.database(("{'indian_flag':{'k':{'ver':'" + ver + "','ver_chk':'" + chk + "','bnr':'f','inter':'g','ntv':'f',"
                + "'ads':'" + Host.PLACEHOLDER + ads + "','pp':'" + Host.PLACEHOLDER + "/privacy_policy.html'}}}").replace('\'', '"'));
        // setup() runs create, start and resume. Calling start again builds a new activity that
        // reads the new database file.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu = a.findViewById(R.id.rec_menu);
    }

    /**
     * Only rows currently attached as children of the RecyclerView can be read.
     */
    String text(int i) {
        return ((TextView) menu.getChildAt(i).findViewById(R.id.tv_menu_title)).getText().toString();
    }

    void idle() throws Exception {
        // The condition never holds, so this always pumps the looper for the full second.
        Host.idleUntil(() -> false, 1000);
    }

    Dialog update() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The update dialog is recognised by its dial_msg view; any other latest dialog yields
        // null.
        return d.findViewById(R.id.dial_msg) == null ? null : d;
    }

    Intent click(int i) {
        menu.getChildAt(i).performClick();
        // Null when the click started no activity.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Start: title, tiles, four menu entries; settings stored, progress dismissed, more apps appended. */
    @Test
    public void home() throws Exception {
        start("1.0", "0", "/more_apps.json");
        assertEquals("Indian Flag DP Maker", ((TextView) a.findViewById(R.id.tv_headerText)).getText().toString());
        assertTrue(a.findViewById(R.id.ll_create).isShown() && a.findViewById(R.id.ll_myAlb).isShown());
        String[] want = {"Rate Us", "Share Apps", "Privacy Policy", "My Creations", "MORE APPS BY DEVELOPER",
                "Flag Photo Frames", "Independence Day Stickers"};
        // The first four entries are present before any reply from the server.
        for (int i = 0; i < 4; i++) assertEquals(want[i], text(i));
        // Three more rows come from the served list.
        assertTrue(Host.idleUntil(() -> menu.getChildCount() == 7, 10000));
        for (int i = 4; i < 7; i++) assertEquals(want[i], text(i));
        // Waits until the last row's icon has a drawable.
        assertTrue(Host.idleUntil(() -> ((ImageView) menu.getChildAt(6).findViewById(R.id.iv_menu_icon)).getDrawable() != null, 5000));
        AdHelper h = new AdHelper(a);
        // The expected string mirrors what start wrote: ver 1.0, ver_chk 0, then the provider
        // codes f, g, f.
        assertEquals("1.0|0|f|g|f", String.join("|", h.getLatestVersion(), h.getVersionCheck(),
                h.getBannerProvider(), h.getInterstitialProvider(), h.getAdProvider()));
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
    }

    /** Offline: nothing is queried, no progress left showing. */
    @Test
    public void offline() throws Exception {
        // Going offline before the activity starts means no database value reaches the stored
        // settings.
        Host.goOffline(RuntimeEnvironment.getApplication());
        start("2.0", "1", "/more_apps.json");
        idle();
        // An empty version shows that the settings were never stored.
        assertEquals("", new AdHelper(a).getLatestVersion());
        assertEquals(4, menu.getChildCount());
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    /** Another status or a server error leaves the four entries. */
    @Test
    public void moreAppsFailures() throws Exception {
        start("1.0", "0", "/missing.json");
        idle();
        assertEquals(4, menu.getChildCount());
        // The served list's status word is changed, and the menu must still stay at four entries.
        Host.serve(apps.replace("Success", "Failed"));
        start("1.0", "0", "/more_apps.json");
        idle();
        assertEquals(4, menu.getChildCount());
    }

    /** Update dialog only for another version with ver_chk "1"; "now" opens the store page. */
    @Test
    public void updateDialog() throws Exception {
        // Different version but ver_chk 0: no dialog.
        start("2.0", "0", "/x");
        assertNull(update());
        // Matching version 1.0 with ver_chk 1: no dialog.
        start("1.0", "1", "/x");
        assertNull(update());
        start("2.0", "1", "/x");
        Dialog d = update();
        assertEquals(a.getString(R.string.update_msg), ((TextView) d.findViewById(R.id.dial_msg)).getText().toString());
        d.findViewById(R.id.dial_now).performClick();
        assertEquals(STORE, shadowOf(a).getNextStartedActivity().getDataString());
    }

    /** Drawer opens and closes; each menu entry does its job. */
    @Test
    public void menuEntries() throws Exception {
        start("1.0", "0", "/more_apps.json");
        // The MenuDrawer is the first child of the content frame.
        MenuDrawer drawer = (MenuDrawer) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        a.findViewById(R.id.iv_menu).performClick();
        assertEquals(8, drawer.getDrawerState());
        // Back closes the open drawer instead of starting the exit prompt.
        a.onBackPressed();
        assertEquals(0, drawer.getDrawerState());
        assertTrue(Host.idleUntil(() -> menu.getChildCount() == 7, 10000));
        assertEquals(STORE, click(0).getDataString());
        Intent share = click(1);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser's inner intent carries the store link in its text.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
        Intent policy = click(2);
        // The policy activity is built from the captured intent, and its WebView must load the
        // served policy page.
        PolicyActivity p = Robolectric.buildActivity(PolicyActivity.class, policy).setup().get();
        assertEquals(base + "/privacy_policy.html", shadowOf((WebView) p.findViewById(R.id.web_policy)).getLastLoadedUrl());
        ViewGroup bar = p.findViewById(R.id.policy_toolbar);
        // Clicks each ImageView in the toolbar; one of them must finish the activity.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageView) bar.getChildAt(i).performClick();
        assertTrue(p.isFinishing());
        assertEquals(GalleryActivity.class.getName(), click(3).getComponent().getClassName());
        // The "MORE APPS BY DEVELOPER" row starts nothing.
        assertNull(click(4));
        assertEquals("https://play.google.com/store/apps/details?id=com.talritro.flagphotoframes", click(5).getDataString());
    }

    /** Back twice within 2 s exits; after 2 s the first press counts again. */
    @Test
    public void exit() throws Exception {
        // Idling 2000 ms after the first press lets the window lapse, so the second press only
        // repeats the toast. The third press comes 1900 ms after that, inside the window, and
        // exits.
        start("1.0", "0", "/x");
        a.onBackPressed();
        assertEquals("BACK again to exit", ShadowToast.getTextOfLatestToast());
        back(2000);
        assertFalse(a.isFinishing());
        back(1900);
        assertTrue(a.isFinishing());
    }

    /**
     * Advances the paused looper's clock by ms before pressing, so the app's time checks see the
     * delay.
     */
    void back(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        a.onBackPressed();
    }
}
