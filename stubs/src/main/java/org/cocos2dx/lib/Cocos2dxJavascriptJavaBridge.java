package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the Cocos engine's Java-to-JS bridge (the engine is not part of this project):
 * it keeps and logs each script handed to the game's JS instead of running it.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = new ArrayList<>();

    public static void evalString(String script) {
        evaluated.add(script);
        Log.i("Cocos2dxJsBridge", script);
    }
}
