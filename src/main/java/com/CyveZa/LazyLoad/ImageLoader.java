/*
 * Loads product images into ImageViews through one Picasso instance shared by every ImageLoader,
 * backed by an LruCache memory cache that clearCache empties. A null or empty URL sets the
 * placeholder directly; otherwise Picasso shows the placeholder while loading and again on
 * failure.
 */
package com.CyveZa.LazyLoad;

import android.content.Context;
import android.widget.ImageView;

import com.CyveZa.R;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

public class ImageLoader {

    private static LruCache memoryCache;
    private static Picasso picasso;

    public ImageLoader(Context context) {
        // The static cache and Picasso are built only on the first construction, from the
        // application context, so later instances reuse them and they never hold an activity.
        if (picasso == null) {
            memoryCache = new LruCache(context.getApplicationContext());
            picasso = new Picasso.Builder(context.getApplicationContext()).memoryCache(memoryCache).build();
        }
    }

    public void DisplayImage(String url, ImageView imageView) {
        if (url == null || url.length() == 0) {
            imageView.setImageResource(R.drawable.product_placeholder);
        } else {
            picasso.load(url).placeholder(R.drawable.product_placeholder).error(R.drawable.product_placeholder).into(imageView);
        }
    }

    public void clearCache() {
        memoryCache.clear();
    }
}
