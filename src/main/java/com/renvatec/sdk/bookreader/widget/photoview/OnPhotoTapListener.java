package com.renvatec.sdk.bookreader.widget.photoview;

import android.widget.ImageView;

/**
 * A callback to be invoked when the user performs a single tap operation
 * on a {@link ImageView} (so basically this is like {@link android.view.View.OnClickListener}).
 */
public interface OnPhotoTapListener {

    /**
     * A callback to receive where the user taps on the displayed bitmap of a {@link ImageView}.
     *
     * @param view ImageView the user tapped.
     * @param x    Horizontal position of the touch within the displayed bitmap, as a fraction of its width.
     * @param y    Vertical position of the touch within the displayed bitmap, as a fraction of its height.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
