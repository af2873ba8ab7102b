/*
 * Turns GestureDetector tap callbacks into calls on a PhotoViewAttacher, reading its listener
 * fields and scale methods directly. A confirmed single tap fires the click listener, then the
 * view tap listeners, then either the photo-tap or the outside-photo-tap listener. A double tap
 * steps the scale from medium to maximum to minimum.
 */
package com.renvatec.sdk.bookreader.widget.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A implementation of {@link android.view.GestureDetector.OnDoubleTapListener} that provide default implements.
 */
public class DefaultOnDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    private PhotoViewAttacher attacher;

    /**
     * Default constructor
     *
     * @param photoViewAttacher PhotoViewAttacher to bind to
     */
    public DefaultOnDoubleTapListener(PhotoViewAttacher photoViewAttacher) {
        this.attacher = photoViewAttacher;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The click listener fires first on every confirmed single tap, whatever the view tap
        // listeners return.
        if (this.attacher.mOnClickListener != null) {
            this.attacher.mOnClickListener.onClick(this.attacher.mImageView);
        }
        final RectF displayRect = this.attacher.getDisplayRect();
        final float x = e.getX(), y = e.getY();

        // Listeners run from last to first and stop at the first that returns true; null entries
        // are skipped.
        for (int i = attacher.mViewTapListenerList.size() - 1; i >= 0; i--) {
            OnViewTapListener viewTapListener = attacher.mViewTapListenerList.get(i);
            if (viewTapListener != null) {
                if (viewTapListener.onViewTap(this.attacher.mImageView, x, y)) {
                    break;
                }
            }
        }
        // With no display rect, neither photo listener is called and false is returned.
        if (null != displayRect) {
            // Check to see if the user tapped on the photo
            if (displayRect.contains(x, y)) {

                // Gives the tap as a fraction of the displayed photo: left 100, width 400 and x
                // 300 give 0.5.
                float xResult = (x - displayRect.left)
                        / displayRect.width();
                float yResult = (y - displayRect.top)
                        / displayRect.height();


                if (this.attacher.mPhotoTapListener != null) {
                    this.attacher.mPhotoTapListener.onPhotoTap(this.attacher.mImageView, xResult, yResult);
                }
                // True is returned only for taps inside the photo.
                return true;
            } else {
                if (attacher.mOutsidePhotoTapListener != null) {
                    attacher.mOutsidePhotoTapListener.onOutsidePhotoTap(attacher.mImageView, x, y);
                }
            }
        }
        return false;
    }

    /**
     * 双击放大
     * change x = 0 --> maxX
     * change x > maxX --> 0
     */
    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        // Any exception from the attacher is swallowed, and the tap is still reported as handled.
        try {
            float scale = this.attacher.getScale();
            float x = ev.getX();
            float y = ev.getY();
            //如果X<=0 双击后图片会出现一个位移X变为maxX 系统自动进行位移不同边界无法进行控制
            if (x <= 0) {
                x = 1;
            }
            // With minimum 1, medium 1.75 and maximum 3: scale 1 goes to 1.75, scale 2 goes to 3,
            // and scale 3 goes back to 1.
            if (scale < this.attacher.getMediumScale()) {
                this.attacher.setScale(this.attacher.getMediumScale(), x
                        , y, true);
            } else if (scale >= this.attacher.getMediumScale() && scale < this.attacher.getMaximumScale()) {
                this.attacher.setScale(this.attacher.getMaximumScale(), x, y, true);
            } else {
                // The zoom transition duration is set to 600 before zooming out; this method does
                // not restore it.
                this.attacher.setZoomTransitionDuration(600);
                this.attacher.setScale(this.attacher.getMinimumScale(), x, y, true);
            }

        } catch (Exception ignored) {

        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Wait for the confirmed onDoubleTap() instead
        return false;
    }
}
