package com.hp.run.activity.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;

/**
 * Measure util class.
 */
public final class MeasureUtil {

    /**
     * Dp to px.
     * @param _context Context.
     * @param _dp Density-independent pixel.
     * @return Pixel.
     */
    public static int dpToPx(Context _context, float _dp) {
        if (_context == null) {
            return 0;
        }
        // Density is the scale factor from dp to px. For example, density 2.0 turns 10dp into
        // 20px.
        float scale = _context.getResources().getDisplayMetrics().density;
        return Math.round(_dp *scale);
    }

    /**
     * Px to dp.
     * @param _context Context.
     * @param _px Pixel.
     * @return Density-independent pixel.
     */
    public static int pxToDp(Context _context, float _px) {
        if (_context == null) {
            return 0;
        }
        float scale = _context.getResources().getDisplayMetrics().density;
        // The result is rounded to the nearest whole dp. For example, at density 3.0, 10px gives
        // 3.33, which rounds to 3dp.
        return Math.round(_px / scale);
    }

    /**
     * Measure text width.
     * @param _paint Paint.
     * @param _text String.
     * @return text width.
     */
    public static float measureTextWidth(Paint _paint, String _text) {
        // Null or empty text measures as zero without consulting the paint.
        if (_paint == null || TextUtils.isEmpty(_text)) {
            return 0.0f;
        }
        return _paint.measureText(_text);
    }

    /**
     * Measure text height.
     * @param _paint Paint.
     * @return text height.
     */
    public static int measureTextHeight(Paint _paint) {
        if (_paint == null) {
            return 0;
        }
        Paint.FontMetrics fm = _paint.getFontMetrics();
        // Top to bottom spans the font's largest glyph extents, so this is taller than ascent to
        // descent. Ceil keeps glyphs from being clipped.
        return (int) Math.ceil(fm.bottom - fm.top);
    }
}
