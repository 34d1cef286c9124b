// Stand-in for a sticker library's StickerView: a FrameLayout drawing stickers over its children; drag moves, corner icons delete/zoom/flip.
package com.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import sticker.Sticker;
import sticker.StickerIcon;

public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private final List<StickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final int touchSlop;
    private PointF downCenter;
    private Sticker current, lastClicked;
    private StickerIcon currentIcon;
    private boolean locked, constrained, moved, hideSelection;
    private float downX, downY;
    private long lastClickTime;
    private OnStickerOperationListener listener;

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(0xFF000000);
        borderPaint.setStrokeWidth(2);
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /** Adds the sticker as the current one; once the view has a size it is scaled to half the smaller side and centred. */
    public void addSticker(Sticker sticker) {
        if (getWidth() > 0 && getHeight() > 0) {
            float s = Math.min(getWidth(), getHeight()) / 2f / Math.max(sticker.getWidth(), sticker.getHeight());
            sticker.getMatrix().setScale(s, s);
            sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * s) / 2, (getHeight() - sticker.getHeight() * s) / 2);
        }
        stickers.add(sticker);
        current = sticker;
        if (listener != null) listener.onStickerAdded(sticker);
        invalidate();
    }

    /** Puts the sticker in the current one's place, with its matrix and flip. */
    public boolean replace(Sticker sticker) {
        int i = stickers.indexOf(current);
        if (i < 0 || sticker == null) return false;
        sticker.getMatrix().set(current.getMatrix());
        sticker.setFlippedHorizontally(current.isFlippedHorizontally());
        stickers.set(i, sticker);
        current = sticker;
        invalidate();
        return true;
    }

    public boolean remove(Sticker sticker) {
        if (!stickers.remove(sticker)) return false;
        if (current == sticker) current = null;
        if (listener != null) listener.onStickerDeleted(sticker);
        invalidate();
        return true;
    }

    public boolean removeCurrentSticker() {
        return remove(current);
    }

    public void flipCurrentSticker() {
        if (current == null) return;
        current.setFlippedHorizontally(!current.isFlippedHorizontally());
        if (listener != null) listener.onStickerFlipped(current);
        invalidate();
    }

    /** Scales and rotates the current sticker about its centre by the drag since ACTION_DOWN. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (current == null) return;
        float dx0 = downX - downCenter.x, dy0 = downY - downCenter.y, dx = event.getX() - downCenter.x, dy = event.getY() - downCenter.y;
        float d0 = (float) Math.hypot(dx0, dy0);
        if (d0 == 0) return;
        float scale = (float) Math.hypot(dx, dy) / d0;
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx) - Math.atan2(dy0, dx0));
        Matrix m = current.getMatrix();
        m.set(downMatrix);
        m.postScale(scale, scale, downCenter.x, downCenter.y);
        m.postRotate(angle, downCenter.x, downCenter.y);
        invalidate();
    }

    public void zoomFinished() {
        if (current != null && listener != null) listener.onStickerZoomFinished(current);
    }

    /** A bitmap of the view's size with its children and stickers (no background, border or icons); null before layout. */
    public Bitmap createBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        hideSelection = true;
        dispatchDraw(new Canvas(bitmap));
        hideSelection = false;
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker s : stickers) s.draw(canvas);
        if (current == null || locked || hideSelection) return;
        float[] c = current.getMappedCorners();
        canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7], c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, borderPaint);
        for (StickerIcon icon : icons) icon.drawAt(canvas, c[icon.getPosition() * 2], c[icon.getPosition() * 2 + 1]);
    }

    private StickerIcon findIcon(float x, float y) {
        if (current == null) return null;
        float[] c = current.getMappedCorners();
        for (StickerIcon icon : icons) {
            int p = icon.getPosition() * 2;
            if (Math.hypot(x - c[p], y - c[p + 1]) <= StickerIcon.RADIUS) return icon;
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) if (stickers.get(i).contains(x, y)) return stickers.get(i);
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (locked) return super.onTouchEvent(e);
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                currentIcon = findIcon(x, y);
                if (currentIcon == null) current = findSticker(x, y);
                invalidate();
                if (current == null) return false;
                downMatrix.set(current.getMatrix());
                downCenter = current.getMappedCenterPoint();
                if (currentIcon != null && currentIcon.getIconEvent() != null) currentIcon.getIconEvent().onActionDown(this, e);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current == null) return false;
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) moved = true;
                if (currentIcon != null) {
                    if (currentIcon.getIconEvent() != null) currentIcon.getIconEvent().onActionMove(this, e);
                } else if (moved) {
                    current.getMatrix().set(downMatrix);
                    current.getMatrix().postTranslate(x - downX, y - downY);
                    if (constrained) constrain(current);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (current == null) return false;
                if (currentIcon != null) {
                    if (currentIcon.getIconEvent() != null) currentIcon.getIconEvent().onActionUp(this, e);
                } else if (listener != null) {
                    if (moved) listener.onStickerDragFinished(current);
                    else if (current == lastClicked && e.getEventTime() - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
                        lastClicked = null;
                        listener.onStickerDoubleTapped(current);
                    } else {
                        lastClicked = current;
                        lastClickTime = e.getEventTime();
                        listener.onStickerClicked(current);
                    }
                }
                currentIcon = null;
                invalidate();
                return true;
        }
        return true;
    }

    private void constrain(Sticker s) {
        if (getWidth() <= 0 || getHeight() <= 0) return;
        PointF c = s.getMappedCenterPoint();
        s.getMatrix().postTranslate(Math.max(0, Math.min(getWidth(), c.x)) - c.x, Math.max(0, Math.min(getHeight(), c.y)) - c.y);
    }
}
