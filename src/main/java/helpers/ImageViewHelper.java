/*
 * Attaches itself as the touch listener of an ImageView, so one finger pans the image and two
 * fingers pinch-zoom it through the view's matrix. Each step starts again from savedMatrix,
 * captured whenever a finger goes down or up, and applies the total movement or scale since then,
 * so errors do not pile up across move events. On the first touch the view switches to matrix
 * scaling, seeded with its current matrix so the image does not jump.
 */
package helpers;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import ads.AdsHelper;

public class ImageViewHelper implements AdsHelper {

    /**
     * NONE between gestures, DRAG for one finger, and ZOOM for two fingers that started more than
     * 10 px apart.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float oldDist = 1f;
    private int mode = NONE;

    public ImageViewHelper(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            matrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers closer than 10 px would give an unstable scale ratio, so such a pinch is
                // ignored and the previous mode remains.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the other of the first two pointers becomes the new drag
                // origin: if pointer 0 lifts, pointer 1 anchors the drag.
                int rest = event.getActionIndex() == 0 ? 1 : 0;
                savedMatrix.set(matrix);
                start.set(event.getX(rest), event.getY(rest));
                mode = DRAG;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // Scale is relative to the spread at pinch start: fingers moving from 100
                        // px to 150 px apart give 1.5, applied around their starting midpoint.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        imageView.setImageMatrix(matrix);
        // Returning true claims the gesture, so the view keeps receiving its later move and up
        // events.
        return true;
    }

    /**
     * Distance between pointers 0 and 1; it must only be called while at least two pointers are
     * down.
     */
    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
