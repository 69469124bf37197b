/*
 * Connects the page's script to the popup: window.close() dismisses the dialog, and each alert()
 * becomes a native alert on the activity whose OK button confirms the result.
 */
package com.dorlavia.unity.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Lets the page close the popup with window.close() and show its alert() messages.
 */
class DorlaViaWebViewChromeClient extends WebChromeClient {

    private Activity activity;
    private DorlaViaWebViewDialog dialog;

    DorlaViaWebViewChromeClient(Activity activity, DorlaViaWebViewDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCloseWindow(WebView window) {
        dialog.dismiss();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface alert, int which) {
                        // The page's script stays paused on its alert until the result is
                        // confirmed.
                        result.confirm();
                    }
                })
                .show();
        // True tells the WebView that this client shows the alert itself.
        return true;
    }
}
