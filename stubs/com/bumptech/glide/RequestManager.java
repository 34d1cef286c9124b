// Stand-in for Glide's RequestManager: starts a load for one model; nothing is cached.
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.request.RequestOptions;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestManager applyDefaultRequestOptions(RequestOptions options) {
        return this;
    }

    public RequestBuilder load(Object model) {
        return new RequestBuilder(context, model);
    }
}
