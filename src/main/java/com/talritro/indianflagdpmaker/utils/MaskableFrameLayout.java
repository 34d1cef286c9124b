/*
 * FrameLayout that clips its children to the alpha of a mask drawable. The mask is rendered once
 * into a bitmap the size of the view and reused until the mask or the size changes. Each draw
 * composites children and mask in an offscreen layer.
 */
package com.talritro.indianflagdpmaker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaskableFrameLayout extends FrameLayout {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mask;
    private Bitmap maskBitmap;

    public MaskableFrameLayout(Context context) {
        this(context, null);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // DST_IN keeps the children's pixels only where the mask has alpha, scaled by it: under a
        // mask pixel at 50% alpha, an opaque child pixel ends at 50%.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(int drawableRes) {
        mask = getContext().getDrawable(drawableRes);
        // Dropping the cached bitmap makes the next draw rebuild it from the new drawable.
        maskBitmap = null;
        invalidate();
    }

    public Drawable getMask() {
        return mask;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cached bitmap has the old dimensions, so it is discarded and rebuilt at the new size
        // on the next draw.
        maskBitmap = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // With no mask or a zero size the children draw unmasked; createBitmap also refuses a zero
        // width or height.
        if (mask == null || w == 0 || h == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        if (maskBitmap == null) {
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mask.setBounds(0, 0, w, h);
            mask.draw(new Canvas(maskBitmap));
        }
        // The offscreen layer confines DST_IN to this view's children, so whatever the canvas
        // already holds beneath the view is not cut away by the mask.
        int layer = canvas.saveLayer(0, 0, w, h, null);
        super.dispatchDraw(canvas);
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        canvas.restoreToCount(layer);
    }
}
