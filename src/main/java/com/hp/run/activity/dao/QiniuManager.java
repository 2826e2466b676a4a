package com.hp.run.activity.dao;

import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

/**
 * 七牛管理器。拼接图片（GIF、BG）、音频、CSV、视频的下载地址。
 */
public class QiniuManager {

    public static String getGifDownloadUrl(String _key) {
        try {
            if (StringUtil.isEmpty(_key)) {
                return null;
            }
            StringBuilder _str = new StringBuilder();
            _str.append("http://");
            _str.append("media.example");
            _str.append("/");
            _str.append(_key);

            return _str.toString();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    public static String getAudioDownloadUrl(String _key) {
        try {
            if (StringUtil.isEmpty(_key)) {
                return null;
            }
            StringBuilder _str = new StringBuilder();
            _str.append("http://");
            _str.append("media.example");
            _str.append("/");
            _str.append(_key);

            return _str.toString();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    public static String getCsvDownloadUrl(String _key) {
        try {
            if (StringUtil.isEmpty(_key)) {
                return null;
            }
            StringBuilder _str = new StringBuilder();
            _str.append("http://");
            _str.append("media.example");
            _str.append("/");
            _str.append(_key);

            return _str.toString();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    public static String getVideoDownloadUrl(String _key) {
        try {
            if (StringUtil.isEmpty(_key)) {
                return null;
            }
            StringBuilder _str = new StringBuilder();
            _str.append("http://");
            _str.append("media.example");
            _str.append("/");
            _str.append(_key);

            return _str.toString();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    /**
     * Only this method uses the image host; every other step matches the media methods, so a new
     * background location means changing this host alone.
     */
    public static String getBgUrl(String _key) {
        try {
            if (StringUtil.isEmpty(_key)) {
                return null;
            }
            StringBuilder _str = new StringBuilder();
            _str.append("http://");
            _str.append("images.example");
            _str.append("/");
            _str.append(_key);

            return _str.toString();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    /**
     * 获取默认的训练计划背景图。
     */
    public static String getDefaultPlanBgUrl() {
        // Because the key is fixed, the result does not depend on any input and follows whatever
        // host getBgUrl uses.
        return getBgUrl("1_hp_2.png");
    }

}
