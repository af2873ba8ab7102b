package com.renvatec.sdk.bookreader.widget.photoview;

import android.graphics.RectF;

/**
 * Interface definition for a callback to be invoked when the internal Matrix has changed for
 * this View.
 *
 */
public interface OnMatrixChangedListener {

    /**
     * Callback for when the Matrix displaying the Drawable has changed. This could be because
     * the View's bounds have changed, the user has zoomed, etc.
     *
     * @param rect new bounds for the Drawable.
     */
    void onMatrixChanged(RectF rect);
}
