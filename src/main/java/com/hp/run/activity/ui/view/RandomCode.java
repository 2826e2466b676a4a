/*
 * Produces a captcha image and remembers its text. createBitmap draws a fresh random code onto a
 * new bitmap, and getCode returns that text for comparing with what the user typed. There is one
 * shared instance holding the last code, so each createBitmap call replaces the answer that every
 * caller of getCode sees.
 */
package com.hp.run.activity.ui.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：每次 createBitmap 生成新的随机验证码并画到图片上，getCode 返回最近一次生成的验证码
 */
public class RandomCode {

    private static final char[] CHARS = {
            '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'm', 'n', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'
    };

    private static final int CODE_LENGTH = 4;
    private static final int LINE_COUNT = 4;
    private static final int WIDTH = 240;
    private static final int HEIGHT = 90;
    private static final int FONT_SIZE = 56;
    private static final int PADDING_LEFT = 20;
    private static final int CHAR_SPACE = 52;

    /**
     * Created lazily by getInstance, whose lock makes concurrent first calls receive the same
     * object.
     */
    private static RandomCode sInstance;

    private final Random mRandom = new Random();
    private String mCode;

    private RandomCode() {
    }

    public static synchronized RandomCode getInstance() {
        if (sInstance == null) {
            sInstance = new RandomCode();
        }
        return sInstance;
    }

    /**
     * 生成新的验证码并返回画有该验证码的图片
     */
    public Bitmap createBitmap() {
        mCode = createCode();

        // The bitmap is a fixed 240 × 90 pixels, whatever the screen density.
        Bitmap _bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas _canvas = new Canvas(_bitmap);
        _canvas.drawColor(Color.WHITE);

        Paint _paint = new Paint();
        _paint.setAntiAlias(true);
        _paint.setTextSize(FONT_SIZE);
        for (int i = 0; i < mCode.length(); i++) {
            _paint.setColor(randomColor());
            _paint.setFakeBoldText(mRandom.nextBoolean());
            // Skew ranges from -0.5 to 0.5 in steps of 0.1.
            _paint.setTextSkewX(mRandom.nextInt(11) / 10f - 0.5f);
            // The fourth character (i = 3) starts between 176 and 185 px, since each character is
            // shifted right by 0 to 9 px.
            float _x = PADDING_LEFT + i * CHAR_SPACE + mRandom.nextInt(10);
            // The baseline sits near 45 + 18.7 = 63.7 px and is moved by -7 to +7 px.
            float _y = HEIGHT / 2f + FONT_SIZE / 3f + mRandom.nextInt(15) - 7;
            _canvas.drawText(String.valueOf(mCode.charAt(i)), _x, _y, _paint);
        }

        // 干扰线
        _paint.setTextSkewX(0);
        _paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            _paint.setColor(randomColor());
            _canvas.drawLine(mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT),
                    mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), _paint);
        }
        return _bitmap;
    }

    /**
     * 最近一次 createBitmap 生成的验证码，尚未生成时为 null
     */
    public String getCode() {
        return mCode;
    }

    private String createCode() {
        StringBuilder _sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            _sb.append(CHARS[mRandom.nextInt(CHARS.length)]);
        }
        return _sb.toString();
    }

    private int randomColor() {
        // Components stay below 200, so text and lines remain darker than the white background.
        return Color.rgb(mRandom.nextInt(200), mRandom.nextInt(200), mRandom.nextInt(200));
    }
}
