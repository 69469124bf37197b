/*
 * Drives the plugin the way a game's script does, then checks the POST the popup sends and where
 * the popup sits. Each test goes through show, which sets the static keys and player, opens the
 * popup and returns the latest dialog. The posting shadow captures the URL and form body, and
 * fields splits that body into names and values. The tests cover the signed forum post, the
 * one-time screenshot, support extras, other and null services, and four screen shapes.
 */
package com.dorlavia.unity.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPostingWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DorlaViaPluginTest {

    static final List<String> FIELDS = Arrays.asList("id", "uuid", "nickname", "language", "service", "ts", "hash", "version", "platform",
            "device_country", "device_brand", "device_model", "device_version", "device_version_sdk");

    /** Opens the popup as a game's script does, and returns it. */
    static DorlaViaWebViewDialog show(String service, String postID, HashMap<String, String> extras, byte[] screenshot) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The plugin's fields are static, so each call resets the keys and player.
        DorlaViaPlugin.init(activity, "1001", "service-key", "secret-key");
        DorlaViaPlugin.setUser("player-42", "Lee Ann", "en");
        DorlaViaPlugin.show(activity, service, postID, extras, screenshot);
        // Activity.runOnUiThread runs the task at once when called on the main thread, where the
        // test runs, so the dialog already exists here.
        return (DorlaViaWebViewDialog) ShadowDialog.getLatestDialog();
    }

    static ShadowPostingWebView webView(DorlaViaWebViewDialog dialog) {
        return Shadow.extract((WebView) dialog.webViewFrame.getChildAt(0));
    }

    private static Map<String, String> fields(DorlaViaWebViewDialog dialog) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String field : webView(dialog).postedBody.split("&")) {
            // The limit of 2 keeps any '=' inside a value; values stay form-encoded, and a
            // repeated name such as ext_keys[] keeps only its last value.
            String[] pair = field.split("=", 2);
            fields.put(pair[0], pair[1]);
        }
        return fields;
    }

    @Test
    public void forumPostIsSignedAndPostedToTheForumBridge() throws Exception {
        DorlaViaWebViewDialog dialog = show("forum_view", "post/1 2", null, null);

        assertTrue(dialog.isShowing());
        assertEquals("https://forum.dorlavia.com/bridge/auth_v2", webView(dialog).postedUrl);
        Map<String, String> fields = fields(dialog);
        assertEquals(FIELDS, fields.keySet().stream().limit(FIELDS.size()).toList());
        // Form encoding turns the slash into %2F and the space into '+'.
        assertEquals("post%2F1+2", fields.get("url"));
        assertEquals("Lee+Ann", fields.get("nickname"));
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(("service-key" + "secret-key" + "1001" + "player-42" + fields.get("ts")).getBytes(StandardCharsets.UTF_8));
        // The expected hash is SHA-256 over service key, secret key, game ID, player UUID and the
        // posted ts, joined with nothing between; %064x keeps leading zeros, giving 64 lowercase
        // hex digits.
        assertEquals(String.format("%064x", new BigInteger(1, hash)), fields.get("hash"));
    }

    @Test
    public void screenshotIsSentOnceAsBase64Png() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        DorlaViaWebViewDialog dialog = show("forum_screenshot", null, null, png.toByteArray());

        // The Base64 text's '+', '/' and '=' are form-encoded in the body, so it is URL-decoded
        // first.
        byte[] image = Base64.getDecoder().decode(URLDecoder.decode(fields(dialog).get("image"), "UTF-8"));
        Bitmap sent = BitmapFactory.decodeByteArray(image, 0, image.length);
        assertEquals(4, sent.getWidth());
        assertEquals(3, sent.getHeight());

        // A second page on the same dialog is expected to carry no image.
        dialog.setPage("forum_screenshot");
        assertFalse(fields(dialog).containsKey("image"));
    }

    @Test
    public void supportGoesToTheHelpHostWithTheExtras() {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("order", "77");
        extras.put("server", "eu&id=1");
        DorlaViaWebViewDialog dialog = show("support", null, extras, null);

        assertEquals("https://help.dorlavia.com/1001/bridge/auth_v2", webView(dialog).postedUrl);
        // HashMap extras have no fixed order, so each is matched as a substring; eu&id=1 must be
        // encoded so its '&' and '=' start no new fields.
        assertTrue(webView(dialog).postedBody.contains("&ext_keys[]=order&ext_order=77"));
        assertTrue(webView(dialog).postedBody.contains("&ext_keys[]=server&ext_server=eu%26id%3D1"));
    }

    @Test
    public void otherServicesGoToTheForumBridgeAndNullPostsNothing() {
        DorlaViaWebViewDialog dialog = show("forum", "post/1", null, null);
        assertEquals("https://forum.dorlavia.com/bridge/auth_v2", webView(dialog).postedUrl);
        // The keys are exactly FIELDS: no url is expected for forum, despite the post ID.
        assertEquals(FIELDS, List.copyOf(fields(dialog).keySet()));

        dialog = show(null, null, null, null);
        assertTrue(dialog.isShowing());
        assertNull(webView(dialog).postedUrl);
    }

    private static void assertPopup(int width, int height, int x, int y) {
        DorlaViaWebViewDialog dialog = show("forum", null, null, null);
        ViewGroup.LayoutParams size = dialog.mainContainer.getLayoutParams();
        assertEquals(Arrays.asList(width, height, (float) x, (float) y),
                Arrays.asList(size.width, size.height, dialog.mainContainer.getX(), dialog.mainContainer.getY()));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-normal-land-mdpi")
    public void landscapePhoneKeepsTwoToOnePlusTheBar() {
        // At 640x360 dp mdpi, width 576 is 90% of 640, and 576/2 = 288 plus the 40 px bar gives
        // 328; x = (640-576)/2 = 32, y = (360-328)/2 = 16.
        assertPopup(576, 288 + 40, 32, 16);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-normal-port-mdpi")
    public void portraitPhoneKeeps640To1056PlusTheBar() {
        // 90% of 360 = 324; 324 x 1056 / 640 = 534.6, kept as 534; plus 40 gives 574, so x = 18
        // and y = 33.
        assertPopup(324, 534 + 40, 18, 33);
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-xlarge-port-mdpi")
    public void portraitTabletTakesSixtyPercentOfTheWidth() {
        // 60% of 800 = 480; 480 x 1056 / 640 = 792, plus 40 gives 832; x = (800-480)/2 = 160, y =
        // (1280-832)/2 = 224.
        assertPopup(480, 792 + 40, 160, 224);
    }

    @Test
    @Config(qualifiers = "w800dp-h360dp-land-xxhdpi")
    public void tooTallPopupShrinksItsContentByFourFifths() {
        // At xxhdpi the screen is 2400x1080 px and the bar 120 px; the expected width 1728 is four
        // fifths of 2160, which is 90% of 2400; 864 + 120 = 984, so x = (2400-1728)/2 = 336 and y
        // = (1080-984)/2 = 48.
        assertPopup(1728, 864 + 120, 336, 48);
    }
}
