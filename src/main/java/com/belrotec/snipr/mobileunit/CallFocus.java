/*
 * Runs a two-step camera focus command off the UI thread while a progress dialog is on screen.
 * onPreExecute shows the dialog. doInBackground reads the context, camera host, username and
 * password from its positional arguments and sends two PUT requests through callURL: the first
 * sets the focus style to AUTO and the second to MANUAL. onPostExecute dismisses the dialog. The
 * dialog is shared state, because callURL also dismisses it in its finally block.
 */
package com.belrotec.snipr.mobileunit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class CallFocus extends AsyncTask<Object, String, String> {
    private Activity activity;
    private ProgressDialog dialog;
    private Context context;

    public CallFocus(Activity activity) {
        this.activity = activity;
        context = activity;
        dialog = new ProgressDialog(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.setTitle("Focusing Camera");
        dialog.setMessage("Please wait...");
        dialog.show();
    }

    @Override
    protected String doInBackground(Object... args) {
        // Arguments are positional: index 0 is a Context, 1 the camera host, 2 the username and 3
        // the password. These casts sit outside the try, so a short or wrongly typed argument list
        // throws from here.
        this.context = (Context) args[0];
        String IP = (String) args[1];
        String username = (String) args[2];
        String password = (String) args[3];
        try {
            // The requests run one after the other on this background thread. The MANUAL request
            // starts only after the AUTO response has been read to the end.
            callURL(IP, username, password, "<FocusConfiguration version=\"2.0\" xmlns=\"http://www.isapi.org/ver20/XMLSchema\"><focusStyle>AUTO</focusStyle><focusLimited /><focusPosition /><focusSpeed /></FocusConfiguration>");
            callURL(IP, username, password, "<FocusConfiguration version=\"2.0\" xmlns=\"http://www.isapi.org/ver20/XMLSchema\"><focusStyle>MANUAL</focusStyle><focusLimited /><focusPosition /><focusSpeed /></FocusConfiguration>");


        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        // The same string is returned in every case, and onPostExecute does not read it.
        return "Success";
    }


    @Override
    protected void onPostExecute(String result) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private String callURL(String IP, String username, String password, String body) {
        BufferedReader in = null;
        try {
            URL url = new URL("http://" + IP + "/ISAPI/Image/channels/1/focusConfiguration");
            HttpURLConnection con = (HttpURLConnection) url.openConnection();

            con.setRequestMethod("PUT");
            String auth = username + ":" + password;
            // Builds an HTTP Basic credential by Base64-encoding the bytes of "username:password".
            // NO_WRAP keeps the value on one line, so the header carries no line break.
            String encodedAuthorization = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
            con.addRequestProperty("Authorization", "Basic " + encodedAuthorization);
            con.setDoOutput(true);
            // Writing the body and then asking for the input stream sends the request and waits
            // for the response. Each response line is printed to standard output.
            con.getOutputStream().write(body.getBytes());
            in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));

            String decodedString;
            while ((decodedString = in.readLine()) != null) {
                System.out.println(decodedString);
            }

            con.connect();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            try {
                // This runs after each of the two requests, so the dialog is already gone once the
                // first request finishes.
                dialog.dismiss();
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                dialog.dismiss();
            }
        }

        return "Success";

    }

}
