package com.renvatec.sdk.bookreader.widget.photoview;

import android.view.View;

/**
 * A callback to be invoked when a ImageView is tapped with a single
 * tap.
 */
public interface OnViewTapListener {

    /**
     * A callback to receive where the user taps on a ImageView.
     *
     * @param view ImageView the user has tapped on.
     * @param x Location of the touch relative to the left of the view.
     * @param y Location of the touch relative to the top of the view.
     * @return true to stop passing the tap to the remaining view tap listeners.
     */
    boolean onViewTap(View view, float x, float y);
}
