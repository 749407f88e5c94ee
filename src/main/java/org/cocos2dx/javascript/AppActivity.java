package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The host game's activity and the program's start: it starts the SDK and forwards the lifecycle,
 * as a host app does. The Cocos engine itself is not part of this project.
 */
public class AppActivity extends Activity {
    public static AppActivity pThis;
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pThis = this;
        frameLayout = new FrameLayout(this);
        setContentView(frameLayout);
    }

    public void addView(View view) {
        frameLayout.addView(view);
    }

    public static void sendMessageToJS(String msg) {
        Cocos2dxJavascriptJavaBridge.evalString("onNativeMessage('" + msg + "')");
    }
}
