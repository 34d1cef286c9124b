/*
 * Robolectric tests of PipImageActivity saving the composed picture. setUp registers the media
 * store, writes a blank 600x600 PNG to the cache as the cropped input, grants storage permission
 * and starts the activity on that file's URI. dir is the external Pictures folder where saved
 * files are counted. Helpers find the ImageDisplayDialog fragment, advance the looper clock, and
 * wait until dir holds n files and the dialog exists.
 */
package com.talritro.indianflagdpmaker;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.talritro.indianflagdpmaker.ui.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.Duration;

import ads.AdHelper;
import app.emoji.ImageDisplayDialog;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {
    Application app = RuntimeEnvironment.getApplication();
    PipImageActivity a;
    File dir;

    @Before
    public void setUp() throws Exception {
        Host.registerMediaStore();
        File f = new File(app.getCacheDir(), "SampleCropImage.png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // Granted before the activity starts, so the first Next click saves without asking.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        a = Robolectric.buildActivity(PipImageActivity.class, new Intent().setData(Uri.fromFile(f))).setup().get();
        dir = a.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    ImageDisplayDialog d() {
        // Null when no ImageDisplayDialog is attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof ImageDisplayDialog) return (ImageDisplayDialog) f;
        return null;
    }

    View v(int id) {
        // Throws when the dialog is absent, so call it only after saved or next succeeds.
        return d().getView().findViewById(id);
    }

    void tick(int s) {
        // Runs what falls due within s seconds of looper time; tick(0) runs only tasks already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    Intent started() {
        return shadowOf(a).getNextStartedActivity();
    }

    boolean saved(int n) throws Exception {
        // Both conditions are required, because the file alone does not prove the dialog has
        // opened.
        return Host.idleUntil(() -> dir.list().length == n && d() != null, 20000);
    }

    View next(int n, int id) throws Exception {
        // The 1 s tick clears the double-tap guard left by any earlier Next click.
        tick(1);
        a.findViewById(R.id.iv_next).performClick();
        assertTrue(saved(n));
        return v(id);
    }

    /** Next saves a 1080 JPEG in Pictures and the media store, opens the dialog; Share sends it. */
    @Test
    public void saveAndShare() throws Exception {
        View share = next(1, R.id.tv_share);
        File jpg = dir.listFiles()[0];
        byte[] b = java.nio.file.Files.readAllBytes(jpg.toPath());
        Bitmap bm = BitmapFactory.decodeByteArray(b, 0, b.length);
        // -1 and -40 are the signed forms of 0xFF 0xD8, the JPEG start-of-image marker.
        assertTrue(b[0] == -1 && b[1] == -40);
        // The 600x600 input is written out at 1080x1080.
        assertEquals("1080x1080", bm.getWidth() + "x" + bm.getHeight());
        var c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "mime_type"}, null, null, null);
        assertTrue(c.getCount() == 1 && c.moveToFirst());
        // The concatenation checks the stored path and the MIME type in one assertion.
        assertEquals(jpg.getPath() + "image/jpeg", c.getString(0) + c.getString(1));
        share.performClick();
        Intent ch = started(), s = ch.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri u = s.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_CHOOSER + Intent.ACTION_SEND + "image/jpeg", ch.getAction() + s.getAction() + s.getType());
        // The stream URI goes through the app's FileProvider and ends in the saved file name.
        assertEquals("content com.talritro.indianflagdpmaker.fileprovider " + jpg.getName(), u.getScheme() + " " + u.getAuthority() + " " + u.getLastPathSegment());
    }

    /** A second tap within 1 s is ignored; without permission Next asks (102), saves once granted. */
    @Test
    public void saveRules() throws Exception {
        View n = a.findViewById(R.id.iv_next);
        // Two clicks in a row must yield only one file.
        n.performClick();
        n.performClick();
        assertTrue(saved(1));
        assertFalse(Host.idleUntil(() -> dir.list().length > 1, 1500));
        // Moves past the 1 s guard so the next click is not ignored.
        tick(1);
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        n.performClick();
        var r = shadowOf(a).getLastRequestedPermission();
        // Example: request code 102 for WRITE_EXTERNAL_STORAGE, with still one file, gives
        // "102android.permission.WRITE_EXTERNAL_STORAGE1" on both sides.
        assertEquals(102 + WRITE_EXTERNAL_STORAGE + 1, r.requestCode + r.requestedPermissions[0] + dir.list().length);
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // 0 is PERMISSION_GRANTED; the grant above makes the app's own permission check agree.
        a.onRequestPermissionsResult(102, r.requestedPermissions, new int[]{0});
        assertTrue(saved(2));
    }

    /** A canvas not laid out, then a Pictures path that is a file: an error toast each, nothing stored, no dialog. */
    @Test
    public void saveFails() throws Exception {
        View n = a.findViewById(R.id.iv_next), canvas = a.findViewById(R.id.fl_finalPIP);
        // Laying the canvas out at 0x0 makes the first save fail with a toast.
        canvas.layout(0, 0, 0, 0);
        n.performClick();
        assertTrue(Host.idleUntil(() -> ShadowToast.shownToastCount() == 1, 5000));
        // requestLayout restores a real size, and the tick clears the tap guard.
        canvas.requestLayout();
        tick(1);
        // Replacing the Pictures folder with a plain file makes the second save fail.
        assertTrue(dir.delete() && dir.createNewFile());
        n.performClick();
        assertTrue(Host.idleUntil(() -> ShadowToast.shownToastCount() == 2, 5000));
        assertEquals(app.getString(R.string.toast_unexpected_error), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(d());
        assertEquals(0, app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
    }

    /** Full-screen dialog with star and banner; Edit keeps the editor; star rates; close opens the gallery. */
    @Test
    public void dialogButtons() throws Exception {
        View star = next(1, R.id.img_star);
        // -1 is MATCH_PARENT, so the dialog fills the screen height.
        assertEquals(-1, d().getDialog().getWindow().getAttributes().height);
        assertTrue(d().getDialog().isShowing() && star.getVisibility() == 0);
        assertTrue(((ViewGroup) v(R.id.ban_disp_img)).getChildAt(0) instanceof AdView);
        v(R.id.tv_edt).performClick();
        // Runs the tasks queued by the Edit click.
        tick(0);
        assertTrue(d() == null && !a.isFinishing() && started() == null);
        // A second save reopens the dialog. The star opens this package's store page and records
        // the rating.
        next(2, R.id.img_star).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + a.getPackageName(), started().getDataString());
        assertTrue(new AdHelper(a).isRated());
        tick(0);
        // After rating, a third save shows the dialog with the star gone.
        assertEquals(View.GONE, next(3, R.id.img_star).getVisibility());
        v(R.id.img_close).performClick();
        assertEquals(GalleryActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
