package com.dorlavia.unity.plugin;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.HashMap;

/**
 * The entry point that a Unity game calls through AndroidJavaClass.CallStatic. It keeps the game's
 * keys and the player, which the popup reads when it builds its page request.
 */
public class DorlaViaPlugin {

    public static String gameID;
    public static String serviceKey;
    public static String secretKey;
    public static String gameUUID;
    public static String gameNickname;
    public static String gameLanguage;
    public static int versionCode;

    public static void init(Activity activity, String gameID, String serviceKey, String secretKey) {
        DorlaViaPlugin.gameID = gameID;
        DorlaViaPlugin.serviceKey = serviceKey;
        DorlaViaPlugin.secretKey = secretKey;

        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("DorlaViaPlugin", e.getMessage());
        }
    }

    /**
     * Sets the player, after the game's login.
     */
    public static void setUser(String gameUUID, String gameNickname, String gameLanguage) {
        DorlaViaPlugin.gameUUID = gameUUID;
        DorlaViaPlugin.gameNickname = gameNickname;
        DorlaViaPlugin.gameLanguage = gameLanguage;
    }

    /**
     * Opens the popup on the UI thread. The screenshot, PNG bytes or null, is sent with a
     * forum_screenshot page.
     */
    public static void show(final Activity activity, final String service, final String postID, final HashMap<String, String> extras, final byte[] screenshot) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DorlaViaWebViewDialog dialog = new DorlaViaWebViewDialog(activity);

                if (screenshot != null) {
                    dialog.setScreenshotImage(BitmapFactory.decodeByteArray(screenshot, 0, screenshot.length));
                }

                dialog.setPage(service, postID, extras);
                dialog.show();
            }
        });
    }
}
