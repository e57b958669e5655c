// Stand-in for LibVLC's LibVLC (org.videolan.libvlc): the real one loads native Android libraries,
// which no JVM can; see MediaPlayer for what this stand-in plays.
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {
    public LibVLC(Context context, List<String> options) {
    }

    /** Frees the instance; this stand-in holds nothing to free. */
    public void release() {
    }
}
