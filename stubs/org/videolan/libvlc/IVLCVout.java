// Stand-in for LibVLC's video output (org.videolan.libvlc): LibVLC is a renderer, and this
// stand-in draws nothing, so its calls have no effect.
package org.videolan.libvlc;

import android.view.Surface;
import android.view.SurfaceHolder;

public interface IVLCVout {
    interface Callback {
        void onSurfacesCreated(IVLCVout vlcVout);

        void onSurfacesDestroyed(IVLCVout vlcVout);
    }

    default void setVideoSurface(Surface videoSurface, SurfaceHolder surfaceHolder) {
    }

    default void attachViews() {
    }

    default void setWindowSize(int width, int height) {
    }

    default void addCallback(Callback callback) {
    }
}
