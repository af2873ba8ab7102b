package com.renvatec.sdk.bookreader.widget.photoview;

import android.widget.ImageView;

/**
 * A callback to be invoked when the ImageView is tapped with a single
 * tap outside the displayed bitmap.
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive where the user taps on a ImageView. You will only receive a callback if
     * the user taps on the ImageView outside the displayed bitmap. If the user taps inside the bitmap
     * then  {@link OnPhotoTapListener#onPhotoTap(ImageView, float, float)} will be called.
     *
     * @param view ImageView the user tapped.
     * @param x Location of the touch relative to the left of the ImageView.
     * @param y Location of the touch relative to the top of the ImageView.
     */
    void onOutsidePhotoTap(ImageView view, float x, float y);
}
