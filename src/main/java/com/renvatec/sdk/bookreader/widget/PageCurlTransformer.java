/*
 * Maps each ViewPager2 page position onto a PageCurl state: pages from one slot left up to centre
 * get background mode with percent −position, pages right of centre get foreground mode.
 */
package com.renvatec.sdk.bookreader.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class PageCurlTransformer implements ViewPager2.PageTransformer {
    @Override
    public void transformPage(@NonNull View page, float position) {
        // Pages more than one slot to the left keep their last state; every page must be a
        // PageCurl.
        if (position < -1) {
            return;
        }
        PageCurl pageCurl = (PageCurl) page;
        if (position <= 0 && position >= -1) {
            pageCurl.setState(false, -position);
        } else if (position <= 1) {
            pageCurl.setState(true, 1 - position);
        } else {
            // Percent −1 makes mPercent 2 for pages beyond one slot right.
            pageCurl.setState(true, -1);
        }
    }
}
