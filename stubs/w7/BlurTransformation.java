// Stand-in for a Glide blur transformation (w7.BlurTransformation): shrinks by sampling, then box-blurs by radius.
package w7;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {
    private final int radius, sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        this.radius = Math.max(0, radius);
        this.sampling = Math.max(1, sampling);
    }

    @Override
    public Bitmap transform(Context context, Bitmap toTransform, int outWidth, int outHeight) {
        int w = Math.max(1, toTransform.getWidth() / sampling), h = Math.max(1, toTransform.getHeight() / sampling);
        int[] a = new int[w * h], b = new int[w * h];
        Bitmap.createScaledBitmap(toTransform, w, h, true).getPixels(a, 0, w, 0, 0, w, h);
        // A horizontal then a vertical box blur with edge pixels repeated; the real transformation
        // blurs with RenderScript or a stack blur instead.
        blur(a, b, w, h, true);
        blur(b, a, w, h, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(a, 0, w, 0, 0, w, h);
        return out;
    }

    private void blur(int[] in, int[] out, int w, int h, boolean rows) {
        int n = rows ? w : h, d = 2 * radius + 1;
        for (int line = 0; line < (rows ? h : w); line++) {
            for (int i = 0; i < n; i++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = i - radius; k <= i + radius; k++) {
                    int j = Math.min(n - 1, Math.max(0, k));
                    int c = in[rows ? line * w + j : j * w + line];
                    a += c >>> 24;
                    r += c >> 16 & 255;
                    g += c >> 8 & 255;
                    b += c & 255;
                }
                out[rows ? line * w + i : i * w + line] = a / d << 24 | r / d << 16 | g / d << 8 | b / d;
            }
        }
    }
}
