// Stands in for the Android WebView engine, which Robolectric does not run: it records the URL and
// the body that postUrl gets, for the example and the tests, and loads nothing.
package com.dorlavia.unity.plugin;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

@Implements(WebView.class)
public class ShadowPostingWebView extends ShadowWebView {

    public String postedUrl;
    public String postedBody;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedBody = new String(postData, StandardCharsets.UTF_8);
    }
}
