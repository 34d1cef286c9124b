/*
 * Robolectric checks of which ad network each screen uses and when its interstitials are loaded,
 * used and released. Providers are chosen through entries in the "flag_dp_settings" preferences,
 * which the helpers write before an activity is built. Every test starts offline. The helpers
 * reach the interstitials through private fields declared on FlagEditorActivity, so every screen
 * checked this way must extend that class.
 */
package com.talritro.indianflagdpmaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.*;
import com.facebook.ads.InterstitialAd;
import com.talritro.indianflagdpmaker.ui.*;
import app.emoji.*;
import java.io.*;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    Context app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is Context.MODE_PRIVATE. This is the preferences file the activities read, so values
     * put here steer them.
     */
    SharedPreferences p = app.getSharedPreferences("flag_dp_settings", 0);

    @Before
    public void off() {
        // Runs before each test; only job() goes online, so the other tests see stored or default
        // providers.
        Host.goOffline(app);
    }

    void set(String k, String v) {
        // commit writes synchronously, so the value is in place when the next activity is created.
        p.edit().putString(k, v).commit();
    }

    void idle() {
        // Runs tasks posted to the main looper, such as ad callbacks, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    MainActivity main() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return m;
    }

    Object f(Activity a, String n) throws Exception {
        // The field name is built from the provider, so "facebook" reads facebookInterstitialAd
        // and "google" reads googleInterstitialAd; setAccessible is needed because the field is
        // private.
        var f = FlagEditorActivity.class.getDeclaredField(n + "InterstitialAd");
        f.setAccessible(true);
        return f.get(a);
    }

    InterstitialAd fb(Activity a) throws Exception {
        return (InterstitialAd) f(a, "facebook");
    }

    Object frag(MainActivity a) {
        List<?> l = a.getSupportFragmentManager().getFragments();
        // Exactly one fragment must be attached, so a duplicated native ad fragment fails here.
        assertEquals(1, l.size());
        return l.get(0);
    }

    /** Remote providers "f" are stored; next start shows the Facebook native slot once ready and the Facebook interstitial on back. */
    @Test
    public void job() throws Exception {
        // Every quoted "g" string in the stub becomes "f" before it is served as the remote data.
        Host.database(Host.read("stubs/data/firebase.json").replace("\"g\"", "\"f\""));
        Host.goOnline(app);
        main();
        // The first launch fetches the remote values, and the test waits up to 5000 ms for
        // ad_provider to be stored as "f".
        assertTrue(Host.idleUntil(() -> p.getString("ad_provider", "").equals("f"), 5000));
        // create() alone leaves the activity unstarted, so the placeholder must stay hidden until
        // start() and the looper run.
        var c = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity m = c.get();
        View slot = m.findViewById(R.id.fl_adplaceholder);
        assertEquals(View.GONE, slot.getVisibility());
        c.start();
        idle();
        assertTrue(frag(m) instanceof NativeAdFragment);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertTrue(fb(m).isAdLoaded());
        // Back is where the Facebook interstitial is used; afterwards it no longer reports as
        // loaded.
        m.onBackPressed();
        assertFalse(fb(m).isAdLoaded());
    }

    /** Any other native provider adds Google's fragment; after recreation still exactly one. */
    @Test
    public void slotOnce() {
        var c = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(frag(c.get()) instanceof GoogleNativeAdFragment);
        // recreate() builds a new activity that restores its fragments, and the child count then
        // checks that the restored fragment is not joined by a second one.
        c.recreate();
        idle();
        assertTrue(frag(c.get()) instanceof GoogleNativeAdFragment);
        assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.fl_adplaceholder)).getChildCount());
    }

    /** Gallery banner: "f" Facebook, anything else Google. */
    @Test
    public void banners() {
        ContentValues v = new ContentValues();
        v.put("_data", "/sdcard/DCIM/a.png");
        // One media row is needed so the gallery opens normally instead of toasting and finishing
        // on an empty store.
        Host.registerMediaStore().insert(null, v);
        for (String s : new String[]{"f", "g"}) {
            set("banner_provider", s);
            // A fresh GalleryActivity is built for each provider because the banner is chosen
            // during setup.
            Activity g = Robolectric.buildActivity(GalleryActivity.class).setup().get();
            assertEquals(s.equals("f") ? com.facebook.ads.AdView.class : com.google.android.gms.ads.AdView.class,
                    ((ViewGroup) g.findViewById(R.id.banner_container_g)).getChildAt(0).getClass());
        }
    }

    /** Provider "g": Google interstitial shown once on back, then cleared; ad-free users get none. */
    @Test
    public void interstitials() throws Exception {
        set("interstitial_provider", "g");
        MainActivity m = main();
        assertNotNull(f(m, "google"));
        m.onBackPressed();
        idle();
        // After back, the Google interstitial field is cleared, so each loaded ad is used at most
        // once.
        assertNull(f(m, "google"));
        // With ad_free set, back leaves the field in place, which the test treats as no
        // interstitial shown.
        p.edit().putBoolean("ad_free", true).commit();
        m = main();
        m.onBackPressed();
        idle();
        assertNotNull(f(m, "google"));
    }

    /** Editor and filter screens release the interstitial when destroyed. */
    @Test
    public void released() throws Exception {
        File png = new File(app.getCacheDir(), "a.png");
        try (OutputStream o = new FileOutputStream(png)) {
            // A real 40x40 PNG is written because both screens load the image from the "uri" extra
            // during setup.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        for (var k : List.of(PipImageActivity.class, ImageEditingActivity.class)) {
            var c = Robolectric.buildActivity(k, new Intent().putExtra("uri", png.getPath())).setup();
            idle();
            InterstitialAd ad = fb(c.get());
            assertTrue(ad.isAdLoaded());
            // The reference taken before destroy lets the test check that the ad object itself was
            // unloaded, not only that the field was nulled.
            c.destroy();
            assertFalse(ad.isAdLoaded());
            assertNull(fb(c.get()));
        }
    }
}
