package com.mobvista.msdk;

/** Stand-in of the Mobvista SDK's settings (the SDK is not part of this project; the spelling is the callers'). */
public class MobVistaConstans {
    public static boolean IS_DOWANLOAD_FINSH_PLAY;
}
