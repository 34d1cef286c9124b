/*
 * Covers the hand-off between PipImageActivity and ImageEditingActivity on a 200x200 image.
 * Bottom-menu rows 2 and 3 open the filter screen with the image path, an "edit" origin and the
 * row number, and its Next button saves and finishes. Row 2 returns the edit to the editor as its
 * background. Row 3 saves a JPEG under the app's Pictures/temp folder once the write permission is
 * granted, records its path and an edited flag through AdHelper, and the editor reads these once
 * on resume.
 */
package com.talritro.indianflagdpmaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.view.*;
import android.widget.*;
import com.talritro.indianflagdpmaker.ui.*;
import java.io.*;
import java.nio.file.Files;
import ads.AdHelper;
import filter.*;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class FilterEditTest {
    /**
     * Only the name string is needed, because the shadow grants permissions by name.
     */
    static final String W = "android.permission.WRITE_EXTERNAL_STORAGE";
    Application app = RuntimeEnvironment.getApplication();
    AdHelper ad = new AdHelper(app);
    /**
     * tmp is where saved edits land, and f is the crop output that the editor opens.
     */
    File tmp = new File(app.getExternalFilesDir("Pictures"), "temp"), f = new File(app.getCacheDir(), "SampleCropImage.png");
    ActivityController<PipImageActivity> pc;
    PipImageActivity p;

    @Before
    public void setUp() throws Exception {
        try (OutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        p = (pc = Robolectric.buildActivity(PipImageActivity.class, new Intent().setData(Uri.fromFile(f))).setup()).get();
    }

    static <T extends View> T v(Activity a, int id) {
        return a.findViewById(id);
    }

    static void tap(Activity a, int i) {
        ((ViewGroup) v(a, R.id.com_rec_main)).getChildAt(i).performClick();
    }

    static Bitmap bmp(View i) {
        Drawable d = ((ImageView) i).getDrawable();
        return d == null ? null : ((BitmapDrawable) d).getBitmap();
    }

    ImageEditingActivity open(int pos) {
        tap(p, pos);
        Intent i = shadowOf(p).getNextStartedActivity();
        // Joining the four values checks them in one assertion; for row 2 the expected text ends
        // with the image path, "edit" and 2.
        assertEquals(ImageEditingActivity.class.getName() + f + "edit" + pos,
                i.getComponent().getClassName() + i.getStringExtra("uri") + i.getStringExtra("from") + i.getIntExtra("pos", 0));
        return Robolectric.buildActivity(ImageEditingActivity.class, i).setup().get();
    }

    /** Background -> edit -> Next -> the editor shows the edit as background. */
    @Test
    public void roundTrip() throws Exception {
        shadowOf(app).grantPermissions(W);
        var e = open(2);
        v(e, R.id.iv_next).performClick();
        // The test waits up to 9000 ms for Next to finish the screen.
        assertTrue(Host.idleUntil(e::isFinishing, 9000));
        // Pause and resume make the editor pick up the returned background.
        pc.pause().resume();
        Bitmap m = bmp(v(p, R.id.iv_maskImg));
        assertNotNull(m);
        // The mask view and the GPU image view must share the same Bitmap object.
        assertSame(m, bmp(v(p, R.id.gpuimage)));
        assertFalse(ad.isImageEdited());
    }

    /** Image, 25 effects in order (name, seek bar, filter), FilterAdjuster values. */
    @Test
    public void effects() {
        var e = open(2);
        GPUImageView g = v(e, R.id.gpuimage_edit);
        TextView n = v(e, R.id.effect_name);
        SeekBar sb = v(e, R.id.com_sb_seekEffect);
        assertEquals(200, bmp(g).getWidth());
        assertEquals("Brightness", n.getText().toString());
        sb.setProgress(75);
        // Brightness works out as -1 + 2 * 75 / 100 = 0.5.
        assertEquals(0.5, ((BrightnessFilter) g.getFilter()).getBrightness(), 0);
        String[] N = ("Brightness,Contrast,Saturation,HUE,Sepia,Sharpen,Monochrome,Retro,Amaaro,Brannan,Earlybird,Hefe,Hudson,"
                + "Grayscale,Inkwell,Lomo,LordKelvin,Nashville,Rise,Sierra,Sutro,Toaster,Valencia,Walden,Xproll").split(",");
        // Walking the 25 rows from last to first checks each row's name, seek bar visibility and
        // filter class. Only the first seven, the types FilterAdjuster can set, keep the seek bar
        // visible.
        for (int k = 24; k >= 0; k--) {
            tap(e, k);
            // Class names differ from the labels in three places: HUE becomes HueFilter, Amaaro
            // becomes AmaroFilter and Xproll becomes XproIIFilter.
            assertEquals(N[k] + (k < 7 ? View.VISIBLE : View.INVISIBLE)
                    + N[k].replace("HUE", "Hue").replace("aaro", "aro").replace("oll", "oII") + "Filter",
                    n.getText().toString() + sb.getVisibility() + g.getFilter().getClass().getSimpleName());
        }
        tap(e, 1);
        sb.setProgress(25);
        // Contrast works out as 0 + 2 * 25 / 100 = 0.5.
        assertEquals(0.5, ((ContrastFilter) g.getFilter()).getContrast(), 0);
    }

    /** Front: Next asks (102) with the spinner and temp image gone, saves a JPEG when granted, sets path and flag; shown once as photo; back saves nothing. */
    @Test
    public void front() throws Exception {
        var e = open(3);
        v(e, R.id.iv_next).performClick();
        // Without the permission, Next asks with request 102 and must first hide the progress
        // dialog and the temp image.
        assertEquals(102, shadowOf(e).getLastRequestedPermission().requestCode);
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || v(e, R.id.img_temp).isShown());
        // Nothing is saved while the request is pending, so the screen stays open for 200 ms.
        assertFalse(Host.idleUntil(e::isFinishing, 200));
        shadowOf(app).grantPermissions(W);
        e.onRequestPermissionsResult(102, new String[]{W}, new int[]{0});
        assertTrue(Host.idleUntil(e::isFinishing, 9000));
        assertEquals(1, tmp.list().length);
        File j = new File(tmp, tmp.list()[0]);
        byte[] b = Files.readAllBytes(j.toPath());
        // A JPEG starts with 0xFF 0xD8, which are -1 and -40 as signed Java bytes.
        assertTrue(j.getName().endsWith(".jpg") && b[0] == -1 && b[1] == -40);
        assertEquals("file://" + j, ad.getEditedImagePath());
        assertTrue(ad.isImageEdited());
        pc.pause().resume();
        ImageView s = v(p, R.id.iv_selectedImg);
        // The editor now shows a 1080-wide photo in place of the 200-wide source, and the mask is
        // cleared.
        assertEquals(1080, bmp(s).getWidth());
        assertNull(bmp(v(p, R.id.iv_maskImg)));
        // Reading the edit resets the flag, so a second resume with the view cleared leaves it
        // empty.
        assertFalse(ad.isImageEdited());
        s.setImageDrawable(null);
        pc.pause().resume();
        assertNull(s.getDrawable());
        e = open(2);
        // Back from a row-2 edit finishes without writing anything, so the temp folder still holds
        // one file.
        e.onBackPressed();
        assertTrue(e.isFinishing());
        // Idles 200 ms so any late save would land before the files are counted.
        Host.idleUntil(() -> false, 200);
        assertEquals(1, tmp.list().length);
    }

    /** A temp folder path that is a file: error toast, spinner and temp image gone, the screen stays, nothing passed on. */
    @Test
    public void saveFails() throws Exception {
        shadowOf(app).grantPermissions(W);
        var e = open(3);
        // A plain file at the temp path makes the folder unusable, so saving fails.
        assertTrue(tmp.createNewFile());
        v(e, R.id.iv_next).performClick();
        // Waits up to 5000 ms for exactly one toast, then checks its text.
        assertTrue(Host.idleUntil(() -> ShadowToast.shownToastCount() == 1, 5000));
        assertEquals(app.getString(R.string.toast_unexpected_error), ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing() || ShadowDialog.getLatestDialog().isShowing() || v(e, R.id.img_temp).isShown());
        assertEquals("", ad.getEditedImagePath());
    }
}
