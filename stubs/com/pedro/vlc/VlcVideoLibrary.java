// Stand-in for com.pedro.vlc's VlcVideoLibrary, which no registry here serves: it takes a LibVLC
// player's events and tells its VlcListener of them.
package com.pedro.vlc;

import android.content.Context;
import android.view.SurfaceView;

import org.videolan.libvlc.MediaPlayer;

public class VlcVideoLibrary implements MediaPlayer.EventListener {
    private final VlcListener vlcListener;

    public VlcVideoLibrary(Context context, VlcListener vlcListener, SurfaceView surfaceView) {
        this.vlcListener = vlcListener;
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        switch (event.type) {
            case MediaPlayer.Event.Playing:
                vlcListener.onComplete();
                break;
            case MediaPlayer.Event.EncounteredError:
                vlcListener.onError();
                break;
            case MediaPlayer.Event.Buffering:
                vlcListener.onBuffering(event);
                break;
        }
    }

    /**
     * Stops the player that this library plays itself. The app plays its own MediaPlayer and hands
     * this library only that player's events, so there is none here to stop.
     */
    public void stop() {
    }
}
