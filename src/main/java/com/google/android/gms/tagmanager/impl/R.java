package com.google.android.gms.tagmanager.impl;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int tagmanager_preview_dialog_button = 0x7f130490;
        public static final int tagmanager_preview_dialog_message = 0x7f130491;
        public static final int tagmanager_preview_dialog_title = 0x7f130492;

        private string() {
        }
    }
}
