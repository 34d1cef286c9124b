/*
 * Exercises PipImageActivity on a 40x30 PNG written to the crop output path: frames and masks from
 * the frame strip, panning and pinching the photo, the text dialog, emoji stickers and the discard
 * prompt. Helpers tap RecyclerView children and then run the main looper, open bottom-menu
 * dialogs, and send synthetic one- or two-pointer touch events to the StickerView. Results are
 * read back through the photo's image matrix, drawable resource ids and sticker geometry.
 */
package com.talritro.indianflagdpmaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.view.*;
import android.widget.*;
import com.talritro.indianflagdpmaker.ui.PipImageActivity;
import com.talritro.indianflagdpmaker.utils.MaskableFrameLayout;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import java.io.*;
import sticker.*;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    ActivityController<PipImageActivity> c;
    PipImageActivity a;
    com.stickers.StickerView sv;

    @Before
    public void setUp() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "SampleCropImage.png");
        try (OutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // The controller is kept so tests can pause or recreate this same activity later.
        a = (c = Robolectric.buildActivity(PipImageActivity.class, new Intent().setData(android.net.Uri.fromFile(f))).setup()).get();
        sv = f(R.id.sticker_view);
    }

    void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    <T extends View> T f(int id) {
        return a.findViewById(id);
    }

    void tap(View v, int i) {
        ((ViewGroup) v).getChildAt(i).performClick();
        idle();
    }

    /**
     * Child i of the bottom menu opens a dialog: the tests use index 0 for text and 1 for the
     * emoji picker.
     */
    Dialog menu(int i) {
        tap(f(R.id.com_rec_main), i);
        return ShadowDialog.getLatestDialog();
    }

    void done(Dialog r) {
        r.findViewById(R.id.tv_done).performClick();
        idle();
        assertFalse(r.isShowing());
    }

    CharSequence tx(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText();
    }

    void t(int act, float... p) {
        // Coordinates come in x,y pairs, so four floats make two pointers; the id array has two
        // entries, so at most two pointers are supported.
        var pc = new MotionEvent.PointerCoords[p.length / 2];
        for (int i = 0; i < pc.length; i++) {
            (pc[i] = new MotionEvent.PointerCoords()).x = p[2 * i];
            pc[i].y = p[2 * i + 1];
        }
        sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, pc.length, new int[]{0, 1}, pc, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Action 0 is ACTION_DOWN, 2 is ACTION_MOVE and 1 is ACTION_UP, so a drag with dx = dy = 0
     * acts as a tap at that point.
     */
    void drag(float x, float y, float dx, float dy) {
        t(0, x, y);
        t(2, x + dx, y + dy);
        t(1, x + dx, y + dy);
    }

    float[] m() {
        // In the matrix values, index 0 is the x scale, 2 the x translation and 5 the y
        // translation.
        float[] v = new float[9];
        ((ImageView) f(R.id.iv_selectedImg)).getImageMatrix().getValues(v);
        return v;
    }

    int res(Drawable d) {
        // Robolectric records which resource each bitmap was decoded from, so drawables are
        // compared by resource id.
        return shadowOf(((BitmapDrawable) d).getBitmap()).getCreatedFromResId();
    }

    Drawable[] fm(int mk, int fr) {
        // Returns the drawables so a later call can check that the very same objects are still in
        // place.
        Drawable[] d = {((MaskableFrameLayout) f(R.id.mMaskableFrameLayout)).getMask(), ((ImageView) f(R.id.iv_frameImg)).getDrawable()};
        assertEquals(mk, res(d[0]));
        assertEquals(fr, res(d[1]));
        return d;
    }

    /** Frame/mask 0, 65 frames, tap k sets k (the last too), re-tap keeps; photo drag and pinch. */
    @Test
    public void frames() {
        // Width 40 shows the photo was loaded at its file size.
        assertEquals(40, ((ImageView) f(R.id.iv_selectedImg)).getDrawable().getIntrinsicWidth());
        fm(R.drawable.nm1, R.drawable.nf1);
        assertEquals(65, ((ViewGroup) f(R.id.com_rec)).getChildCount());
        tap(f(R.id.com_rec), 8);
        // Strip index maps to resources as asserted: child 8 to msk51/frms51, and the last child,
        // 64, to msk75/frms75.
        Drawable[] d = fm(R.drawable.msk51, R.drawable.frms51);
        tap(f(R.id.com_rec), 8);
        // assertArrayEquals uses Drawable equality, which is identity, so re-tapping the selected
        // frame must not reload it.
        assertArrayEquals(d, fm(R.drawable.msk51, R.drawable.frms51));
        tap(f(R.id.com_rec), 64);
        fm(R.drawable.msk75, R.drawable.frms75);
        float[] v = m();
        drag(100, 100, 30, 20);
        // Panning by (30, 20) must move the translation by exactly that much.
        assertTrue(m()[2] - v[2] == 30 && m()[5] - v[5] == 20);
        t(0, 100, 100);
        // 261 is ACTION_POINTER_DOWN (5) plus pointer index 1 shifted left by 8 (256). The fingers
        // start 100 apart and move to 200 apart, so the x scale must double.
        t(261, 100, 100, 200, 100);
        t(2, 50, 100, 250, 100);
        assertEquals(2 * v[0], m()[0], .01);
    }

    /** Text dialog: preview, font, colour, Done adds a TextSticker; reopened with font 0 and that colour; empty Done adds none. */
    @Test
    public void text() {
        Dialog r = menu(0);
        TextView p = r.findViewById(R.id.tv_preview);
        View l = r.findViewById(R.id.rec_list);
        // Choosing a font before any text is typed only shows a toast.
        tap(l, 3);
        assertEquals("Please enter message", ShadowToast.getTextOfLatestToast());
        ((EditText) r.findViewById(R.id.edtText)).setText("  Hi ");
        // The preview trims surrounding spaces, so "  Hi " shows as "Hi".
        assertEquals("Hi", tx(r, R.id.tv_preview));
        tap(l, 3);
        // Font row 3 is the asset c.ttf.
        assertEquals("c.ttf", shadowOf(p.getTypeface()).getFontDescription().getFamilyName());
        tap(r.findViewById(R.id.rec_colour), 1);
        // Colour row 1 gives black text, and the preview background turns white.
        assertEquals(Color.BLACK, p.getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) p.getBackground()).getColor());
        done(r);
        TextSticker s = (TextSticker) sv.getStickers().get(0);
        assertEquals("Hi", s.getText());
        assertEquals(Color.BLACK, s.getTextColor());
        r = menu(0);
        // Reopening resets the stored font position to 0 but passes the last colour to the dialog
        // as its "passData" argument.
        assertEquals(0, new ads.AdHelper(a).getFontPosition());
        String col = null;
        for (var g : a.getSupportFragmentManager().getFragments())
            if (g instanceof app.emoji.AddTextDialog) col = g.getArguments().getString("passData");
        assertEquals("#000000", col);
        // Done on the reopened dialog leaves the count at 1.
        done(r);
        assertEquals(1, sv.getStickerCount());
    }

    /** A text dialog restored with its screen has no listener: Done closes it and adds nothing. */
    @Test
    public void restoredText() {
        menu(0);
        // recreate destroys the activity and restores the dialog fragment without the listener
        // that the menu tap had set.
        a = c.recreate().get();
        idle();
        Dialog r = ShadowDialog.getLatestDialog();
        ((EditText) r.findViewById(R.id.edtText)).setText("Hi");
        done(r);
        assertEquals(0, ((com.stickers.StickerView) f(R.id.sticker_view)).getStickerCount());
    }

    /** Picked sticker added (not while paused); drag, flip, zoom, delete. */
    @Test
    public void stickers() {
        Dialog g = menu(1);
        // Picking an emoji closes the dialog; row 2 is resource emoji_3.
        tap(g.findViewById(R.id.rec_emoji), 2);
        assertFalse(g.isShowing());
        Sticker s = sv.getStickers().get(0);
        assertEquals(R.drawable.emoji_3, res(s.getDrawable()));
        // While paused, the picker still opens, but its pick must not add a sticker.
        c.pause();
        tap(menu(1).findViewById(R.id.rec_emoji), 1);
        assertEquals(1, sv.getStickerCount());
        PointF p = s.getMappedCenterPoint();
        drag(p.x, p.y, 40, 30);
        PointF q = s.getMappedCenterPoint();
        assertTrue(q.x - p.x == 40 && q.y - p.y == 30);
        float[] k = s.getMappedCorners();
        // Corners are read in getMappedCorners order. Tapping the second corner flips the sticker,
        // dragging the fourth corner halfway toward the centre halves its width, and tapping the
        // first corner deletes it.
        drag(k[2], k[3], 0, 0);
        assertTrue(s.isFlippedHorizontally());
        drag(k[6], k[7], (q.x - k[6]) / 2, (q.y - k[7]) / 2);
        // Width is measured from the corners captured after the move but before the zoom.
        float w = k[2] - k[0];
        k = s.getMappedCorners();
        assertEquals(w / 2, k[2] - k[0], .01);
        drag(k[0], k[1], 0, 0);
        assertEquals(0, sv.getStickerCount());
    }

    /** Back and toolbar arrow ask to discard: no keeps, yes finishes. */
    @Test
    public void discard() {
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getText(R.string.discard_now), tx(d, R.id.dial_title));
        assertEquals(a.getText(R.string.discard_msg), tx(d, R.id.dial_msg));
        // dial_now dismisses the prompt without finishing the activity.
        d.findViewById(R.id.dial_now).performClick();
        assertFalse(d.isShowing() || a.isFinishing());
        // Clicking the toolbar's ImageButton raises the same prompt.
        for (View v : f(R.id.toolbar).getTouchables()) if (v instanceof ImageButton) v.performClick();
        // dial_later confirms and finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dial_later).performClick();
        assertTrue(a.isFinishing());
    }
}
