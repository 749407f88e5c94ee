package com.dordevo.adx.sdk.ads.adxmi;

import android.view.MotionEvent;
import android.view.View;

class TouchFlagSetterL implements android.view.View.OnTouchListener
{
    final AdxmiNativeManager manager;

    /**
     * Marks the shared manager as touched and returns false, so the view still handles the touch
     * itself.
     */
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        manager.touched = true;
        return false;
    }

    TouchFlagSetterL(AdxmiNativeManager manager)
    {
        this.manager = manager;
    }
}
