/*
 * Settings form for the server host, camera host, camera port and camera credentials. onCreate
 * fills the fields from stored values once a stream URL has been saved, and wires both the save
 * button and the password field's editor action to attemptSave. If all five values are already
 * stored, it goes straight to MainActivity unless the launching intent carries AutoRedirect
 * "false". attemptSave validates the form, stores it through PrefManager, opens MainActivity and
 * finishes this screen.
 */
package com.belrotec.snipr.mobileunit;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class PrefsActivity extends AppCompatActivity {

    // UI references.
    private EditText mpi_ip;
    private EditText mcam_ip;
    private EditText mcam_port;
    private EditText mcam_username, mcam_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.prefs_layout);

        // Set up the settings form.
        mpi_ip = findViewById(R.id.pi_ip);
        mcam_ip = findViewById(R.id.cam_ip);
        mcam_port = findViewById(R.id.cam_port);
        mcam_username = findViewById(R.id.cam_username);
        mcam_password = findViewById(R.id.cam_password);

        SharedPreferences prefs = getSharedPreferences("IP_DETAILS", MODE_PRIVATE);

        // In the shown code, CAM_URL is written only by PrefManager.savePrefs, together with the
        // other keys. Its presence therefore means a full save has happened.
        if (prefs.contains("CAM_URL")) {
            // Settings were saved before; show them
            mpi_ip.setText(prefs.getString("PI_IP", null));
            mcam_ip.setText(prefs.getString("CAM_IP", null));
            mcam_port.setText(prefs.getString("CAM_PORT", null));
            mcam_username.setText(prefs.getString("CAM_USERNAME", null));
            mcam_password.setText(prefs.getString("CAM_PASSWORD", null));

        }

        mcam_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Either the custom login action or IME_NULL (sent for a hardware Enter) submits
                // the form; any other action returns false and gets default handling.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptSave();
                    return true;
                }
                return false;
            }
        });

        Button saveButton = findViewById(R.id.save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptSave();
            }
        });

        // Skipping the form requires every one of the five stored values to be non-empty; one
        // missing value keeps the form on screen.
        if (!new PrefManager(this).getCAM_IP().equals("") &&
                !new PrefManager(this).getCAM_PORT().equals("") &&
                !new PrefManager(this).getPI_IP().equals("") &&
                !new PrefManager(this).getCAM_USERNAME().equals("") &&
                !new PrefManager(this).getCAM_PASSWORD().equals("")) {
            Intent intent = getIntent();
            // A missing extra counts as "true"; an explicit "false", as MainActivity's settings
            // button passes, keeps the form open.
            String redirect
                    = intent.hasExtra("AutoRedirect") ? intent.getExtras().getString("AutoRedirect") : "true";

            // startHomeActivity finishes this activity, so onCreate still completes but the form
            // is never used.
            if (!redirect.equals("false"))
                startHomeActivity();

        }
    }


    private void attemptSave() {
        // Reset errors.
        mpi_ip.setError(null);
        mcam_ip.setError(null);
        mcam_username.setError(null);
        mcam_password.setError(null);

        // Store values at the time of the save attempt.
        String pi_ip = mpi_ip.getText().toString();
        String cam_ip = mcam_ip.getText().toString();
        String cam_port = mcam_port.getText().toString();
        String cam_username = mcam_username.getText().toString();
        String cam_password = mcam_password.getText().toString();

        // Every check runs even after one has failed, so all invalid fields show their errors at
        // once.
        boolean cancel = false;
        View focusView = null;

        // Check for valid IP addresses.
        if (!Patterns.IP_ADDRESS.matcher(pi_ip).matches()) {
            mpi_ip.setError(getString(R.string.error_invalid_pi_ip));
            focusView = mpi_ip;
            cancel = true;
        }
        if (!Patterns.IP_ADDRESS.matcher(cam_ip).matches()) {
            mcam_ip.setError(getString(R.string.error_invalid_cam_ip));
            focusView = mcam_ip;
            cancel = true;
        }

        // The port is only checked for being non-empty; any non-empty text passes.
        if (TextUtils.isEmpty(cam_port)) {
            mcam_port.setError(getString(R.string.error_invalid_cam_port));
            focusView = mcam_port;
            cancel = true;
        }


        if (TextUtils.isEmpty(cam_password)) {
            mcam_password.setError(getString(R.string.error_invalid_password));
            focusView = mcam_password;
            cancel = true;
        }

        // Username is checked after password, so when both are empty, focus goes to the username
        // field. focusView always holds the last failing field in check order.
        if (TextUtils.isEmpty(cam_username)) {
            mcam_username.setError(getString(R.string.error_invalid_username));
            focusView = mcam_username;
            cancel = true;
        }


        // focusView is non-null whenever cancel is true, because each check sets both together.
        if (cancel) {
            // There was an error; don't attempt save and focus the last
            // checked form field with an error.
            focusView.requestFocus();
        } else {
            // The values are saved before MainActivity starts, so its onCreate reads the new
            // settings.
            savePrefs(pi_ip, cam_ip, cam_port, cam_username, cam_password);
            startHomeActivity();
        }
    }


    private void savePrefs(String pi_ip, String cam_ip, String cam_port, String cam_username, String cam_password) {
        PrefManager ipManager = new PrefManager(this);
        ipManager.savePrefs(pi_ip, cam_ip, cam_port, cam_username, cam_password);
    }


    private void startHomeActivity() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

}
