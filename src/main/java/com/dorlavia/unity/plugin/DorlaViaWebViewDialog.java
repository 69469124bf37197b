/*
 * Shows a web page in a popup dialog over a transparent full-screen window, with a bottom bar
 * whose logo and close button arrive later from image downloads. The constructor sizes the popup
 * from the screen, hides the system bars, builds the view tree, starts both image loads and
 * creates the WebView. Callers then pick a page with one of the setPage overloads, which build a
 * form body of game fields, device fields and a signed timestamp and POST it to an endpoint chosen
 * by the service name. For "forum_screenshot", setScreenshotImage must be called first; the bitmap
 * is attached to one load and then dropped. The image callbacks add the bar views as each download
 * ends, and a built-in image stands in when the close image fails.
 */
package com.dorlavia.unity.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorlavia.unity.plugin.common.Util;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Dialog that shows a DorlaVia web page in a centred popup over a transparent full-screen window,
 * with a 40dp bottom bar for the logo and close button. It also receives the bar images from an
 * ImageLoader.
 */
public class DorlaViaWebViewDialog extends Dialog implements ImageLoader.Listener {

    /**
     * Owning activity, used for sizing, dp conversion, the telephony service, the image loader and
     * the chrome client.
     */
    private Activity activity;
    private WebView webview;
    /**
     * Lets the anonymous click listener and the web clients refer to the dialog without a
     * qualified this.
     */
    private DorlaViaWebViewDialog dialog = this;

    FrameLayout mainContainer;
    RelativeLayout bottomFrame;
    FrameLayout webViewFrame;

    /**
     * Popup size in pixels, set by prepareWindow; the height includes the 40dp bottom bar.
     */
    int popupWidth;
    int popupHeight;

    /**
     * Offsets that centre the popup inside the full-screen window.
     */
    int marginX;
    int marginY;

    /**
     * Endpoint of the most recent POST, chosen in loadPage.
     */
    String pageURL;
    private ImageLoader imageLoader;

    DorlaViaWebViewDialog(Activity activity) {
        super(activity);

        this.activity = activity;

        // Must run first: it fills popupWidth, popupHeight, marginX and marginY, which the lines
        // below read.
        prepareWindow();
        hideSystemUI();

        // Must run before the next lines, because it creates mainContainer.
        container();

        mainContainer.setX(marginX);
        mainContainer.setY(marginY);
        mainContainer.setBackground(new ColorDrawable(Color.TRANSPARENT));

        // Only the content is popup-sized; prepareWindow already stretched the window itself to
        // the full screen.
        setContentView(mainContainer, new ViewGroup.LayoutParams(popupWidth, popupHeight));
    }

    private void prepareWindow() {
        Window window = this.getWindow();

        // Window features must be requested before any content is set, which is why prepareWindow
        // runs before setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Copies the activity's current system-bar state so the dialog starts out matching it;
        // hideSystemUI then overrides it.
        window.getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getWindowSystemUiVisibility());
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        Point window_size = Util.screenSize(activity);

        window.setLayout(window_size.x, window_size.y);

        // Popup keeps a 2:1 (landscape) or 640x1056 (portrait) content area plus a 40dp bottom bar
        int popup_width = (int) ((Util.isTablet(activity) && window_size.x <= window_size.y) ? Math.ceil(window_size.x * 0.6) : Math.ceil(window_size.x * 0.9));
        // In landscape the division is an integer division, so an odd width rounds down. Example:
        // 1920x1080 gives 1728 wide and 864 high; in portrait 972 * 1056 / 640 = 1603.
        int popup_height = window_size.x > window_size.y ? (int) Math.ceil(popup_width / 2) : (popup_width * 1056) / 640;

        // At density 3.0 the bar is 120px, so the portrait example becomes 1723, which fits in
        // 1920.
        popup_height += (int) Util.pxFromDp(activity, 40);

        // If the popup is too tall, the content area shrinks to 80% and the width is derived again
        // from the ratio. Example: 2400x1080 landscape gives 2160 x 1200; the content becomes 864,
        // the height 984 and the width 1728. This shrink is applied once and not checked again.
        if (popup_height > window_size.y) {
            popup_height = (int) Math.ceil((popup_height - (int) Util.pxFromDp(activity, 40)) * 0.8) + (int) Util.pxFromDp(activity, 40);

            if (window_size.x > window_size.y) {
                popup_width = (popup_height - (int) Util.pxFromDp(activity, 40)) * 2;
            } else {
                popup_width = (popup_height - (int) Util.pxFromDp(activity, 40)) * 640 / 1056;
            }
        }

        Log.d("Width", String.valueOf(popup_width));
        Log.d("Height", String.valueOf(popup_height));

        popupWidth = popup_width;
        popupHeight = popup_height;

        // Integer division happens before ceil, so margins round down. Example: (1080 - 972) / 2 =
        // 54 and (1920 - 1723) / 2 = 98.
        marginX = (int) Math.ceil((window_size.x - popup_width) / 2);
        marginY = (int) Math.ceil((window_size.y - popup_height) / 2);
    }

    void hideSystemUI() {
        Window window = this.getWindow();
        // Sticky immersive mode hides the status and navigation bars, and they come back only
        // briefly after a swipe.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private void container() {
        // The tree is mainContainer > vertical LinearLayout > webViewFrame and bottomFrame.
        mainContainer = new FrameLayout(getContext());

        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.setLayoutParams(lparams);

        linearLayout.setOrientation(LinearLayout.VERTICAL);

        webViewFrame = new FrameLayout(getContext());
        LinearLayout.LayoutParams webViewFrameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both frames ask for the full height, so weight 1 gives the web frame the popup height
        // minus the 40dp bar. Example: 1723 - 120 = 1603.
        webViewFrameParams.weight = 1;
        webViewFrame.setBackgroundColor(Color.TRANSPARENT);
        webViewFrame.setLayoutParams(webViewFrameParams);

        bottomFrame = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams bottomFrameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Util.pxFromDp(activity, 40));
        bottomFrameParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomFrame.setLayoutParams(bottomFrameParams);
        bottomFrame.setBackgroundColor(Color.TRANSPARENT);

        linearLayout.addView(webViewFrame);
        linearLayout.addView(bottomFrame);
        mainContainer.addView(linearLayout);

        // Results come back through onImageLoaded and onImageFailedToLoad, tagged with the keys
        // passed to load.
        imageLoader = new ImageLoader(activity, 1, this);
        // DorlaViaPlugin.gameID is read here at construction time, so it must already be set when
        // the dialog is created.
        imageLoader.load("logo", String.format("%s/webview/%s/logo", "https://img.dorlavia.com", DorlaViaPlugin.gameID));
        imageLoader.load("close", String.format("%s/webview/%s/close", "https://img.dorlavia.com", DorlaViaPlugin.gameID));

        // Needs webViewFrame, which is created above.
        addWebView();
    }

    private void addWebView() {
        // Starts hidden and is handed to the web client. It is added after the webview, so it
        // draws on top.
        ProgressBar indicator = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.gravity = Gravity.CENTER;
        indicator.setLayoutParams(indicatorParams);
        indicator.setVisibility(View.INVISIBLE);

        webview = new WebView(getContext());
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setScrollbarFadingEnabled(true);

        // The web client gets the spinner to show and hide; the chrome client gets the activity.
        webview.setWebViewClient(new DorlaViaWebViewClient(dialog, indicator));
        webview.setWebChromeClient(new DorlaViaWebViewChromeClient(activity, dialog));

        // Hardware layer on API 21 and up, software layer below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        WebSettings webSettings = webview.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network, even though the app cache is enabled
        // above.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Wide viewport together with overview mode zooms the page out to fit the frame's width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets some insecure subresources load inside a secure page.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webViewFrame.addView(webview);
        webViewFrame.addView(indicator);
    }

    /**
     * Held until the next "forum_screenshot" load, which clears it.
     */
    private Bitmap screenshotImage;

    /**
     * Builds the form body and posts it. Any exception is logged and nothing is posted.
     */
    private void loadPage(String service, String post_id, HashMap<String, String> extras) {
        try {
            // String.valueOf turns unset (null) plugin fields into the text "null" instead of
            // throwing.
            String gameLanguage = String.valueOf(DorlaViaPlugin.gameLanguage);
            String gameNickname = String.valueOf(DorlaViaPlugin.gameNickname);
            String service_key = String.valueOf(DorlaViaPlugin.serviceKey);
            String secret_key = String.valueOf(DorlaViaPlugin.secretKey);
            String game_id = String.valueOf(DorlaViaPlugin.gameID);
            String game_uuid = String.valueOf(DorlaViaPlugin.gameUUID);
            String game_version = String.valueOf(DorlaViaPlugin.versionCode);
            String platform = "AOS";

            TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String device_country = manager.getNetworkCountryIso();
            String device_brand = Build.BRAND;
            String device_model = Build.MODEL;
            String device_version = Build.VERSION.RELEASE;
            String device_api_version = String.valueOf(Build.VERSION.SDK_INT);

            // Seconds since the epoch. The same ts variable is both hashed and sent, so the two
            // always agree.
            int ts = (int) (System.currentTimeMillis() / 1000L);
            // The hash input is the service key, secret key, game id, uuid and ts, joined in
            // exactly this order with no separators.
            String hash = Util.encodeSHA256(String.format("%s%s%s%s%s", service_key, secret_key, game_id, game_uuid, ts));

            StringBuilder sb = new StringBuilder();

            sb.append(String.format("id=%s", game_id));
            sb.append(String.format("&uuid=%s", game_uuid));
            // IDs, codes and numbers are appended raw, so they must not contain '&', '=' or
            // spaces. Every other value is URL-encoded.
            sb.append(String.format("&nickname=%s", URLEncoder.encode(gameNickname, "UTF-8")));
            sb.append(String.format("&language=%s", gameLanguage));
            sb.append(String.format("&service=%s", service));
            sb.append(String.format("&ts=%s", ts));
            sb.append(String.format("&hash=%s", URLEncoder.encode(hash, "UTF-8")));
            sb.append(String.format("&version=%s", game_version));
            sb.append(String.format("&platform=%s", platform));
            sb.append(String.format("&device_country=%s", URLEncoder.encode(device_country, "UTF-8")));
            sb.append(String.format("&device_brand=%s", URLEncoder.encode(device_brand, "UTF-8")));
            sb.append(String.format("&device_model=%s", URLEncoder.encode(device_model, "UTF-8")));
            sb.append(String.format("&device_version=%s", URLEncoder.encode(device_version, "UTF-8")));
            sb.append(String.format("&device_version_sdk=%s", device_api_version));

            // Default endpoint for the forum services; "support" replaces it below.
            pageURL = String.format("%s/bridge/auth_v2", "https://forum.dorlavia.com");

            // Any other service name posts only the base fields to the default endpoint.
            switch (service) {
                case "forum_view":
                    if (post_id != null) {
                        // post_id is sent as the url field and only for "forum_view".
                        sb.append(String.format("&url=%s", URLEncoder.encode(post_id, "UTF-8")));
                    }
                    break;
                case "forum_screenshot":
                    if (screenshotImage != null) {
                        try {
                            // The bitmap is turned into base64 by Util and then URL-encoded,
                            // because base64 can contain '+', '/' and '='.
                            sb.append(String.format("&%s=%s", "image", URLEncoder.encode(Util.encodeTobase64(screenshotImage), "UTF-8")));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } finally {
                            // Cleared even when encoding fails, so a screenshot is attached to at
                            // most one load.
                            screenshotImage = null;
                        }
                    }
                    break;
                case "support":
                    // The support endpoint puts the game id in its path.
                    pageURL = String.format("%s/%s/bridge/auth_v2", "https://help.dorlavia.com", DorlaViaPlugin.gameID);

                    if (extras != null) {
                        // Each extra sends its key in ext_keys[] plus an ext_<key> field whose
                        // value is URL-encoded. HashMap gives no fixed order.
                        for (String ext_key : extras.keySet()) {
                            sb.append(String.format("&ext_keys[]=%s", ext_key));
                            sb.append(String.format("&ext_%s=%s", ext_key, URLEncoder.encode(String.valueOf(extras.get(ext_key)), "UTF-8")));
                        }
                    }
                    break;
            }

            // postUrl sends the body as a form POST. getBytes uses the platform default charset,
            // which is UTF-8 on Android.
            webview.postUrl(pageURL, sb.toString().getBytes());
        } catch (Exception e) {
            Log.e("DorlaViaWebViewDialog", e.getMessage());
        }
    }

    /**
     * Must be called before setPage("forum_screenshot", ...) for the image to be sent.
     */
    public void setScreenshotImage(Bitmap bitmap) {
        this.screenshotImage = bitmap;
    }

    /**
     * The overloads only fill in nulls. post_id is used only by "forum_view" and extras only by
     * "support".
     */
    public void setPage(String service) {
        loadPage(service, null, null);
    }

    public void setPage(String service, HashMap<String, String> extras) {
        loadPage(service, null, extras);
    }

    public void setPage(String service, String post_id) {
        loadPage(service, post_id, null);
    }

    public void setPage(String service, String post_id, HashMap<String, String> extras) {
        loadPage(service, post_id, extras);
    }

    /**
     * Adds a 152x30dp logo centred 5dp below the bar's top. Each call adds another view.
     */
    private void setLogoImage(Bitmap image) {
        ImageView logoImageView = new ImageView(getContext());
        RelativeLayout.LayoutParams logoImageViewParams = new RelativeLayout.LayoutParams((int) Util.pxFromDp(activity, 152), (int) Util.pxFromDp(activity, 30));
        logoImageViewParams.setMargins(0, (int) Util.pxFromDp(activity, 5), 0, 0);
        logoImageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logoImageView.setLayoutParams(logoImageViewParams);
        logoImageView.setBackgroundColor(Color.TRANSPARENT);
        logoImageView.setImageBitmap(image);

        bottomFrame.addView(logoImageView);
    }

    /**
     * Adds a 30x30dp close button 5dp below the bar's top, against its right edge. Each call adds
     * another button.
     */
    private void setCloseImage(Bitmap image) {
        ImageButton closeImageButton = new ImageButton(getContext());
        RelativeLayout.LayoutParams closeImageButtonParams = new RelativeLayout.LayoutParams((int) Util.pxFromDp(activity, 30), (int) Util.pxFromDp(activity, 30));
        closeImageButtonParams.setMargins(0, (int) Util.pxFromDp(activity, 5), 0, 0);
        closeImageButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeImageButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeImageButton.setPadding(0, 0, 0, 0);
        closeImageButton.setAdjustViewBounds(true);
        closeImageButton.setScaleType(ImageView.ScaleType.FIT_XY);
        closeImageButton.setLayoutParams(closeImageButtonParams);
        closeImageButton.setBackgroundColor(Color.TRANSPARENT);
        closeImageButton.setImageBitmap(image);
        closeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps in a blank page before dismissing, so the old page's scripts and media
                // stop.
                webview.loadUrl("about:blank");

                dialog.dismiss();
            }
        });

        bottomFrame.addView(closeImageButton);
    }

    @Override
    public void onImageLoaded(String key, Bitmap bitmap) {
        // The keys must match those passed to imageLoader.load in container.
        if ("logo".equals(key)) {
            setLogoImage(bitmap);
        }

        if ("close".equals(key)) {
            setCloseImage(bitmap);
        }
    }

    @Override
    public void onImageFailedToLoad(String key) {
        // Only the close image has a fallback, so the dialog can still be closed. A failed logo
        // leaves the bar without a logo.
        if ("close".equals(key)) {
            String defaultCloseBase64Image = "iVBORw0KGgoAAAANSUhEUgAAAHgAAAB4CAMAAAAOusbgAAAAn1BMVEUAAAA3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3Nzc3NzegoKDY2NiJiYnw8PBdXV2hoaHFxcU8PDxHR0fd3d16enr///83NzeRPU1IAAAAKHRSTlMA8/tkUu/lvT4cEAYCy9Ncr6Wf48fFq2xIODYuIBYAz52FsXRyTomFq0oNigAAAAlwSFlzAAAOxAAADsQBlSsOGwAAA9pJREFUaIHF22d72jAQAGAbT/ZeSQiZbZM2Yfj+/2+rDTh437CM7rOS9wFs6XQ6GQY3Or71PPYGrmMCmI478MbPlt9h/xtWdNdvL1MojOnL27rbjLqxFmYxGoc5sjaq1Y7ltarVc7Q8S+W3fjdBPmvqc0/u1Kg9e0ZXzzGze7XZR3vAZaMY2I/1XL8vYaPo+zXY9ljKRjFuC9nekvFIFYW5FP3UD/N6bBTzB747dOq7AM6QyXafVLBRPLEm0rb4Yc5Hn/GM3bvqXAD3nuquaj7N2TBXNNcmLQecaNkUd6jcDWXCw63+855k9DOvGnFDGfmd7xU/V9cwK5/tttL3KB1uxfvcVThv5KNfPocpmyeL46nMHTbrApS8VA9K1qOqcApXyZ6C9ReLeVFmsGzeBVjm3XZjb3AyzPw7tbiFC7DIuv5tXIBM1vvY6NSRjH4607dv5QKk1qmeaJ8ii0HylXq/nQvwnoDRueNzT/yvx3/okPnVvcPG/gkONPkY/MXl6/55goz8CgKafAwH4vIkdjvIpBW5JPl4GojKZlytsCguQT5eBqKydYG9ylG774Amx24QHBHYO7sbJLEkynQXWhvKN02UGW78XY/QcQSZ5cIocruEjAeVeS44UcK5poxEZKYLsA7hV9LISpntwivpJ8Zkvnv6kUvqwHRZ4MI0nC/Jg0tkiQvQ4SRbhbLMDVMvdPqoloVuOIU8c4bnZKkLvwxenTQji10YI0tTtSx3wwVqy/yLhPwpd2FrsIsPV7mGC67B3xTnZIELjiHYJGZkiQumIfmrlCxyAUQw7D5+3E+ZC5KvOvn+UjP9bJiChyvlSmWH/zplXKHssieQnCuTt9wpM+l+1JA95iKRWhfIe4yCGPOWxcx6VEP+zUoEcuugXLZ4dabcOiiWfUayV7juS+UOPb0tyTdk8pSe0JfmOSJ5RN7CVORXEvmVummrzOsE8pq4TUXySbZsdmkbczSP5cojWimCkD8zZYtUfCHl7Sz5UnxBFyhS3s6RPVqBjbhfYMhxga26pLg7kNykjCSAPyVFpIi6P5Dcq/yFjPspomJl47NMyJ/PMuYmysbGDJdJeXsko+6McTSwPxD3C7tv1E0dDaCHITuaSxmYOgzRdvxzwwOvbaa1TdcRn75DTX3HuNoOrm9yVD8rbOLT1Zygrx2j8QaUSZmrr+VGW5ORvrYqfY1k+lrn9DUL6muP1NcQqq8FVl/Tr742Z0NbY7ehppV9Jmhl19e8H0a7Vga4kF5XiMLnl7Mvsa1zQcPQdyXF0HYJ5xR6rh2dQtNFq1PouVp2Dj2X6eJQdH3wPzlP2zP5UkLaAAAAAElFTkSuQmCC";

            // Decodes the built-in base64 bytes into a Bitmap and hands it to the same path as a
            // downloaded close image.
            setCloseImage(BitmapFactory.decodeStream(new ByteArrayInputStream(Base64.decode(defaultCloseBase64Image, Base64.DEFAULT))));
        }
    }
}
