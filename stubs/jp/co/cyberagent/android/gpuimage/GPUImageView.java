// Stand-in for GPUImage's GPUImageView: an ImageView showing its image unfiltered; keeps the filter set on it.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GPUImageView extends ImageView {
    private final GPUImage gpuImage = new GPUImage();
    private GPUImageFilter filter;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.image = bitmap;
        setImageBitmap(bitmap);
    }

    /**
     * Only keeps the filter and the view stays unfiltered, whereas GPUImage's view renders through
     * the filter.
     */
    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public void setScaleType(GPUImage.ScaleType type) {
        setScaleType(type == GPUImage.ScaleType.CENTER_CROP ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }

    public void requestRender() {
        invalidate();
    }
}
