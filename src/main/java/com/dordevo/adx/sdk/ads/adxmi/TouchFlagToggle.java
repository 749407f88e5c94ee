package com.dordevo.adx.sdk.ads.adxmi;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pairs with the setter listeners. A touch passes only if a setter flagged it earlier, and each
 * flag admits just one touch.
 */
class TouchFlagToggle implements android.view.View.OnTouchListener
{
    final AdxmiNativeManager manager;

    public boolean onTouch(View view, MotionEvent event)
    {
        // Consumes the touch unless another listener flagged it first; the flag is cleared either way
        boolean consumed = false;
        if(manager.touched)
            manager.touched = false;
        else
            consumed = true;
        return consumed;
    }

    TouchFlagToggle(AdxmiNativeManager manager)
    {
        this.manager = manager;
    }
}
