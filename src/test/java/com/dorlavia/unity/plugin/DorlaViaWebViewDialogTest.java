/*
 * Checks how the popup reacts to its image loader, its page loads and its page script. The
 * listener and client methods are called directly, since the shadow WebView loads nothing. Each
 * test opens the popup through DorlaViaPluginTest.show, then inspects the bottom bar, the WebView
 * frame or the window.
 */
package com.dorlavia.unity.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPostingWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DorlaViaWebViewDialogTest {

    @Test
    public void fallbackCloseButtonClosesThePopup() {
        DorlaViaWebViewDialog dialog = DorlaViaPluginTest.show("forum", null, null, null);
        // This is the child count before the callback, so a view appended afterwards sits at this
        // index.
        int bar = dialog.bottomFrame.getChildCount();

        // A failed close image is expected to leave a 120x120 px fallback button in the bar.
        dialog.onImageFailedToLoad("close");
        ImageButton close = (ImageButton) dialog.bottomFrame.getChildAt(bar);
        Bitmap image = ((BitmapDrawable) close.getDrawable()).getBitmap();
        assertEquals(120, image.getWidth());
        assertEquals(120, image.getHeight());

        close.performClick();
        // ShadowWebView records the last loadUrl call; the click is expected to load about:blank
        // and dismiss the popup.
        assertEquals("about:blank", DorlaViaPluginTest.webView(dialog).getLastLoadedUrl());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logoIsAddedOnlyWhenItLoads() {
        DorlaViaWebViewDialog dialog = DorlaViaPluginTest.show("forum", null, null, null);
        int bar = dialog.bottomFrame.getChildCount();

        dialog.onImageFailedToLoad("logo");
        // A failed logo adds no view.
        assertEquals(bar, dialog.bottomFrame.getChildCount());

        Bitmap logo = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
        dialog.onImageLoaded("logo", logo);
        ImageView view = (ImageView) dialog.bottomFrame.getChildAt(bar);
        // The exact class is checked, so an ImageButton would not pass.
        assertEquals(ImageView.class, view.getClass());
        // The same Bitmap instance is expected, not a copy.
        assertSame(logo, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    @Test
    public void indicatorShowsOnTopWhileAPageLoads() {
        DorlaViaWebViewDialog dialog = DorlaViaPluginTest.show("forum", null, null, null);
        WebView webView = (WebView) dialog.webViewFrame.getChildAt(0);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The indicator is the frame's last child, so it draws above the WebView.
        ProgressBar indicator = (ProgressBar) dialog.webViewFrame.getChildAt(dialog.webViewFrame.getChildCount() - 1);
        View decor = dialog.getWindow().getDecorView();

        client.onPageStarted(webView, "https://forum.dorlavia.com/", null);
        assertEquals(View.VISIBLE, indicator.getVisibility());

        // Clearing the flags first shows that onPageFinished sets the hide-navigation flag again.
        decor.setSystemUiVisibility(0);
        client.onPageFinished(webView, "https://forum.dorlavia.com/");
        assertEquals(View.INVISIBLE, indicator.getVisibility());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void pageClosesThePopupAndShowsItsAlerts() {
        DorlaViaWebViewDialog dialog = DorlaViaPluginTest.show("forum", null, null, null);
        WebView webView = (WebView) dialog.webViewFrame.getChildAt(0);
        boolean[] confirmed = {false};
        // The receiver gets the result once the alert is confirmed and records whether it was.
        JsResult result = new JsResult(done -> confirmed[0] = done.getResult());

        assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, "https://forum.dorlavia.com/", "Saved", result));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Saved", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click queued, including the button's listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);

        shadowOf(webView).getWebChromeClient().onCloseWindow(webView);
        assertFalse(dialog.isShowing());
    }
}
