// Stand-in for Glide's RequestBuilder: decodes a resource id, file path or URL (URLs off the main thread), transforms it and sets it; a failed load leaves the view as it was.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class RequestBuilder {
    private final Context context;
    private final Object model;
    private BitmapTransformation transformation;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder transform(BitmapTransformation transformation) {
        this.transformation = transformation;
        return this;
    }

    public void into(ImageView view) {
        if (model instanceof String s && s.startsWith("http")) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                Bitmap b = decode();
                if (b != null) main.post(() -> show(view, b));
            }).start();
        } else {
            // Only URLs load off the calling thread here; Glide decodes every model in the
            // background and delivers on the main thread.
            Bitmap b = decode();
            if (b != null) show(view, b);
        }
    }

    private void show(ImageView view, Bitmap b) {
        if (transformation != null) {
            // An unmeasured view falls back to the bitmap's own size; Glide waits for layout
            // first.
            b = transformation.transform(context, b, view.getWidth() > 0 ? view.getWidth() : b.getWidth(),
                    view.getHeight() > 0 ? view.getHeight() : b.getHeight());
        }
        view.setImageBitmap(b);
    }

    private Bitmap decode() {
        try {
            if (model instanceof Integer id) return ((BitmapDrawable) context.getDrawable(id)).getBitmap();
            String s = (String) model;
            if (!s.startsWith("http")) return new File(s).length() > 0 ? BitmapFactory.decodeFile(s) : null;
            try (InputStream in = new URL(s).openStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        }
    }

}
