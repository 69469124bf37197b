package com.dorlavia.unity.plugin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Downloads images off the UI thread and reports each one, by its key, on the activity's UI
 * thread.
 */
public class ImageLoader {

    public interface Listener {
        void onImageLoaded(String key, Bitmap bitmap);

        void onImageFailedToLoad(String key);
    }

    private Activity activity;
    private Listener listener;
    private ThreadPoolExecutor executor;

    /**
     * With one thread, the images load one after the other, in the order asked. Idle threads end,
     * so a closed popup leaves none behind.
     */
    public ImageLoader(Activity activity, int threads, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        executor = new ThreadPoolExecutor(threads, threads, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    public void load(final String key, final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            listener.onImageLoaded(key, bitmap);
                        } else {
                            listener.onImageFailedToLoad(key);
                        }
                    }
                });
            }
        });
    }

    /**
     * Null when the connection fails, the answer is not HTTP 200 or the bytes are not an image.
     */
    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
