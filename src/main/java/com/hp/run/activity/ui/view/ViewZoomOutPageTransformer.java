package com.hp.run.activity.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shows the pages beside the current one smaller and fainter, so they peek in at the left and
 * right while the current page stays full size.
 */
public class ViewZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    private static final float MIN_ALPHA = 0.5f;

    /**
     * position is the page's offset from the current one: 0 for the current page, -1 and 1 for
     * its neighbours. Pages further away get the smallest scale and alpha.
     */
    @Override
    public void transformPage(View page, float position) {
        if (page == null) {
            return;
        }
        float _offset = Math.min(Math.abs(position), 1f);
        float _scale = Math.max(MIN_SCALE, 1 - _offset * (1 - MIN_SCALE));
        page.setScaleX(_scale);
        page.setScaleY(_scale);
        page.setAlpha(MIN_ALPHA + (_scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
