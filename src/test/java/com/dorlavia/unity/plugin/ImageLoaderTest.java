/*
 * Serves a PNG and a text body from a local HTTP server and loads both, plus an unknown path,
 * through one ImageLoader. The test then checks that each key is reported once, in the order
 * asked, on the main thread.
 */
package com.dorlavia.unity.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    /**
     * Answers every request on the path with 200 and the given bytes.
     */
    private static void serve(HttpServer server, String path, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @Test
    public void reportsEachImageOnTheMainThread() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(5, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve(server, "/logo", png.toByteArray());
        // This body is served with 200, so its load can fail only at decoding.
        serve(server, "/text", "not an image".getBytes());
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();

        List<String> results = new ArrayList<>();
        // With one thread the results arrive in load order, which the list assertion relies on.
        ImageLoader loader = new ImageLoader(Robolectric.buildActivity(Activity.class).setup().get(), 1, new ImageLoader.Listener() {
            @Override
            public void onImageLoaded(String key, Bitmap bitmap) {
                results.add(key + " " + bitmap.getWidth() + "x" + bitmap.getHeight() + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onImageFailedToLoad(String key) {
                results.add(key + " failed " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });
        loader.load("logo", host + "/logo");
        // No context is registered for this path, so the server answers 404 and download returns
        // null.
        loader.load("missing", host + "/missing");
        loader.load("text", host + "/text");
        // Polls up to 100 times, about five seconds in all, idling the main looper so the posted
        // reports run.
        for (int i = 0; i < 100 && results.size() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);

        assertEquals(Arrays.asList("logo 5x2 true", "missing failed true", "text failed true"), results);
    }
}
