// Stand-in for Glide's RequestBuilder: decodes a resource id, File, path, Uri or URL (URLs off the main thread), transforms it and sets it; a failed load leaves the view as it was.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
        String s = model instanceof String || model instanceof Uri ? model.toString() : "";
        if (s.startsWith("http://") || s.startsWith("https://")) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                Bitmap b = decode();
                if (b != null) main.post(() -> show(view, b));
            }).start();
        } else {
            Bitmap b = decode();
            if (b != null) show(view, b);
        }
    }

    private void show(ImageView view, Bitmap b) {
        if (transformation != null) {
            b = transformation.transform(context, b, view.getWidth() > 0 ? view.getWidth() : b.getWidth(),
                    view.getHeight() > 0 ? view.getHeight() : b.getHeight());
        }
        view.setImageBitmap(b);
    }

    private Bitmap decode() {
        try {
            if (model instanceof Integer id) {
                Drawable d = context.getDrawable(id);
                if (d instanceof BitmapDrawable bd) return bd.getBitmap();
                Bitmap b = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
                d.setBounds(0, 0, b.getWidth(), b.getHeight());
                d.draw(new Canvas(b));
                return b;
            }
            if (model instanceof File f) return decodeFile(f.getPath());
            Uri u = model instanceof Uri ? (Uri) model : null;
            if (model instanceof String s) {
                if (!s.contains("://")) return decodeFile(s);
                u = Uri.parse(s);
            }
            if (u == null) return null;
            String scheme = u.getScheme();
            if (scheme == null || scheme.equals("file")) return decodeFile(u.getPath());
            try (InputStream in = scheme.startsWith("http") ? new URL(u.toString()).openStream()
                    : context.getContentResolver().openInputStream(u)) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap decodeFile(String path) {
        return new File(path).length() > 0 ? BitmapFactory.decodeFile(path) : null;
    }
}
