// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework), part of the ShareSDK stand-in (see
// Platform): the signed-in account of one platform, as EngineWechatLogin reads it. Empty until
// Platform.showUser signs an account in; removeAccount empties it again.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    static final String KEY_TOKEN = "token";
    static final String KEY_USER_ID = "userID";
    static final String KEY_USER_NAME = "nickname";
    static final String KEY_USER_GENDER = "gender";
    static final String KEY_USER_ICON = "icon";

    private final HashMap<String, String> mValues = new HashMap<String, String>();

    PlatformDb() {
    }

    /** A value of the account by key, e.g. "unionid"; null when the account has none. */
    public synchronized String get(String _key) {
        return mValues.get(_key);
    }

    synchronized void put(String _key, String _value) {
        if (_value == null) {
            mValues.remove(_key);
        } else {
            mValues.put(_key, _value);
        }
    }

    synchronized void clear() {
        mValues.clear();
    }

    public String getToken() {
        return get(KEY_TOKEN);
    }

    public String getUserId() {
        return get(KEY_USER_ID);
    }

    public String getUserName() {
        return get(KEY_USER_NAME);
    }

    public String getUserGender() {
        return get(KEY_USER_GENDER);
    }

    public String getUserIcon() {
        return get(KEY_USER_ICON);
    }
}
