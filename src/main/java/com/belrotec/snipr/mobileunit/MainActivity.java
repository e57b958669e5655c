/*
 * Shows a live camera stream and a list of entries pushed from a socket.io server. onCreate loads
 * the server host and port plus the camera credentials saved by the settings screen, then opens
 * the socket. It restores any saved list and registers a "message" handler that turns each event
 * into a Message and places it at the top of the list. The start/stop button builds or releases a
 * LibVLC player on the surface view, the focus button runs CallFocus, and the settings button
 * opens PrefsActivity. onDestroy closes the socket and releases the player.
 */
package com.belrotec.snipr.mobileunit;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.pedro.vlc.VlcListener;
import com.pedro.vlc.VlcVideoLibrary;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class MainActivity extends AppCompatActivity implements VlcListener {

    public RecyclerView myRecylerView;
    public TickerAdapter tickerAdapter;
    /**
     * Holds entries newest first. onCreate replaces it with the restored list when saved state
     * exists, and onSaveInstanceState writes it back to the bundle.
     */
    public ArrayList<Message> messageList = new ArrayList<>();
    private static String LIST_STATE = "list_state";
    private Button bStartStop, changePrefs, focusCam;
    private VlcVideoLibrary vlcVideoLibrary;
    private MediaPlayer mediaPlayer;
    private String[] options = new String[]{":noaudio "};

    /**
     * These defaults are used only when the preference store has no PI_IP or PI_PORT entry. The
     * socket URL and the image URLs are both built from these two fields.
     */
    private String piIP = "10.0.0.99";
    private String piPort = "88";
    private String camIP = "";
    private String camUsername = "";
    private String camPassword = "";
    /**
     * Holds the RTSP URL built by PrefManager.savePrefs; it stays empty until the settings screen
     * has stored one.
     */
    String camUrl = "";
    private LibVLC libVLC = null;
    private Socket socket;
    private static final String BUNDLE_RECYCLER_LAYOUT = "recycler_layout";

    private View.OnClickListener changePrefsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {

                // AutoRedirect "false" makes PrefsActivity show its form instead of jumping
                // straight back here. Finishing this activity then runs onDestroy, which closes
                // the socket and the player.
                Intent intent = new Intent(MainActivity.this, PrefsActivity.class);
                intent.putExtra("AutoRedirect", "false");
                startActivity(intent);
                finish();
            } catch (Exception ex) {

            }
        }
    };

    private View.OnClickListener focusCamOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {


                CallFocus callFocus = new CallFocus(MainActivity.this);
                // Argument order must match CallFocus.doInBackground: context, camera host,
                // username, password.
                callFocus.execute(MainActivity.this, camIP, camUsername, camPassword);
            } catch (Exception ex) {
                Log.e("MOBILE", "ERROR");
                ex.printStackTrace();
            }
        }
    };

    private View.OnClickListener startStopOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {


                // A player that is playing is released and the video area hidden. Otherwise any
                // existing player is released before a new one is built, so at most one LibVLC
                // pair is held at a time.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    releasePlayer();
                    bStartStop.setText(getString(R.string.start_player));
                    findViewById(R.id.videolayout).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.videolayout).setVisibility(View.VISIBLE);
                    SurfaceView mVideoSurface = findViewById(R.id.surfaceView);

                    // This local list shadows the options field, so LibVLC is created with an
                    // empty option list.
                    ArrayList<String> options = new ArrayList<String>();
                    if (mediaPlayer != null) {
                        releasePlayer();
                    }
                    libVLC = new LibVLC(MainActivity.this, options);
                    mediaPlayer = new MediaPlayer(libVLC);
                    vlcVideoLibrary = new VlcVideoLibrary(MainActivity.this, MainActivity.this, mVideoSurface);
                    mediaPlayer.setEventListener(vlcVideoLibrary);


                    // The video output is bound to the surface, and views are attached, before
                    // playback starts.
                    mediaPlayer.getVLCVout().setVideoSurface(mVideoSurface.getHolder().getSurface(), mVideoSurface.getHolder());
                    mediaPlayer.getVLCVout().attachViews();


                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    ViewGroup.LayoutParams lp = mVideoSurface.getLayoutParams();
                    // The output is sized to half the screen width and the full height; for
                    // example, a 1080x1920 display gives 540x1920.
                    lp.width = dm.widthPixels / 2;
                    lp.height = dm.heightPixels;
                    IVLCVout vlcOut = mediaPlayer.getVLCVout();
                    vlcOut.setWindowSize(lp.width, lp.height);

                    vlcOut.addCallback(new IVLCVout.Callback() {

                        @Override
                        public void onSurfacesCreated(IVLCVout vlcVout) {
                        }

                        @Override
                        public void onSurfacesDestroyed(IVLCVout vlcVout) {
                        }
                    });


                    Media media = new Media(libVLC, Uri.parse(camUrl));
                    mediaPlayer.setMedia(media);
                    mediaPlayer.play();


                    bStartStop.setText(getString(R.string.stop_player));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        bStartStop = findViewById(R.id.showVideo);
        bStartStop.setOnClickListener(startStopOnClickListener);

        changePrefs = findViewById(R.id.changePrefs);
        changePrefs.setOnClickListener(changePrefsOnClickListener);

        focusCam = findViewById(R.id.focusCam);
        focusCam.setOnClickListener(focusCamOnClickListener);

        findViewById(R.id.videolayout).setVisibility(View.GONE);


        try {
            // Reads the same private IP_DETAILS store that PrefManager writes. Each missing key
            // falls back to the field's current value.
            SharedPreferences prefs = getSharedPreferences("IP_DETAILS", MODE_PRIVATE);
            camUrl = prefs.getString("CAM_URL", "");
            piIP = prefs.getString("PI_IP", piIP);
            piPort = prefs.getString("PI_PORT", piPort);
            camIP = prefs.getString("CAM_IP", camIP);
            camUsername = prefs.getString("CAM_USERNAME", camUsername);
            camPassword = prefs.getString("CAM_PASSWORD", camPassword);

            // The socket server address is the saved host and port joined into an http URL.
            // IO.socket throws URISyntaxException when that string is not a valid URI.
            socket = IO.socket("http://" + piIP + ":" + piPort);
            socket.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        messageList = new ArrayList<>();

        myRecylerView = findViewById(R.id.messagelist);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        myRecylerView.setLayoutManager(mLayoutManager);
        myRecylerView.setItemAnimator(new DefaultItemAnimator());

        // With saved state, the list comes back from the bundle written in onSaveInstanceState and
        // an adapter is attached. Without it, no adapter is set until the first incoming message.
        if (savedInstanceState != null) {
            messageList = savedInstanceState.getParcelableArrayList(LIST_STATE);
            tickerAdapter = new TickerAdapter(messageList, this);
            tickerAdapter.notifyDataSetChanged();
            myRecylerView.setAdapter(tickerAdapter);
        }


        socket.on("message", new Emitter.Listener() {

            @Override
            public void call(final Object... args) {
                // The handler posts its work to the UI thread, because the list and the
                // RecyclerView may only be changed there.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = (JSONObject) args[0];
                        String licence;
                        String readtime;
                        String bigimagepath;
                        String smallimagepath;

                        // All four keys are required; if any one is missing, the event is dropped
                        // and the list is left as it was.
                        try {
                            licence = data.getString("licence");
                            readtime = data.getString("readtime");
                            bigimagepath = data.getString("bigimage");
                            smallimagepath = data.getString("smallimage");


                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }

                        // Image paths arrive relative to the server. Each is prefixed with http,
                        // the saved host, a colon, the port and a slash, so path "a/b.jpg" becomes
                        // a full URL on that host and port.
                        Message message = new Message(licence, readtime, "http://" + piIP + ":" + piPort + "/" + bigimagepath, "http://" + piIP + ":" + piPort + "/" + smallimagepath);
                        // Inserting at index 0 keeps the newest entry first. A new adapter over
                        // the same list is attached for each event.
                        messageList.add(0,message);
                        tickerAdapter = new TickerAdapter(messageList, MainActivity.this);
                        tickerAdapter.notifyDataSetChanged();
                        myRecylerView.setAdapter(tickerAdapter);
                    }
                });
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calling off with no arguments removes every listener before disconnecting, so the
        // message handler cannot run after the activity is gone.
        socket.off();
        socket.disconnect();
        socket.close();
        if (mediaPlayer != null) {
            releasePlayer();
        }
    }

    /**
     * The order is: stop, release the player, then release the LibVLC it was built from. The
     * start/stop toggle and onDestroy both test the nulled mediaPlayer.
     */
    private void releasePlayer() {
        mediaPlayer.stop();
        mediaPlayer.release();
        libVLC.release();
        mediaPlayer = null;
    }

    @Override
    public void onComplete() {
        Toast.makeText(this, "Playing", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError() {
        // Called by the VLC wrapper on a playback failure; it stops the wrapper and sets the
        // button label back to start.
        Toast.makeText(this, "Error, make sure your endpoint is correct", Toast.LENGTH_SHORT).show();
        vlcVideoLibrary.stop();
        bStartStop.setText(getString(R.string.start_player));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Message is Parcelable so the list can be stored here and restored in onCreate when the
        // activity is recreated.
        outState.putParcelableArrayList(LIST_STATE, messageList);
    }

    @Override
    public void onBuffering(MediaPlayer.Event event) {

    }
}
