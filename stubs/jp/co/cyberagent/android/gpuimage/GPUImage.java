// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage.GPUImage): no GPU; the "filtered" bitmap is the image as set.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImage {
    public enum ScaleType { CENTER_INSIDE, CENTER_CROP }

    Bitmap image;

    public Bitmap getBitmapWithFilterApplied() {
        return image;
    }
}
