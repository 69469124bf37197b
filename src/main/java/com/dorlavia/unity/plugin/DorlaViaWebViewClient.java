package com.dorlavia.unity.plugin;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows the loading indicator while a page loads.
 */
class DorlaViaWebViewClient extends WebViewClient {

    private DorlaViaWebViewDialog dialog;
    private ProgressBar indicator;

    DorlaViaWebViewClient(DorlaViaWebViewDialog dialog, ProgressBar indicator) {
        this.dialog = dialog;
        this.indicator = indicator;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        indicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        indicator.setVisibility(View.INVISIBLE);

        // A page's text field brings the system bars back.
        dialog.hideSystemUI();
    }
}
