/*
 * Sets the manager's touched flag on every touch and returns false, so the touch is not consumed.
 */
package com.dordevo.adx.sdk.ads.adxmi;

import android.view.MotionEvent;
import android.view.View;

class TouchFlagSetter implements View.OnTouchListener
{
    final AdxmiNativeManager manager;

    public boolean onTouch(View view, MotionEvent event)
    {
        manager.touched = true;
        return false;
    }

    TouchFlagSetter(AdxmiNativeManager manager)
    {
        this.manager = manager;
    }
}
