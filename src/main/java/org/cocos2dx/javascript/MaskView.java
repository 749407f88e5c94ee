/*
 * Paints the top and bottom rectangles black on each draw and leaves the area between them
 * undrawn. The Rect objects are kept by reference, so changing them changes what the next draw
 * covers.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/** Mask over the camera preview: paints the two rectangles around the hole. */
public class MaskView extends View {
    private final Rect top;
    private final Rect bottom;
    private final Paint paint = new Paint();

    public MaskView(Context context, Rect top, Rect bottom) {
        super(context);
        this.top = top;
        this.bottom = bottom;
        paint.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(top, paint);
        canvas.drawRect(bottom, paint);
    }
}
