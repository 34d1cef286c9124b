/*
 * Tests GalleryActivity against Kept, a media store provider registered under "media" and filled
 * with five image rows across three folders. Rows are grouped into albums by folder, and the
 * selected album's images fill the grid. The "which" extra decides what a tapped image does: crop
 * it and open the editor, broadcast its path and close, or nothing. shown() flattens the album
 * list and grid into one string, so each state is checked in a single comparison.
 */
package com.talritro.indianflagdpmaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.*;
import com.google.android.gms.ads.AdView;
import com.talritro.indianflagdpmaker.ui.*;
import java.io.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import util.ImageCropActivity;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    Context app = RuntimeEnvironment.getApplication();
    GalleryActivity a;
    RecyclerView g;
    Kept store;

    /** The media store, keeping each cursor that it hands out. */
    public static class Kept extends media.MediaStoreProvider {
        /**
         * Every cursor returned by query, in order, so albums() can check that all of them were
         * closed.
         */
        java.util.List<android.database.Cursor> out = new java.util.ArrayList<>();

        @Override
        public synchronized android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
            // The same cursor is kept and returned, so the activity closes exactly the object the
            // test inspects.
            out.add(super.query(u, p, s, a, o));
            return out.get(out.size() - 1);
        }
    }

    @Before
    public void fill() throws Exception {
        // Rows are inserted through the app's ContentResolver, so this provider must be registered
        // first.
        store = Robolectric.setupContentProvider(Kept.class, "media");
        // Arguments are folder, width and datetaken: 20- and 30-wide images in Camera, a Camera
        // row with no file (-1), a zero-byte file in Empty, and a 40-wide image in Flags with the
        // latest time.
        add("Camera", 20, 1);
        add("Camera", 30, 3);
        add("Camera", -1, 2);
        add("Empty", 0, 4);
        add("Flags", 40, 5);
    }

    void add(String dir, int w, long t) throws Exception {
        File f = new File(app.getFilesDir(), dir + "/" + w + ".png");
        f.getParentFile().mkdirs();
        // w = -1 writes no file, w = 0 an empty file, and w > 0 a w by w/2 PNG; for example, 30
        // gives 30x15.
        if (w >= 0) try (OutputStream o = new FileOutputStream(f)) {
            if (w > 0) Bitmap.createBitmap(w, w / 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, o);
        }
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        v.put("mime_type", "image/png");
        v.put("datetaken", t);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    void open(String m) {
        Intent i = new Intent(app, GalleryActivity.class);
        // The "which" extra is added only when a mode is given.
        a = Robolectric.buildActivity(GalleryActivity.class, m == null ? i : i.putExtra("which", m)).setup().get();
        g = a.findViewById(R.id.rec_img_sep);
    }

    View album(int i) {
        // Runs pending main-thread work before reading the album list; getChildAt returns null
        // past the last row, which ends the loop in shown().
        ShadowLooper.idleMainLooper();
        return ((ViewGroup) a.findViewById(R.id.rec_img_grp)).getChildAt(i);
    }

    String w(View v) {
        Drawable d = ((ImageView) v).getDrawable();
        // Reports the drawable's intrinsic width, or nothing when no image is set.
        return d == null ? "" : d.getIntrinsicWidth() + "";
    }

    String shown() {
        String s = "";
        int i = 0;
        // Each album adds its name, its cover width and a star when its background colour is
        // non-zero, that is, not transparent; e.g. "Flags40*,".
        for (View v; (v = album(i++)) != null; ) s += ((TextView) v.findViewById(R.id.tv_album_name)).getText()
                + w(v.findViewById(R.id.iv_album_cover)) + (((ColorDrawable) v.getBackground()).getColor() != 0 ? "*," : ",");
        s += a.findViewById(R.id.tv_no_images).isShown() ? "none" : "";
        // Grid widths are appended only while the grid is shown.
        for (i = 0; g.isShown() && i < g.getChildCount(); i++) s += w(g.getChildAt(i)) + ",";
        return s;
    }

    /** Job: edit mode, tap album and image: its square crop opens in PipImageActivity. */
    @Test
    public void editImage() {
        open("edit");
        // Album 2 is Camera. Its first image is the 30x15 one, so the square crop is 15 wide.
        album(2).performClick();
        g.getChildAt(0).performClick();
        ShadowActivity s = shadowOf(a);
        Intent c = s.getNextStartedActivityForResult().intent;
        // The crop runs from the captured intent, and its result is fed back as the real activity
        // would return it.
        ShadowActivity r = shadowOf(Robolectric.buildActivity(ImageCropActivity.class, c).setup().get());
        s.receiveResult(c, r.getResultCode(), r.getResultIntent());
        Intent p = s.getNextStartedActivity();
        assertEquals(PipImageActivity.class.getName(), p.getComponent().getClassName());
        assertEquals(15, BitmapFactory.decodeFile(p.getData().getPath()).getWidth());
    }

    /** Albums by bucket, newest first, covers, selection, 3-column grid; bad files skipped; every cursor closed. */
    @Test
    public void albums() {
        open(null);
        assertEquals(3, ((GridLayoutManager) g.getLayoutManager()).getSpanCount());
        // Album order follows the datetaken values 5, 4 and 3. The zero-byte and absent files give
        // no cover and no cell.
        assertEquals("Flags40*,Empty,Camera30,40,", shown());
        album(1).performClick();
        // Empty has no decodable image, so the no-images view shows instead of the grid.
        assertEquals("Flags40,Empty*,Camera30,none", shown());
        album(2).performClick();
        // Camera lists 30 then 20, skipping the row whose file does not exist.
        assertEquals("Flags40,Empty,Camera30*,30,20,", shown());
        // More than three queries ran, and each of their cursors must be closed.
        assertTrue(store.out.size() > 3 && store.out.stream().allMatch(android.database.Cursor::isClosed));
    }

    /** No images: toast and close. */
    @Test
    public void noImages() {
        // After Host.registerMediaStore() the gallery finds no rows, as the toast and the finish
        // show.
        Host.registerMediaStore();
        open(null);
        assertEquals(app.getString(R.string.imgNotFound), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /** replaceImage/change_bg broadcast new_path and close; no which: tap does nothing. */
    @Test
    public void pickModes() {
        String[] got = new String[1];
        IntentFilter f = new IntentFilter("replaceImage");
        f.addAction("change_bg");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                got[0] = i.getAction() + i.getStringExtra("new_path");
            }
        }, f);
        for (String m : new String[]{"replaceImage", "change_bg", null}) {
            got[0] = null;
            open(m);
            // Taps the first cell of the default album, Flags/40.png, then idles through album(0)
            // so the broadcast arrives.
            g.getChildAt(0).performClick();
            album(0);
            assertEquals(m != null, a.isFinishing());
            assertNull(shadowOf(a).getNextStartedActivity());
            assertEquals(m == null ? null : m + ("change_bg".equals(m) ? "file://" : "") + app.getFilesDir() + "/Flags/40.png", got[0]);
        }
    }

    /** Banner shows; back closes. */
    @Test
    public void bannerAndBack() {
        open(null);
        // The banner container's first child is Google's AdView, which holds one child view.
        assertEquals(1, ((AdView) ((ViewGroup) a.findViewById(R.id.banner_container_g)).getChildAt(0)).getChildCount());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
