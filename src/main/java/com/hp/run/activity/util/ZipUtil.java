package com.hp.run.activity.util;

import android.util.Base64;

import com.hp.run.activity.engine.exception.ExceptionHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Compresses text into a form that can be kept in a TEXT column and sent in JSON: GZIP of the
 * UTF-8 bytes, then Base64 on one line. uncompress is the inverse. Null input, or input that
 * cannot be decoded, gives null.
 */
public class ZipUtil {

    private static final String CHARSET = "UTF-8";

    public static String compress(String _str) {
        if (_str == null) {
            return null;
        }
        try {
            ByteArrayOutputStream _out = new ByteArrayOutputStream();
            GZIPOutputStream _gzip = new GZIPOutputStream(_out);
            try {
                _gzip.write(_str.getBytes(CHARSET));
            } finally {
                _gzip.close();
            }
            return Base64.encodeToString(_out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    public static String uncompress(String _str) {
        if (_str == null) {
            return null;
        }
        try {
            byte[] _compressed = Base64.decode(_str, Base64.NO_WRAP);
            GZIPInputStream _gzip = new GZIPInputStream(new ByteArrayInputStream(_compressed));
            ByteArrayOutputStream _out = new ByteArrayOutputStream();
            try {
                byte[] _buffer = new byte[1024];
                int _count;
                while ((_count = _gzip.read(_buffer)) >= 0) {
                    _out.write(_buffer, 0, _count);
                }
            } finally {
                _gzip.close();
            }
            return _out.toString(CHARSET);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }
}
