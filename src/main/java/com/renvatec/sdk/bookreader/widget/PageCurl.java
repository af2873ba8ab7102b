/*
 * Paints a page-curl transition from two bitmap snapshots instead of drawing its children. accept
 * takes the snapshots from the left and right click-read views through their drawing cache.
 * setState, driven by a pager transformer, picks foreground or background mode, moves the snapshot
 * between slots when that mode flips, and stores the curl amount in mPercent. draw turns mPercent
 * into a shifted right page, a dimmed and clipped left page and a squeezed curl strip, each with a
 * gradient shadow. dispatchTouchEvent passes each event to the children followed by a cancel, and
 * sorts the gesture into horizontal or vertical.
 */
package com.renvatec.sdk.bookreader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

public class PageCurl extends FrameLayout implements Consumer<Boolean> {

    /**
     * Colour matrix for the dimmed left page: each RGB channel is scaled by 0.55 and raised by 80,
     * so 255 becomes about 220 and 0 becomes 80, while alpha is cut to a fifth.
     */
    private static final float[] colorMatrixArray = new float[]{
            0.55f, 0, 0, 0, 80.0f,
            0, 0.55f, 0, 0, 80.0f,
            0, 0, 0.55f, 0, 80.0f,
            0, 0, 0, 0.2f, 0};

    private static final String TAG = "PageCurl";
    private static final boolean DEBUG = false;

    /**
     * Static and shared by all instances, which is why draw sets their bounds right before each
     * draw call.
     */
    private static final GradientDrawable shadowLeft, shadowRight, shadowCurlRight;

    static {

        //夹角超过180° 左侧阴影
        int[] gradientColors1 = {0x00CECECE, 0x804D4D4D};
        // Transparent at the left and half-opaque grey at the right, so it darkens toward the
        // right edge of the visible left page.
        shadowLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors1);
        shadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        //夹角超过180° 右侧阴影
        shadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, gradientColors1);
        // shadowRight uses the same colours from right to left, so it is darkest at the left edge
        // of the under page it covers.
        shadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);


        //卷边 右边
        int[] gradientColors3 = {0x00333333, 0x01333333, 0x03333333, 0x07FFFFFF, 0x63333333};
        // Five-stop gradient laid over the leftmost shadowWidthCurl pixels of the curl strip.
        shadowCurlRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors3);
        shadowCurlRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    /**
     * True when the transformer reports this page right of centre; it picks the draw formula and
     * the snapshot slot setState fills.
     */
    private boolean mIsForeground;
    /**
     * One minus the percent given to setState; at zero or below draw paints nothing.
     */
    private float mPercent;
    private float multi;
    /**
     * Reused for every bitmap draw, and setState reads whatever transform the last draw left in
     * it.
     */
    private final Matrix mMatrix = new Matrix();
    private ClickReadPhotoView leftClickReadView;
    /**
     * Snapshot of leftClickReadView; null until accept copies it, and cleared or moved by
     * setState.
     */
    private Bitmap leftBitmap;
    private ClickReadPhotoView rightClickReadView;
    private Bitmap rightBitmap;
    private float startX = 0, startY = 0;
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    private static final int STATE_DEFAULT = 0;
    private static final int STATE_HORIZONTAL = -1;
    private static final int STATE_VERTICAL = 1;
    /**
     * Gesture direction for the current touch: reset on ACTION_DOWN and fixed by the first move
     * that passes touchSlop.
     */
    private int state = STATE_DEFAULT;
    /**
     * False only for a horizontal swipe that began within 67dp of the edge on its half of the
     * view; true for every other move.
     */
    private boolean parentCanConsumer = false;

    final private Paint paint = new Paint();
    private final Paint mPaint;
    private final Rect mBackRect;

    public PageCurl(@NonNull Context context) {
        this(context, null);
    }

    public PageCurl(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageCurl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xffeeeeee);
        paint.setTextSize(16);
        // Shadow widths are fixed from dp at construction, so 30dp at density 2 gives 60px.
        shadowWidthLeft = dp2px(context, 30);
        shadowWidthRight = dp2px(context, 30);
        shadowWidthCurl = dp2px(context, 20);


        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(colorMatrixArray);
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        mPaint = new Paint();
        // mPaint carries the dimming filter and is used only when drawing the left bitmap and its
        // curl strip.
        mPaint.setColorFilter(colorMatrixColorFilter);
        mBackRect = new Rect();
    }

    static int dp2px(Context context, float dp) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel: 30dp at density
        // 2.75 gives 82.5 + 0.5, so 83.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    //本次事件的滑动轨迹都不传递给PageView
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A copy of the event with its action set to cancel is dispatched right after the real
        // one, so the children see each gesture cut off at once.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        boolean result = super.dispatchTouchEvent(ev);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        findConsumerContainer((ViewGroup) getParent());
        // Direction tracking runs only when no child handled the event.
        if (!result) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = ev.getX();
                    startY = ev.getY();
                    state = STATE_DEFAULT;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = Math.abs(ev.getX() - startX);
                    float y = Math.abs(ev.getY() - startY);
                    // With touchSlop 16, a move of 30 across and 10 down marks the gesture
                    // horizontal, 10 across and 30 down marks it vertical, and once set the state
                    // holds until the next ACTION_DOWN.
                    if (state == STATE_DEFAULT) {
                        //动态判断此次滑动是 水平还是垂直滑动 防止页面内部有ScrollView时 同时纵向滑动
                        if (x > touchSlop && x > y) {
                            state = STATE_HORIZONTAL;
                        } else if (y > touchSlop && y > x) {
                            state = STATE_VERTICAL;
                        }
                    }

                    float dp67 = dp2px(getContext(), 67);
                    boolean b = false;
                    if (state == STATE_HORIZONTAL) {
                        // A start on the right half counts as an edge swipe within 67dp of the
                        // right edge; a start on the left half, within 67dp of the left edge.
                        if (startX > getWidth() / 2f) {
                            b = startX > getWidth() - dp67;
                        } else {
                            b = startX < dp67;
                        }
                    }
                    parentCanConsumer = !b;
                    break;
            }
        }
        return result;
    }

    private void findConsumerContainer(ViewGroup parent) {
    }

    /**
     * Copies the view's drawing cache into a separate bitmap, because the cache itself is
     * destroyed before returning.
     */
    private Bitmap createBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();
        Bitmap result = null;
        // If the cache is null or the copy throws, the exception is dropped and null is returned,
        // so accept tries again on its next call.
        try {
            result = Bitmap.createBitmap(drawingCache);
        } catch (Exception ignored) {

        }
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return result;
    }

    /**
     * The Boolean argument is ignored; only an empty slot is filled, so an existing snapshot stays
     * until setState clears it.
     */
    @Override
    public void accept(Boolean aBoolean) {
        if (leftClickReadView != null && leftBitmap == null) {
            leftBitmap = createBitmap(leftClickReadView);
        }
        if (rightClickReadView != null && rightBitmap == null) {
            rightBitmap = createBitmap(rightClickReadView);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private final int shadowWidthLeft;
    private final int shadowWidthRight;
    private final int shadowWidthCurl;

    /**
     * super.draw is not called, so the children are never painted here; nothing appears until both
     * snapshots exist.
     */
    @Override
    public void draw(Canvas canvas) {
        if (leftBitmap == null || rightBitmap == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();


        // mPercent reaches 0 when setState is given a percent of 1.
        if (mPercent <= 0) {
            return;
        }
        int radius = (int) (width * 0.7f);
        // 前景的宽度
        float foreWidth;
        // 卷曲长度
        float foreCurl;
        // 卷曲宽度
        float foreCurlWidth;
        // 底层的宽度
        int underWidth;
        // The curl radius is 70% of the width. With width 1000 (radius 700) and mPercent 0.2:
        // foreWidth 200, foreCurl √(200·1200) ≈ 490, foreCurlWidth ≈ 490·200/500 ≈ 196, underWidth
        // 4, so the right bitmap starts at x 996 and the visible left page ends at 604.
        if (mIsForeground) {
            foreWidth = width * mPercent;
            foreCurl = (float) Math.sqrt(foreWidth * (2 * radius - foreWidth));
            foreCurlWidth = foreCurl * foreWidth / (radius - foreWidth);
            underWidth = (int) (foreWidth - foreCurlWidth);
        } else {
            // With width 1000, foreCurl ≈ 632 and foreWidth ≈ −406 + mPercent, giving
            // widthVisiblePage ≈ 1638 and underWidth ≈ −174: the dimmed left page fills the view
            // and the right bitmap lies past the right edge.
            foreCurl = (float) Math.sqrt(2 * width * radius - width * width);
            foreWidth = radius - radius * width / foreCurl + mPercent;
            foreCurlWidth = foreCurl * foreWidth / (radius - foreWidth);
            underWidth = (int) (foreWidth - foreCurlWidth);
        }

        // Shifting by width − underWidth leaves only the right bitmap's leftmost underWidth pixels
        // on screen, with shadowRight starting at that edge.
        mMatrix.setTranslate(width - underWidth, 0);
        canvas.drawBitmap(rightBitmap, mMatrix, null);
        shadowRight.setBounds(width - underWidth, 0, width - underWidth + shadowWidthRight, height);
        shadowRight.draw(canvas);
        canvas.save();
        int widthVisiblePage = (int) (width - foreWidth - foreCurlWidth);
        mBackRect.set(0, 0, widthVisiblePage, height);
        canvas.clipRect(mBackRect);
        mMatrix.reset();
        canvas.drawBitmap(leftBitmap, mMatrix, mPaint);
        shadowLeft.setBounds(widthVisiblePage - shadowWidthLeft, 0, widthVisiblePage, height);
        shadowLeft.draw(canvas);
        canvas.restore();

        shadowCurlRight.setBounds(widthVisiblePage, 0, widthVisiblePage + shadowWidthCurl, height);
        canvas.save();
        mBackRect.set(widthVisiblePage, 0, (int) (widthVisiblePage + foreCurlWidth), height);
        canvas.clipRect(mBackRect);
        // The strip redraws the left bitmap squeezed by cos(foreCurl / width), pivoting at x =
        // 2·width − radius, then shifted to widthVisiblePage and clipped to foreCurlWidth; in the
        // foreground example cos(0.49) ≈ 0.88.
        mMatrix.setScale((float) Math.cos(foreCurl / width), 1, width - (radius - width), height);
        mMatrix.postTranslate(widthVisiblePage, 0);
        canvas.drawBitmap(leftBitmap, mMatrix, mPaint);
        shadowCurlRight.draw(canvas);
        canvas.restore();
    }

    public void setState(boolean isForeground, float percent) {
        // Child 0 must be a GridLayout, or this cast throws.
        GridLayout gridLayout = (GridLayout) getChildAt(0);
        // On a mode change both click-read views are reset, and the snapshot moves slot: entering
        // foreground the left one becomes the right one, leaving it the right becomes the left;
        // the bitmap it replaces is recycled and the emptied slot waits for accept.
        if (mIsForeground != isForeground) {
            if (leftClickReadView != null) {
                leftClickReadView.resetToNormal();
            }
            if (rightClickReadView != null) {
                rightClickReadView.resetToNormal();
            }
            mIsForeground = isForeground;
            if (mIsForeground) {
                if (rightBitmap != null) {
                    rightBitmap.recycle();
                }
                rightBitmap = leftBitmap;
                leftBitmap = null;
            } else {
                if (leftBitmap != null) {
                    leftBitmap.recycle();
                }
                leftBitmap = rightBitmap;
                rightBitmap = null;
            }
        }
        // Inverted so percent 0 gives mPercent 1 and percent 1 gives 0. The vertical offset below
        // is taken from mMatrix as the last draw left it.
        mPercent = 1 - percent;
        postInvalidate();
//        手动从底部向上推
//        该方式不会对误触点击产生事件
        gridLayout.setY(-mMatrix.mapRadius(getWidth() - gridLayout.getWidth() * percent * 2));
    }
}
