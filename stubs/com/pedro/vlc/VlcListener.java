// Stand-in for com.pedro.vlc's VlcListener, which no registry here serves: what VlcVideoLibrary
// tells of a player.
package com.pedro.vlc;

import org.videolan.libvlc.MediaPlayer;

public interface VlcListener {
    void onComplete();

    void onError();

    void onBuffering(MediaPlayer.Event event);
}
