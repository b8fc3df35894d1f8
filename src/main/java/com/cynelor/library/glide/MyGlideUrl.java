/*
 * Gives Glide a cache key that is the URL with its token query parameter removed. The same image
 * fetched with different tokens therefore shares one cache entry.
 */
package com.cynelor.library.glide;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.bumptech.glide.load.model.GlideUrl;

public class MyGlideUrl extends GlideUrl {
    private String mUrl;

    public MyGlideUrl(String url) {
        super(url);
        mUrl = url;
        LruCache<String, Bitmap> bigImageCache = new LruCache<String, Bitmap>(10);
        bigImageCache.trimToSize(100);
    }


    @Override
    public String getCacheKey() {
        return mUrl.replace(findTokenParam(), "");
    }

    private String findTokenParam() {
        String token = "";

        // A ?token= match takes precedence over &token=. Example: for a?x=1&token=abc&y=2 the text
        // found is token=abc&, giving the key a?x=1&y=2. A trailing ?token=abc is cut together
        // with its separator, leaving a.
        int tokenKeyIndex = mUrl.indexOf("?token=") >= 0 ? mUrl.indexOf("?token=") : mUrl.indexOf("&token=");

        int nextAndIndex = mUrl.indexOf("&", tokenKeyIndex + 1);
        if (tokenKeyIndex != -1) {
            if (nextAndIndex != -1) {
                token = mUrl.substring(tokenKeyIndex + 1, nextAndIndex + 1);
            } else {
                token = mUrl.substring(tokenKeyIndex);
            }
        }
        return token;
    }
}
