// Stand-in for the Tuya IPC camera SDK: audio mode switch.
package com.tuya.smart.camera.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtils {
    /** Talk mode: audio routed for voice communication. */
    public static void getModel(Context context) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public static void changeToNomal(Context context) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
    }
}
