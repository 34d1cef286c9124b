// Stand-in for the crop library's crop screen: with no UI, crops the centre to the aspect ratio, scales to the max size and writes the destination.
package util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri dst = in.getParcelableExtra(ImageCropper.DESTINATION);
        try {
            Bitmap src;
            try (InputStream is = getContentResolver().openInputStream((Uri) in.getParcelableExtra(ImageCropper.SOURCE))) {
                // The image is decoded at full size and its EXIF orientation is not applied; uCrop
                // samples large images down and rotates them by their EXIF orientation.
                src = BitmapFactory.decodeStream(is);
            }
            if (src == null) throw new IOException("The image cannot be decoded");
            int w = src.getWidth(), h = src.getHeight();
            float ax = in.getFloatExtra(ImageCropper.ASPECT_X, 0), ay = in.getFloatExtra(ImageCropper.ASPECT_Y, 0);
            if (ax > 0 && ay > 0) {
                if (w * ay > h * ax) w = Math.max(1, Math.round(h * ax / ay));
                else h = Math.max(1, Math.round(w * ay / ax));
            }
            Bitmap out = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
            int mw = in.getIntExtra(ImageCropper.MAX_W, 0), mh = in.getIntExtra(ImageCropper.MAX_H, 0);
            if (mw > 0 && mh > 0 && (w > mw || h > mh)) {
                float s = Math.min((float) mw / w, (float) mh / h);
                out = Bitmap.createScaledBitmap(out, Math.max(1, Math.round(w * s)), Math.max(1, Math.round(h * s)), true);
            }
            String format = in.getStringExtra(ImageCropper.FORMAT);
            try (OutputStream os = new FileOutputStream(dst.getPath())) {
                // Quality is fixed at 90 here, while uCrop's Options lets callers set it with
                // setCompressionQuality.
                out.compress(Bitmap.CompressFormat.valueOf(format == null ? "JPEG" : format), 90, os);
            }
            setResult(RESULT_OK, new Intent().putExtra(ImageCropper.OUTPUT, dst));
        } catch (Exception e) {
            setResult(ImageCropper.RESULT_ERROR, new Intent().putExtra(ImageCropper.ERROR, e));
        }
        finish();
    }
}
