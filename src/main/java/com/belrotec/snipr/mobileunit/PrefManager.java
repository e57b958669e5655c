/*
 * Reads and writes the camera and server settings in the private IP_DETAILS preference file, which
 * MainActivity and PrefsActivity also read directly. savePrefs stores the five raw values and
 * derives the RTSP stream URL from them. Each getter opens the file, reads one key and returns an
 * empty string when that key is absent.
 */
package com.belrotec.snipr.mobileunit;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

public class PrefManager {
    Context context;

    PrefManager(Context context) {
        this.context = context;
    }


    public void savePrefs(
            String pi_ip, String cam_ip, String cam_port, String cam_username, String cam_password) {
        SharedPreferences settings = context.getSharedPreferences("IP_DETAILS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("PI_IP", pi_ip);
        editor.putString("CAM_IP", cam_ip);
        editor.putString("CAM_PORT", cam_port);
        editor.putString("CAM_USERNAME", cam_username);
        editor.putString("CAM_PASSWORD", cam_password);
        // Username and password are URI-encoded so characters such as @ or : cannot break the URL.
        // For example, user "a", password "b", host h and port 554 give the rtsp scheme, then
        // a:b@h:554, then the fixed sub-stream path.
        String camUrl = "rtsp://" + Uri.encode(cam_username) + ":" + Uri.encode(cam_password) + "@" + cam_ip + ":" + cam_port + "/ch1/sub/av_stream";
        editor.putString("CAM_URL", camUrl);
        // commit writes synchronously, so the values are stored before PrefsActivity starts
        // MainActivity, which reads them in onCreate.
        editor.commit();

    }

    public String getPI_IP() {
        SharedPreferences prefs =
                context.getSharedPreferences("IP_DETAILS", Context.MODE_PRIVATE);
        // The empty-string default lets PrefsActivity detect a missing setting with equals("").
        return prefs.getString("PI_IP", "");
    }

    public String getCAM_IP() {
        SharedPreferences prefs =
                context.getSharedPreferences("IP_DETAILS", Context.MODE_PRIVATE);
        return prefs.getString("CAM_IP", "");
    }

    public String getCAM_PORT() {
        SharedPreferences prefs =
                context.getSharedPreferences("IP_DETAILS", Context.MODE_PRIVATE);
        return prefs.getString("CAM_PORT", "");
    }

    public String getCAM_USERNAME() {
        SharedPreferences prefs =
                context.getSharedPreferences("IP_DETAILS", Context.MODE_PRIVATE);
        return prefs.getString("CAM_USERNAME", "");
    }

    public String getCAM_PASSWORD() {
        SharedPreferences prefs =
                context.getSharedPreferences("IP_DETAILS", Context.MODE_PRIVATE);
        return prefs.getString("CAM_PASSWORD", "");
    }

}
