/*
 * Drives the create path from MainActivity with Robolectric. Create opens a picker dialog, and
 * Camera or Gallery ask for permissions. The chosen image comes back as the result of request 1,
 * is sent to ImageCropActivity under request 69, and the crop's output opens PipImageActivity. The
 * ShadowActivity records every started activity and permission request, and receiveResult feeds
 * results back in the order the real screens would.
 */
package com.talritro.indianflagdpmaker;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static java.util.concurrent.TimeUnit.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.graphics.Bitmap.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;
import app.emoji.ImagePickerDialog;
import com.talritro.indianflagdpmaker.ui.*;
import java.io.*;
import java.nio.file.Files;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import util.*;

@RunWith(RobolectricTestRunner.class)
public class CreateFlowTest {
    MainActivity a;
    ShadowActivity s;

    @Before
    public void start() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        s = shadowOf(a);
    }

    ImagePickerDialog tap() {
        a.findViewById(R.id.ll_create).performClick();
        ShadowLooper.idleMainLooper();
        // Looks the picker up by the tag it is shown with.
        return (ImagePickerDialog) a.getSupportFragmentManager().findFragmentByTag("");
    }

    void pick(int id) {
        tap().requireDialog().findViewById(id).performClick();
    }

    /**
     * Pops the next activity started for a result and fails unless it used the expected request
     * code.
     */
    Intent next(int code) {
        var r = s.getNextStartedActivityForResult();
        assertEquals(code, r.requestCode);
        return r.intent;
    }

    void grant(int code, String... p) {
        var r = s.getLastRequestedPermission();
        assertEquals(code, r.requestCode);
        assertArrayEquals(p, r.requestedPermissions);
        shadowOf(a.getApplication()).grantPermissions(p);
        // new int[p.length] is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so the
        // activity sees every permission granted.
        a.onRequestPermissionsResult(code, p, new int[p.length]);
    }

    Intent gallery() {
        // Granting up front skips the permission request, so the picker intent is the next started
        // activity.
        shadowOf(a.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        pick(R.id.tv_gallery);
        return next(1);
    }

    ShadowActivity crop(Intent in) {
        assertEquals(ImageCropActivity.class.getName(), in.getComponent().getClassName());
        // The crop screen runs in its own controller with the same intent, and its result is then
        // handed back to MainActivity as if it had returned.
        var c = shadowOf(Robolectric.buildActivity(ImageCropActivity.class, in).setup().get());
        s.receiveResult(in, c.getResultCode(), c.getResultIntent());
        return c;
    }

    /** A gallery pick is cropped to a 720x720 PNG that opens in PipImageActivity. */
    @Test
    public void galleryJob() throws Exception {
        File f = new File(a.getFilesDir(), "p");
        try (OutputStream o = new FileOutputStream(f)) {
            // A 1000x800 source is wider than tall, so the 720x720 output shows both the square
            // crop and the reduced size.
            Bitmap.createBitmap(1000, 800, Config.ALPHA_8).compress(CompressFormat.PNG, 100, o);
        }
        // Result code -1 is Activity.RESULT_OK.
        s.receiveResult(gallery(), -1, new Intent().setData(Uri.fromFile(f)));
        crop(next(69));
        File out = new File(a.getCacheDir(), "SampleCropImage.png");
        // filterEquals compares action, data, type, class and categories but not extras, so this
        // checks the target screen and the cropped file's Uri.
        assertTrue(new Intent(a, PipImageActivity.class).setData(Uri.fromFile(out)).filterEquals(s.getNextStartedActivity()));
        var b = BitmapFactory.decodeFile(out.getPath());
        // Bytes 1 to 3 of a PNG signature are the ASCII letters PNG, so one string checks both the
        // file format and the decoded size.
        assertEquals("PNG 720x720", new String(Files.readAllBytes(out.toPath()), 1, 3) + " " + b.getWidth() + "x" + b.getHeight());
    }

    /** Create shows a full-screen Camera/Gallery picker; a second tap within 2 s is ignored. */
    @Test
    public void pickerAndDoubleTap() {
        var d = tap();
        var g = d.getDialog();
        var l = g.getWindow().getAttributes();
        // The bitwise AND equals -1 only when both values are -1 (MATCH_PARENT), because -1 has
        // all bits set; MATCH_PARENT with WRAP_CONTENT (-2) gives -2.
        assertTrue(g.isShowing() && (l.width & l.height) == -1);
        assertEquals("Camera Gallery", g.<TextView>findViewById(R.id.tv_camera).getText() + " " + g.<TextView>findViewById(R.id.tv_gallery).getText());
        // A second tap right away must return the same dialog fragment; after 2100 ms, past the 2
        // s window, a new one appears.
        assertSame(d, tap());
        ShadowLooper.idleMainLooper(2100, MILLISECONDS);
        assertNotSame(d, tap());
    }

    /** Gallery asks for read permission (101), then opens the jpeg/png picker (1). */
    @Test
    public void galleryPermission() {
        pick(R.id.tv_gallery);
        grant(101, READ_EXTERNAL_STORAGE);
        // The request-1 intent carries the GET_CONTENT request inside EXTRA_INTENT.
        Intent in = next(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, in.getAction());
        assertArrayEquals(new String[]{"image/jpeg", "image/png"}, in.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
    }

    /** Camera asks for both permissions (103); then captures to a provider Uri in Pictures/CAM and crops. */
    @Test
    public void camera() {
        pick(R.id.tv_camera);
        // The camera feature is enabled after the tap but before the grant, so it is checked once
        // the permissions come back.
        shadowOf(a.getPackageManager()).setSystemFeature("android.hardware.camera", true);
        grant(103, CAMERA, WRITE_EXTERNAL_STORAGE);
        Intent in = next(1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, in.getAction());
        Uri u = in.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://" + a.getPackageName() + ".fileprovider/camera/", u.toString().replace(u.getLastPathSegment(), ""));
        // Null data is enough because the photo goes to the EXTRA_OUTPUT Uri, not into the result
        // intent.
        s.receiveResult(in, -1, null);
        assertEquals(-1, crop(next(69)).getResultCode());
    }

    /** A cancelled pick or crop does nothing; an unreadable image ends in error 96, toasted. */
    @Test
    public void cancelAndCropError() {
        Intent in = gallery();
        // Result code 0 is RESULT_CANCELED, and nothing may be started for a cancelled pick.
        s.receiveResult(in, 0, null);
        assertNull(s.peekNextStartedActivityForResult());
        // A file Uri that does not exist still starts cropping; the failure only shows inside the
        // crop screen.
        s.receiveResult(in, -1, new Intent().setData(Uri.parse("file:///none.png")));
        Intent c = next(69);
        // Clearing the queue lets the final check see only what the crop error started, which must
        // be nothing.
        s.clearNextStartedActivities();
        // A cancelled crop must not toast. The real crop run after it returns an error, and that
        // error's message must be the toast.
        s.receiveResult(c, 0, null);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(ImageCropper.getError(crop(c).getResultIntent()).getMessage(), ShadowToast.getTextOfLatestToast());
        assertNull(s.peekNextStartedActivity());
    }
}
