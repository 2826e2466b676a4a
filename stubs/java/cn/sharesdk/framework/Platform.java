// Plain stand-in for ShareSDK's Platform (cn.sharesdk.framework); ShareSDK is served by no
// registry. Written from EngineWechatLogin (WeChat sign-in) and ActivityActionList /
// ActivityRecordDetailNew (image sharing). The only platforms are WeChat's (Wechat,
// WechatMoments), and which WeChat account is "on the phone" comes from system properties:
//   sharesdk.wechat.userid   the WeChat user id (none set = WeChat is not installed)
//   sharesdk.wechat.unionid  the union id (optional)
//   sharesdk.wechat.nickname the nickname (optional)
// showUser(null) signs that account in and answers onComplete(ACTION_USER_INFOR) with getDb()
// filled, or onError with WechatClientNotExistException when no account is set. share() of an
// image answers onComplete when the image file exists, else onError. Listeners hear the outcome
// later, on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

    public static final String PROPERTY_WECHAT_USER_ID = "sharesdk.wechat.userid";
    public static final String PROPERTY_WECHAT_UNION_ID = "sharesdk.wechat.unionid";
    public static final String PROPERTY_WECHAT_NICKNAME = "sharesdk.wechat.nickname";

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_IMAGE = 2;

    /** What to share: an image file, given by its path. */
    public static class ShareParams {
        private String mImagePath;
        private int mShareType;

        public ShareParams() {
        }

        public void setImagePath(String _imagePath) {
            mImagePath = _imagePath;
        }

        public void setShareType(int _shareType) {
            mShareType = _shareType;
        }
    }

    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    protected Platform() {
    }

    /** True while an account is signed in. */
    public boolean isAuthValid() {
        return mDb.getToken() != null;
    }

    /** Signs the account out; the next showUser signs in afresh. */
    public void removeAccount(boolean _removeCookie) {
        mDb.clear();
    }

    /** Whether to use the WeChat client's sign-in; the stand-in signs in one way only. */
    public void SSOSetting(boolean _disable) {
    }

    public void setPlatformActionListener(PlatformActionListener _listener) {
        mListener = _listener;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    /**
     * Signs in the WeChat account the system properties name and answers with its user info. Only
     * the signed-in user's own info is served, whatever _account says (the app passes null).
     */
    public void showUser(String _account) {
        String _userId = System.getProperty(PROPERTY_WECHAT_USER_ID);
        if (_userId == null || _userId.length() == 0) {
            notifyError(ACTION_USER_INFOR, new WechatClientNotExistException());
            return;
        }
        String _unionId = System.getProperty(PROPERTY_WECHAT_UNION_ID);
        String _nickname = System.getProperty(PROPERTY_WECHAT_NICKNAME);

        mDb.clear();
        mDb.put(PlatformDb.KEY_USER_ID, _userId);
        mDb.put("unionid", _unionId);
        mDb.put(PlatformDb.KEY_USER_NAME, _nickname);
        mDb.put(PlatformDb.KEY_TOKEN, UUID.randomUUID().toString());

        HashMap<String, Object> _res = new HashMap<String, Object>();
        _res.put("openid", _userId);
        _res.put("unionid", _unionId);
        _res.put("nickname", _nickname);
        notifyComplete(ACTION_USER_INFOR, _res);
    }

    /** Shares an image file: complete when the file exists, an error otherwise. */
    public void share(ShareParams _params) {
        String _path = _params == null ? null : _params.mImagePath;
        if (_params == null || _params.mShareType != SHARE_IMAGE || _path == null
                || !new File(_path).isFile()) {
            notifyError(ACTION_SHARE, new FileNotFoundException("no image to share: " + _path));
            return;
        }
        notifyComplete(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void notifyComplete(final int _action, final HashMap<String, Object> _res) {
        final PlatformActionListener _listener = mListener;
        if (_listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                _listener.onComplete(Platform.this, _action, _res);
            }
        });
    }

    private void notifyError(final int _action, final Throwable _t) {
        final PlatformActionListener _listener = mListener;
        if (_listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                _listener.onError(Platform.this, _action, _t);
            }
        });
    }
}
