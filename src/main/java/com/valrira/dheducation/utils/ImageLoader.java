/*
 * Downloads run on a two-thread pool shared by every instance, and results come back through a
 * main-looper handler. A view's tag holds the URL last requested for it, and a finished download
 * is applied only if the tag still matches. Calls must come from the main thread because they set
 * the view directly.
 */
package com.valrira.dheducation.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image from a URL, off the main thread, or a drawable into an ImageView. A view that was
 * given another image meanwhile keeps that one.
 */
public class ImageLoader {
    /**
     * At most two downloads run at once; further requests wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void loadImage(String url, ImageView view) {
        loadImage(url, view, -1);
    }

    /**
     * placeholder is shown until the image arrives; -1 for none.
     */
    public void loadImage(final String url, final ImageView view, int placeholder) {
        if (placeholder != -1) {
            view.setImageResource(placeholder);
        }
        // The tag is set before the empty check, so a null or empty URL still stops an earlier
        // pending download from landing on this view.
        view.setTag(url);
        if (url == null || url.isEmpty()) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting may take up to 5 s and each read up to 10 s. A timeout throws
                    // into the catch below.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    // decodeStream returns null for data it cannot decode. The null check below
                    // then leaves the view unchanged.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // Views may be changed only on the main thread, hence the post.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, a recycled row is asked for A and then for B. When A
                            // arrives late, the tag reads B, so A is dropped.
                            if (bitmap != null && url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception ignored) {
                    // the placeholder stays
                }
            }
        });
    }

    public void loadImageResource(int resId, ImageView view) {
        // Clearing the tag makes any pending URL download fail its tag check, so it cannot replace
        // this drawable.
        view.setTag(null);
        view.setImageResource(resId);
    }
}
