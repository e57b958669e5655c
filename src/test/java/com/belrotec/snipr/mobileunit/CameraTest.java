package com.belrotec.snipr.mobileunit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private Stub camera;
    private int rtspPort;

    @Before
    public void startTheCamera() throws Exception {
        rtspPort = Stub.freePort();
        // The app's focus URL names no port: the camera's http is on 80.
        camera = new Stub("camera.js", "user", "password", 80, rtspPort);
    }

    @After
    public void stopTheCamera() throws InterruptedException {
        camera.close();
    }

    private ActivityController<MainActivity> mainScreen(int camPort) {
        new PrefManager(RuntimeEnvironment.getApplication())
                .savePrefs("127.0.0.1", "127.0.0.1", String.valueOf(camPort), "user", "password");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void assertToast(String text) throws InterruptedException {
        Stub.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showVideoPlaysTheCamerasStreamUntilPressedAgain() throws Exception {
        MainActivity main = mainScreen(rtspPort).get();
        Button showVideo = main.findViewById(R.id.showVideo);
        showVideo.performClick();

        assertEquals(View.VISIBLE, main.findViewById(R.id.videolayout).getVisibility());
        assertEquals(main.getString(R.string.stop_player), showVideo.getText().toString());
        camera.await("rtsp connected");
        assertToast("Playing");

        showVideo.performClick();
        assertEquals(View.GONE, main.findViewById(R.id.videolayout).getVisibility());
        assertEquals(main.getString(R.string.start_player), showVideo.getText().toString());
    }

    @Test
    public void leavingTheMainScreenStopsTheVideo() throws Exception {
        ActivityController<MainActivity> controller = mainScreen(rtspPort);
        controller.get().findViewById(R.id.showVideo).performClick();
        camera.await("rtsp connected");
        assertToast("Playing");

        controller.pause().stop().destroy();
        camera.await("rtsp closed");
    }

    @Test
    public void aCameraThatDoesNotAnswerShowsTheErrorAndResetsTheLabel() throws Exception {
        MainActivity main = mainScreen(Stub.freePort()).get();
        Button showVideo = main.findViewById(R.id.showVideo);
        showVideo.performClick();

        assertToast("Error, make sure your endpoint is correct");
        assertEquals(main.getString(R.string.start_player), showVideo.getText().toString());
    }

    @Test
    public void focusPutsAutoThenManualWithTheCredentials() throws Exception {
        mainScreen(rtspPort).get().findViewById(R.id.focusCam).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        camera.await("focusStyle AUTO");
        camera.await("focusStyle MANUAL");
        Stub.waitFor(() -> !progress.isShowing());
    }
}
