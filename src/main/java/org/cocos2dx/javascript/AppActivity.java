/*
 * Hosts a FrameLayout root, starts the data, ad and self-ad agents and forwards each lifecycle
 * callback to them. SelfAgent.initData and AdsAgent.init run only in GdprManager.start's callback,
 * which then sends "sdkInited" to the JavaScript side, while the agents' onCreate calls run right
 * away. pThis holds the most recently created instance for static access.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.adboost.SelfAgent;
import com.dordevo.adx.sdk.data.DataAgent;
import com.dordevo.adx.sdk.plugin.GdprManager;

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
        DataAgent.initInApplication(getApplication());
        DataAgent.initData(this);
        DataAgent.onCreate(this);
        GdprManager.start(this, () -> {
            SelfAgent.initData(this);
            AdsAgent.init(this);
            sendMessageToJS("sdkInited");
        });
        AdsAgent.onCreate(this);
        SelfAgent.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GdprManager.onResume(this);
        DataAgent.onResume(this);
        AdsAgent.onResume(this);
        SelfAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GdprManager.onPause(this);
        DataAgent.onPause(this);
        AdsAgent.onPause(this);
        SelfAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The agents are torn down before super.onDestroy, whereas on resume and pause super runs
        // first.
        GdprManager.onDestroy(this);
        DataAgent.onExit(this);
        AdsAgent.onDestroy(this);
        SelfAgent.onDestroy(this);
        super.onDestroy();
    }

    public void addView(View view) {
        frameLayout.addView(view);
    }

    public static void sendMessageToJS(String msg) {
        // The message is placed inside single quotes without escaping, so it must not contain a
        // quote or backslash.
        Cocos2dxJavascriptJavaBridge.evalString("onNativeMessage('" + msg + "')");
    }
}
