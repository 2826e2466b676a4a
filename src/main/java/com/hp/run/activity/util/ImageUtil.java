package com.hp.run.activity.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.hp.run.activity.engine.exception.ExceptionHandler;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers. Each returns a new bitmap and leaves its inputs untouched, so callers may
 * recycle the inputs afterwards.
 */
public class ImageUtil {

    /**
     * 压缩后图片的最大体积（KB）
     */
    private static final int MAX_SIZE_KB = 100;

    /**
     * 质量压缩：以JPEG逐步降低质量，直到不大于 MAX_SIZE_KB（最低质量10），再解码为新图片。
     * null 返回 null；失败时返回原图。
     */
    public static Bitmap compBitmap(Bitmap _bitmap) {
        if (_bitmap == null) {
            return null;
        }
        try {
            ByteArrayOutputStream _out = new ByteArrayOutputStream();
            int _quality = 100;
            _bitmap.compress(Bitmap.CompressFormat.JPEG, _quality, _out);
            while (_out.size() / 1024 > MAX_SIZE_KB && _quality > 10) {
                _out.reset();
                _quality -= 10;
                _bitmap.compress(Bitmap.CompressFormat.JPEG, _quality, _out);
            }
            byte[] _bytes = _out.toByteArray();
            Bitmap _result = BitmapFactory.decodeByteArray(_bytes, 0, _bytes.length);
            if (_result != null) {
                return _result;
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return _bitmap;
    }

    /**
     * 圆形头像：取中间的正方形，圆外透明。null 返回 null；失败时返回原图。
     */
    public static Bitmap makeRoundCorner(Bitmap _bitmap) {
        if (_bitmap == null) {
            return null;
        }
        try {
            int _width = _bitmap.getWidth();
            int _height = _bitmap.getHeight();
            int _side = Math.min(_width, _height);
            int _left = (_width - _side) / 2;
            int _top = (_height - _side) / 2;

            Bitmap _result = Bitmap.createBitmap(_side, _side, Bitmap.Config.ARGB_8888);
            Canvas _canvas = new Canvas(_result);
            Paint _paint = new Paint();
            _paint.setAntiAlias(true);
            _canvas.drawARGB(0, 0, 0, 0);
            _paint.setColor(Color.WHITE);
            _canvas.drawCircle(_side / 2f, _side / 2f, _side / 2f, _paint);
            _paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            Rect _src = new Rect(_left, _top, _left + _side, _top + _side);
            Rect _dst = new Rect(0, 0, _side, _side);
            _canvas.drawBitmap(_bitmap, _src, _dst, _paint);
            return _result;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return _bitmap;
    }

    /**
     * 合并二维码：上方为截图，下方居中放二维码，二维码上下各留 _margin 像素，背景为白色。
     * 任一图片为 null 时返回另一张的副本（都为 null 时返回 null）。
     */
    public static Bitmap splitImageVertical(Bitmap _top, Bitmap _bottom, int _margin) {
        try {
            if (_top == null && _bottom == null) {
                return null;
            }
            if (_top == null || _bottom == null) {
                Bitmap _single = _top != null ? _top : _bottom;
                return _single.copy(Bitmap.Config.ARGB_8888, false);
            }
            int _width = Math.max(_top.getWidth(), _bottom.getWidth());
            int _height = _top.getHeight() + _margin + _bottom.getHeight() + _margin;

            Bitmap _result = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888);
            Canvas _canvas = new Canvas(_result);
            _canvas.drawColor(Color.WHITE);
            _canvas.drawBitmap(_top, (_width - _top.getWidth()) / 2f, 0, null);
            _canvas.drawBitmap(_bottom, (_width - _bottom.getWidth()) / 2f, _top.getHeight() + _margin, null);
            return _result;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }
}
