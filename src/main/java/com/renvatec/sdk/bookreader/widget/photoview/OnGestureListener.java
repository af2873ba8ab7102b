package com.renvatec.sdk.bookreader.widget.photoview;

/**
 * onDrag gets per-axis deltas. The five-argument onScale also passes the focus offset along each
 * axis.
 */
public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * @param scaleFactor scale factor
     * @param focusX      center scale focus x
     * @param focusY      center scale focus y
     */
    void onScale(float scaleFactor, float focusX, float focusY);

    /**
     * @param scaleFactor   scale factor
     * @param focusX        center scale focus x
     * @param focusY        center scale focus y
     * @param focusOffsetX  center scale focus offset x
     * @param focusOffsetY  center scale focus offset y
     */
    void onScale(float scaleFactor, float focusX, float focusY, float focusOffsetX, float focusOffsetY);
}
