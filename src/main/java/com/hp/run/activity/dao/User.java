/*
 * Reads and writes the signed-in user's settings and profile in Android SharedPreferences through
 * one shared User object. Some accessors call the inherited helpers (getString, putLong, clear and
 * so on). Others open AppUtils.getSharedPreferenceUser() themselves, edit it and call apply().
 * Every accessor catches its own exceptions, either printing them or passing them to
 * ExceptionHandler, so a failed read yields null, 0, false or the caller's default, and a failed
 * write is lost. setPaoliIndex also raises the paoliValueGet flag, and logOut calls the inherited
 * clear().
 */
package com.hp.run.activity.dao;

import android.content.SharedPreferences;

import com.hp.run.activity.app.AppUtils;
import com.hp.run.activity.engine.exception.ExceptionHandler;

/*
 * “User”类用来存取用户相关数据
 */
public class User extends SpBase {
    /**
     * The single shared instance, created on the first getSharedInstance call and returned on
     * every later one.
     */
    protected static User mInstance = null;

    /**
     * The only way to obtain a User, because the constructor is private; it returns null only if
     * creating the instance throws.
     */
    public static User getSharedInstance() {
        try {
            if (mInstance == null) {
                mInstance = new User();
            }

            return mInstance;
        } catch (Exception _e) {
            _e.printStackTrace();
        }

        return null;
    }

    private User() {

    }

    /**
     * Overrides the base class hook so that it returns the user preference store from AppUtils.
     */
    @Override
    protected SharedPreferences getSharedPreferences() {
        return AppUtils.getSharedPreferenceUser();
    }

    /**
     * Reads the string stored under "ticket" and returns null if the helper throws.
     */
    public String getmTicket() {
        try {
            return getString("ticket");
        } catch (Exception _e) {
            _e.printStackTrace();
        }

        return null;
    }

    public void setmTicket(String m_ticket) {
        try {
            putString("ticket", m_ticket);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * Returns the value stored under "userId", or 0 if reading it throws.
     */
    public long getUserId() {
        try {
            long result = getLong("userId");
            return result;
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return 0;
    }

    /**
     * Stores the id under "userId"; a failure is only printed, so the caller is not told.
     */
    public void setUserId(Long userId) {
        try {
            putLong("userId", userId);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    public String getPhoneNo() {
        try {
            return getString("phoneNo");
        } catch (Exception _e) {
            _e.printStackTrace();
        }

        return null;
    }

    public void setPhoneNo(String phoneNo) {
        try {
            putString("phoneNo", phoneNo);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * The flag is stored under the key "bTicketValidityPeriod", which getUserInfoSeted reads back;
     * setValidity and getValidity use the different key "ticketValidityPeriod".
     */
    public void setUserInfoSeted(Boolean isUserInfoSeted) {
        try {
            putBoolean("bTicketValidityPeriod", isUserInfoSeted);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Starts from false, so a missing key and a failed read both report false.
     */
    public boolean getUserInfoSeted() {
        boolean isUserInfoSeted = false;
        try {
            isUserInfoSeted = getBoolean("bTicketValidityPeriod", false);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return isUserInfoSeted;
    }

    /**
     * Takes a period in seconds and stores an absolute expiry time in epoch milliseconds: with
     * validityPeriod 7200 and the clock at 1,000,000 ms, it stores 1,000,000 + 7200 × 1000 =
     * 8,200,000.
     */
    public void setValidity(long validityPeriod) {
        try {
            long currentTime = System.currentTimeMillis();
            long expirationTime = currentTime + validityPeriod * 1000;
            putLong("ticketValidityPeriod", expirationTime);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * Returns the stored expiry in epoch milliseconds, or 0 when none is stored or the read fails;
     * comparing it with System.currentTimeMillis() shows whether the period set by setValidity has
     * passed.
     */
    public Long getValidity() {
        Long i = 0L;
        try {
            i = getLong("ticketValidityPeriod", 0L);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return i;
    }

    /**
     * True only after setPaoliIndex or setPaoliIndexGet has run, which separates a real stored
     * index of 0 from the 0 that getPaoliIndex falls back to on failure.
     */
    public boolean isPaoliIndexGet() {
        boolean iReturn = false;
        try {
            iReturn = getBoolean("paoliValueGet", iReturn);
        } catch (Exception _e) {
            _e.printStackTrace();
        }

        return iReturn;
    }

    /**
     * Sets the flag to true; no method in this class writes false to it.
     */
    public void setPaoliIndexGet() {
        try {
            putBoolean("paoliValueGet", true);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Returns 0 when the read throws, so a 0 result alone does not prove an index was stored.
     */
    public int getPaoliIndex() {
        int iReturn = 0;
        try {
            iReturn = getInt("paoliValue");
        } catch (Exception _e) {
            _e.printStackTrace();
        }

        return iReturn;
    }

    /**
     * Writes the value before the flag, so if putInt throws, the flag keeps its previous state.
     */
    public void setPaoliIndex(int paoliIndex) {
        try {
            putInt("paoliValue", paoliIndex);
            setPaoliIndexGet();
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * Stores the flag under "recordGet"; this class has no reader for it.
     */
    public void setRecordGet(boolean planSet) {
        try {
            putBoolean("recordGet", planSet);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Exceptions go to ExceptionHandler and are not rethrown, so callers cannot tell whether
     * clearing succeeded.
     */
    public void logOut() {
        try {
            clear();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 绑定手机
     *
     * @param bindPhone 手机号
     */
    public void setBindPhone(String bindPhone) {
        try {
            putString("bindPhone_key", bindPhone);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * The argument is the default returned when "bindPhone_key" is absent, but if the helper
     * throws, the method returns null instead of that default.
     */
    public String getBindPhone(String bindPhone) {
        try {
            return getString("bindPhone_key", bindPhone);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes straight to the AppUtils user store and drops the value without notice if that store
     * is null; apply() updates the in-memory copy at once and writes to disk in the background.
     */
    public void putHmTargetResult(String value) {
        try {
            SharedPreferences sp = AppUtils.getSharedPreferenceUser();

            if (sp == null) {
                return;
            }

            SharedPreferences.Editor editor = sp.edit();

            editor.putString("hmTargetResult", value);

            editor.apply();
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * Returns defaultValue when the store is null, the key is absent or the read throws.
     */
    public String getHmTargetResult(String defaultValue) {
        try {
            SharedPreferences sp = AppUtils.getSharedPreferenceUser();

            if (sp == null) {
                return defaultValue;
            }

            String value = sp.getString("hmTargetResult", defaultValue);

            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    /**
     * Follows the same pattern as putHmTargetResult, using the key "wmTargetResult".
     */
    public void putWmTargetResult(String value) {
        try {
            SharedPreferences sp = AppUtils.getSharedPreferenceUser();

            if (sp == null) {
                return;
            }

            SharedPreferences.Editor editor = sp.edit();

            editor.putString("wmTargetResult", value);

            editor.apply();
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * Has the same fallbacks as getHmTargetResult, reading "wmTargetResult".
     */
    public String getWmTargetResult(String defaultValue) {
        try {
            SharedPreferences sp = AppUtils.getSharedPreferenceUser();

            if (sp == null) {
                return defaultValue;
            }

            String value = sp.getString("wmTargetResult", defaultValue);

            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    /**
     * 用户头像
     *
     * @param hmHead 头像
     */
    public void putStringHeadKey(String hmHead) {
        try {
            SharedPreferences sp = AppUtils.getSharedPreferenceUser();

            if (sp == null) {
                return;
            }

            SharedPreferences.Editor editor = sp.edit();

            // getStringHeadKey reads this key back directly from the same store.
            editor.putString("head_key", hmHead);

            editor.apply();
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * Falls back to defaultValue when the store is null, the key is missing or the read fails.
     */
    public String getStringHeadKey(String defaultValue) {
        try {
            SharedPreferences sp = AppUtils.getSharedPreferenceUser();

            if (sp == null) {
                return defaultValue;
            }

            String value = sp.getString("head_key", defaultValue);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 设置用户昵称
     *
     * @param nickName 昵称
     */
    public void setUserNickName(String nickName) {
        try {
            // The write goes through the inherited putString, while getUserNickName reads the same
            // "nickName" key straight from the AppUtils store.
            putString("nickName", nickName);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * 获取用户昵称
     */
    public String getUserNickName(String defaultValue) {
        try {
            // A null store returns the caller's default without reading anything.
            SharedPreferences sp = AppUtils.getSharedPreferenceUser();
            if (sp == null) {
                return defaultValue;
            }
            String value = sp.getString("nickName", defaultValue);
            return value;
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 设置用户性别
     *
     * @param gender 性别
     */
    public void setGender(int gender) {
        try {
            // Stored as an int under "gender"; getGender reads it back directly with the caller's
            // default.
            putInt("gender", gender);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * 获取用户性别
     */
    public int getGender(int defaultValue) {
        try {
            // A null store or a failed read yields defaultValue.
            SharedPreferences sp = AppUtils.getSharedPreferenceUser();
            if (sp == null) {
                return defaultValue;
            }
            int value = sp.getInt("gender", defaultValue);
            return value;
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 设置生日
     *
     * @param birthday 生日
     */
    public void setBirthday(String birthday) {
        try {
            putString("birthday_key", birthday);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * Like getBindPhone, the default applies when the key is absent, but a thrown exception yields
     * null.
     */
    public String getBirthday(String defaultBirthday) {
        try {
            return getString("birthday_key", defaultBirthday);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return null;
    }

    /**
     * 身高
     */
    public void setHeight(int height) {
        try {
            // Stored as an int under "height_key"; getHeight reads it back directly from the
            // AppUtils store.
            putInt("height_key", height);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    public int getHeight(int defaultHeight) {
        try {
            SharedPreferences sp = AppUtils.getSharedPreferenceUser();

            if (sp == null) {
                return defaultHeight;
            }
            int value = sp.getInt("height_key", defaultHeight);
            return value;
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return defaultHeight;
    }

    /**
     * 体重
     */
    public void setWeight(int weight) {
        try {
            // Stored as an int under "weight_key"; getWeight reads it back directly.
            putInt("weight_key", weight);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * Returns defaultWeight when the store is null, the key is missing or the read throws.
     */
    public int getWeight(int defaultWeight) {
        try {
            SharedPreferences sp = AppUtils.getSharedPreferenceUser();

            if (sp == null) {
                return defaultWeight;
            }

            int value = sp.getInt("weight_key", defaultWeight);
            return value;

        } catch (Exception _e) {
            _e.printStackTrace();
        }

        return defaultWeight;
    }

    /**
     * Stores the float under "paoliDistance" in the AppUtils store and skips the write if that
     * store is null.
     */
    public void putStringDistance(float value) {
        try {
            SharedPreferences sp = AppUtils.getSharedPreferenceUser();

            if (sp == null) {
                return;
            }

            SharedPreferences.Editor editor = sp.edit();

            editor.putFloat("paoliDistance", value);

            editor.apply();
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }

    }

    /**
     * Reads the float back under "paoliDistance", falling back to defaultValue on a null store, a
     * missing key or an exception.
     */
    public float getStringDistance(float defaultValue) {
        try {
            SharedPreferences sp = AppUtils.getSharedPreferenceUser();

            if (sp == null) {
                return defaultValue;
            }

            float value = sp.getFloat("paoliDistance", defaultValue);

            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    /**
     * Stores the string under "paoliTime" and skips the write if the store is null.
     */
    public void putStringTime(String value) {
        try {
            SharedPreferences sp = AppUtils.getSharedPreferenceUser();

            if (sp == null) {
                return;
            }

            SharedPreferences.Editor editor = sp.edit();

            editor.putString("paoliTime", value);

            editor.apply();
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * Falls back to defaultValue on a null store, a missing key or a failed read.
     */
    public String getStringTime(String defaultValue) {
        try {
            SharedPreferences sp = AppUtils.getSharedPreferenceUser();

            if (sp == null) {
                return defaultValue;
            }

            String value = sp.getString("paoliTime", defaultValue);

            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }
}
