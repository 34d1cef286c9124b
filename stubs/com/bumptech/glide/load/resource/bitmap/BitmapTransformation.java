// Stand-in for Glide's BitmapTransformation: turns a decoded bitmap into the one shown; must not change toTransform.
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class BitmapTransformation {
    public abstract Bitmap transform(Context context, Bitmap toTransform, int outWidth, int outHeight);
}
