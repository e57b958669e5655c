package com.belrotec.snipr.mobileunit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsActivityTest {

    private PrefsActivity form(String piIp, String camIp, String camPort, String username, String password) {
        PrefsActivity form = Robolectric.setupActivity(PrefsActivity.class);
        field(form, R.id.pi_ip).setText(piIp);
        field(form, R.id.cam_ip).setText(camIp);
        field(form, R.id.cam_port).setText(camPort);
        field(form, R.id.cam_username).setText(username);
        field(form, R.id.cam_password).setText(password);
        return form;
    }

    private static EditText field(PrefsActivity form, int id) {
        return form.findViewById(id);
    }

    private static void assertMainActivityStarted(PrefsActivity form) {
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    @Test
    public void saveButtonSavesTheSettingsAndOpensTheMainScreen() {
        PrefsActivity form = form("127.0.0.1", "127.0.0.2", "554", "user", "password");
        form.findViewById(R.id.save_button).performClick();

        SharedPreferences settings = Stub.settings();
        assertEquals("127.0.0.1", settings.getString("PI_IP", null));
        assertEquals("rtsp://user:password@127.0.0.2:554/ch1/sub/av_stream", settings.getString("CAM_URL", null));
        assertMainActivityStarted(form);
    }

    @Test
    public void passwordFieldsImeActionSaves() {
        PrefsActivity form = form("127.0.0.1", "127.0.0.1", "554", "user", "password");
        field(form, R.id.cam_password).onEditorAction(R.id.login);

        assertEquals("rtsp://user:password@127.0.0.1:554/ch1/sub/av_stream", Stub.settings().getString("CAM_URL", null));
        assertMainActivityStarted(form);
    }

    @Test
    public void badFieldsShowTheirErrorsAndSaveNothing() {
        PrefsActivity form = form("10.0.0", "camera", "", "", "");
        form.findViewById(R.id.save_button).performClick();

        assertEquals(form.getString(R.string.error_invalid_pi_ip), field(form, R.id.pi_ip).getError().toString());
        assertEquals(form.getString(R.string.error_invalid_cam_ip), field(form, R.id.cam_ip).getError().toString());
        assertEquals(form.getString(R.string.error_invalid_cam_port), field(form, R.id.cam_port).getError().toString());
        assertEquals(form.getString(R.string.error_invalid_username), field(form, R.id.cam_username).getError().toString());
        assertEquals(form.getString(R.string.error_invalid_password), field(form, R.id.cam_password).getError().toString());
        assertTrue(Stub.settings().getAll().isEmpty());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void savedSettingsRedirectToTheMainScreenUnlessAutoRedirectIsFalse() {
        new PrefManager(RuntimeEnvironment.getApplication()).savePrefs("127.0.0.1", "127.0.0.2", "554", "user", "password");
        assertMainActivityStarted(Robolectric.setupActivity(PrefsActivity.class));

        Intent intent = new Intent().putExtra("AutoRedirect", "false");
        PrefsActivity form = Robolectric.buildActivity(PrefsActivity.class, intent).setup().get();
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
        assertEquals("127.0.0.2", field(form, R.id.cam_ip).getText().toString());
        assertEquals("password", field(form, R.id.cam_password).getText().toString());
    }
}
