// Small working replacement for MobTech's SMS verification SDK (cn.smssdk.SMSSDK), which no
// registry serves and whose service cannot be reached from here. Written from
// EnginePhoneVerification.
//
// getVerificationCode(country, phone) makes a random 4-digit code for that number and "sends" it:
// the code is written to the log (tag "SMSSDK") and to the system property
// "smssdk.code.<country>.<phone>", where a run or a test reads it back, e.g.
//   System.getProperty("smssdk.code.86.13800138000")
// A new request replaces the number's earlier code. submitVerificationCode(country, phone, code)
// accepts the code issued for that number once, answering a HashMap of "phone" and "country";
// any other code gets RESULT_ERROR with a Throwable whose message is JSON with a "detail" to
// show. Registered handlers hear every outcome later, on the main thread.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final String TAG = "SMSSDK";
    private static final String PROPERTY_CODE_PREFIX = "smssdk.code.";

    private static final List<EventHandler> sHandlers = new CopyOnWriteArrayList<EventHandler>();
    /** The code last issued for each "<country>.<phone>" and not yet used. */
    private static final HashMap<String, String> sIssuedCodes = new HashMap<String, String>();
    private static final SecureRandom sRandom = new SecureRandom();

    private SMSSDK() {
    }

    public static void registerEventHandler(EventHandler _handler) {
        if (_handler != null && !sHandlers.contains(_handler)) {
            sHandlers.add(_handler);
        }
    }

    public static void unregisterEventHandler(EventHandler _handler) {
        sHandlers.remove(_handler);
    }

    public static void getVerificationCode(String _country, String _phone) {
        String _key = _country + "." + _phone;
        String _code = String.format(Locale.US, "%04d", sRandom.nextInt(10000));
        synchronized (sIssuedCodes) {
            sIssuedCodes.put(_key, _code);
        }
        System.setProperty(PROPERTY_CODE_PREFIX + _key, _code);
        Log.i(TAG, "verification code for +" + _country + " " + _phone + ": " + _code);
        afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    public static void submitVerificationCode(String _country, String _phone, String _code) {
        String _key = _country + "." + _phone;
        boolean _accepted;
        synchronized (sIssuedCodes) {
            String _issued = sIssuedCodes.get(_key);
            _accepted = _issued != null && _issued.equals(_code);
            if (_accepted) {
                sIssuedCodes.remove(_key);
            }
        }
        if (_accepted) {
            HashMap<String, Object> _data = new HashMap<String, Object>();
            _data.put("phone", _phone);
            _data.put("country", _country);
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, _data);
        } else {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"detail\":\"The verification code is wrong.\"}"));
        }
    }

    private static void afterEvent(final int _event, final int _result, final Object _data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler _handler : sHandlers) {
                    _handler.afterEvent(_event, _result, _data);
                }
            }
        });
    }
}
