// Stand-in for a sticker library: a sticker drawn through its Matrix, flipped horizontally about its centre.
package sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private boolean flipped;

    public abstract Drawable getDrawable();

    public int getWidth() {
        int w = getDrawable().getIntrinsicWidth();
        return w > 0 ? w : 200;
    }

    public int getHeight() {
        int h = getDrawable().getIntrinsicHeight();
        return h > 0 ? h : 200;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public boolean isFlippedHorizontally() {
        return flipped;
    }

    public void setFlippedHorizontally(boolean flipped) {
        this.flipped = flipped;
    }

    /** The mapped corners: left-top, right-top, left-bottom, right-bottom as x,y pairs (indexed by StickerIcon positions). */
    public float[] getMappedCorners() {
        float w = getWidth(), h = getHeight();
        float[] p = {0, 0, w, 0, 0, h, w, h};
        matrix.mapPoints(p);
        return p;
    }

    public PointF getMappedCenterPoint() {
        float[] p = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        float[] p = {x, y};
        if (!matrix.invert(inverse)) return false;
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        drawContent(canvas);
        canvas.restore();
    }

    protected void drawContent(Canvas canvas) {
        Drawable d = getDrawable();
        d.setBounds(0, 0, getWidth(), getHeight());
        d.draw(canvas);
    }
}
