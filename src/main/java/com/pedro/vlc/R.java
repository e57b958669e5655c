package com.pedro.vlc;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131427358;
        private string() {
        }
    }
}
