package com.belrotec.snipr.mobileunit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Stub unit;
    private ActivityController<MainActivity> controller;

    @Before
    public void startTheUnitAndTheMainScreen() throws Exception {
        int port = Stub.freePort();
        unit = new Stub("unit.js", port);
        Stub.settings().edit().putString("PI_IP", "127.0.0.1").putString("PI_PORT", String.valueOf(port)).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        unit.await("app connected");
    }

    @After
    public void stopTheUnit() throws InterruptedException {
        unit.close();
    }

    private View row(int position) throws InterruptedException {
        final RecyclerView list = controller.get().findViewById(R.id.messagelist);
        Stub.waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits for Glide to show the unit's plate image (twice as wide as high) in place of the square placeholder. */
    private static void assertImageLoaded(final ImageView image) throws InterruptedException {
        Stub.waitFor(() -> image.getDrawable() != null
                && image.getDrawable().getIntrinsicWidth() == 2 * image.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void platesFromTheUnitGoToTheTopOfTheTicker() throws Exception {
        unit.type("FIRST1");
        assertEquals("FIRST1 : ", text(row(0), R.id.listview_item_licence));
        unit.type("SECOND2");
        Stub.waitFor(() -> controller.get().messageList.size() == 2);
        View top = row(0);
        assertEquals("SECOND2 : ", text(top, R.id.listview_item_licence));
        assertTrue(text(top, R.id.listview_item_short_readtime).length() > 0);
        assertImageLoaded(top.findViewById(R.id.listview_smallimage));
    }

    @Test
    public void tappingARowShowsItsDetails() throws Exception {
        unit.type("ABC123");
        String readtime = text(row(0), R.id.listview_item_short_readtime);
        row(0).findViewById(R.id.card_view).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("ABC123", text(dialog.getWindow().getDecorView(), R.id.licence));
        assertEquals(readtime, text(dialog.getWindow().getDecorView(), R.id.readtime));
        assertImageLoaded(dialog.findViewById(R.id.image));
        assertImageLoaded(dialog.findViewById(R.id.bigimage));
    }

    @Test
    public void theTickerSurvivesRecreation() throws Exception {
        unit.type("ROT8");
        row(0);
        MainActivity before = controller.get();
        controller.recreate();
        assertNotSame(before, controller.get());
        assertEquals("ROT8 : ", text(row(0), R.id.listview_item_licence));
    }

    @Test
    public void leavingTheMainScreenDisconnectsFromTheUnit() throws Exception {
        controller.pause().stop().destroy();
        unit.await("app disconnected");
    }

    @Test
    public void changeSettingsOpensTheFormWithoutRedirect() {
        controller.get().findViewById(R.id.changePrefs).performClick();

        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PrefsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("false", intent.getStringExtra("AutoRedirect"));
        assertTrue(controller.get().isFinishing());
    }
}
