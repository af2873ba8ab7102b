package com.renvatec.sdk.bookreader.widget.photoview;

/**
 * Interface definition for a callback to be invoked when the Photo is experiencing a drag event
 *
 */

public interface OnViewDragListener {

    /**
     * Only deltas are passed, no view.
     */
    void onDrag(float dx, float dy);
}
