// Stand-in for LibVLC's MediaPlayer (org.videolan.libvlc), whose native player loads on no JVM.
// play() only opens a TCP connection to the media's host and port (554, RTSP's, where the URI
// gives none) and reports Playing when it connects, EncounteredError when it does not; it
// decodes and draws no video.
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class MediaPlayer {
    public static class Event {
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int EncounteredError = 0x10a;

        public final int type;

        public Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final IVLCVout vlcVout = new IVLCVout() {
    };
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Media media;
    private EventListener listener;
    private Socket connection;
    private boolean released;

    public MediaPlayer(LibVLC libVLC) {
    }

    public IVLCVout getVLCVout() {
        return vlcVout;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return connection != null;
    }

    public void play() {
        final Uri uri = media.getUri();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() == -1 ? 554 : uri.getPort()), 5000);
                } catch (IOException e) {
                    socket = null;
                }
                final Socket connected = socket;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        connection = connected;
                        if (released) {
                            stop();
                        } else if (listener != null) {
                            listener.onEvent(new Event(connected != null ? Event.Playing : Event.EncounteredError));
                        }
                    }
                });
            }
        }).start();
    }

    public void stop() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (IOException ignored) {
        }
        connection = null;
    }

    public void release() {
        released = true;
        stop();
    }
}
