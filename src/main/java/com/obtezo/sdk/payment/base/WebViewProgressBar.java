/*
 * Draws a filled rectangle whose width is the progress percent of the view width. The page's
 * reported progress and an optional timed animation both write the same progress field, and the
 * animation can only raise it.
 */
package com.obtezo.sdk.payment.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin bar across the top of the pay page, filled to the page's load progress (0-100).
 */
public class WebViewProgressBar extends View {

    private final Paint paint = new Paint();
    private int progress;
    private ValueAnimator autoAnimator;

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2E9BF0);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // At 100 the auto animation is stopped, since its values top out at 90 and could no longer
        // change the bar.
        if (progress >= 100 && autoAnimator != null) {
            autoAnimator.cancel();
        }
        invalidate();
    }

    /**
     * Creeps to 90 on its own until the page reports more.
     */
    public void setAutoProgress() {
        autoAnimator = ValueAnimator.ofInt(0, 90).setDuration(3000);
        autoAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Only moves forward: if the page already reported 60, animated values up to 60
                // are ignored.
                if (value > progress) {
                    progress = value;
                    invalidate();
                }
            }
        });
        autoAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width is scaled by progress/100 in float, so progress 45 on a 400px view fills 180px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
