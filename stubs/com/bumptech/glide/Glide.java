// Stand-in for Glide (com.bumptech.glide): loads a resource id, file path or URL into an ImageView.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
