// Stands in for Unity, which cannot run here: it does what a game's script does through
// AndroidJavaClass, on an activity that Robolectric builds, and prints what the popup shows.
package com.dorlavia.unity.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPostingWebView.class, qualifiers = "w800dp-h360dp-land-xxhdpi")
public class UnityExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DorlaViaPlugin.init(activity, "1001", "service-key", "secret-key");
        DorlaViaPlugin.setUser("player-42", "Lee Ann", "en");
        DorlaViaPlugin.show(activity, "forum_view", "post/123", null, null);

        DorlaViaWebViewDialog dialog = (DorlaViaWebViewDialog) ShadowDialog.getLatestDialog();
        // The image host is out of reach here: wait for the loader's answers.
        for (int i = 0; i < 100 && dialog.bottomFrame.getChildCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ViewGroup.LayoutParams size = dialog.mainContainer.getLayoutParams();
        System.out.printf("popup: %dx%d at (%.0f, %.0f), showing: %b%n", size.width, size.height, dialog.mainContainer.getX(), dialog.mainContainer.getY(), dialog.isShowing());
        for (int i = 0; i < dialog.bottomFrame.getChildCount(); i++) {
            View view = dialog.bottomFrame.getChildAt(i);
            System.out.printf("bottom bar: %s %dx%d%n", view.getClass().getSimpleName(), view.getLayoutParams().width, view.getLayoutParams().height);
        }

        ShadowPostingWebView webView = Shadow.extract((WebView) dialog.webViewFrame.getChildAt(0));
        System.out.println("POST " + webView.postedUrl);
        System.out.println(webView.postedBody);
    }
}
