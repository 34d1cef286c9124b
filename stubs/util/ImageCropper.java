// Stand-in for an image-crop library (uCrop-like builder): starts util.ImageCropActivity for result 69.
package util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public class ImageCropper {
    public static final int REQUEST_CROP = 69, RESULT_ERROR = 96;
    static final String SOURCE = "crop.source", DESTINATION = "crop.destination", OUTPUT = "crop.output",
            ERROR = "crop.error", ASPECT_X = "crop.aspectX", ASPECT_Y = "crop.aspectY", MAX_W = "crop.maxW",
            MAX_H = "crop.maxH", FORMAT = "crop.format";
    private final Bundle extras = new Bundle();

    public static ImageCropper of(Uri source, Uri destination) {
        ImageCropper c = new ImageCropper();
        c.extras.putParcelable(SOURCE, source);
        c.extras.putParcelable(DESTINATION, destination);
        return c;
    }

    public ImageCropper withAspectRatio(float x, float y) {
        extras.putFloat(ASPECT_X, x);
        extras.putFloat(ASPECT_Y, y);
        return this;
    }

    public ImageCropper withOptions(Options options) {
        extras.putAll(options.extras);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ImageCropActivity.class).putExtras(extras), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result == null ? null : (Uri) result.getParcelableExtra(OUTPUT);
    }

    public static Throwable getError(Intent result) {
        return result == null ? null : (Throwable) result.getSerializableExtra(ERROR);
    }

    /**
     * These Options only record the compression format and the maximum result size; uCrop's
     * Options has further settings, such as compression quality and free-style cropping, that this
     * stub does not offer.
     */
    public static class Options {
        private final Bundle extras = new Bundle();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            extras.putString(FORMAT, format.name());
        }

        public void setMaxResultSize(int width, int height) {
            extras.putInt(MAX_W, width);
            extras.putInt(MAX_H, height);
        }
    }
}
