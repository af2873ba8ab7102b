package com.renvatec.sdk.bookreader.widget.photoview;

import android.view.MotionEvent;

/**
 * This runs before PhotoViewAttacher's own fling. Returning false lets the attacher process the
 * fling as usual.
 */
public interface OnSingleFlingListener {
    /**
     * 完全拦截掉本次事件
     *
     * @param e1        The first down motion event that started the fling.
     * @param e2        The move motion event that triggered the current onFling.
     * @param velocityX The velocity of this fling measured in pixels per second
     *                  along the x axis.
     * @param velocityY The velocity of this fling measured in pixels per second
     *                  along the y axis.
     * @return 为true 此次事件不再下发到PhotoViewAttacher
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
