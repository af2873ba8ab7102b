package com.renvatec.sdk.bookreader.widget.photoview;

/**
 * A callback to be invoked when the scale changes.
 */
public interface OnScaleChangedListener {

    /**
     * A callback to receive that ImageView scale has gone.
     *
     * @param scaleFactor the new scale
     * @param focusX the focus x when scale has changed
     * @param focusY the focus y when scale has changed
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
