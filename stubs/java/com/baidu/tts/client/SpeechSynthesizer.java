// Plain stand-in for Baidu's speech synthesizer (com.baidu.tts.client.SpeechSynthesizer), which no
// registry serves. Written from EngineSpeech, its only caller. EngineSpeech runs the SDK's licence
// check, auth(TtsMode.MIX) with the app id "YOUR_APP_ID", and stays silent when it fails. That
// check stays in force: this stand-in has no licence for any app id, so auth refuses as the
// service does for an unregistered app id (AuthInfo.isSuccess() false, with a TtsError detail),
// initTts then fails, and speak on the never-initialised engine reports onError to the listener
// (later, on the main thread) instead of speaking. There is no key or setting that passes.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.auth.TtsError;

public class SpeechSynthesizer {

    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "mix_mode_default";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_AUDIO_ENCODE = "audio_encode";
    public static final String AUDIO_ENCODE_AMR = "amr";
    public static final String PARAM_AUDIO_RATE = "audio_rate";
    public static final String AUDIO_BITRATE_AMR_15K85 = "amr_15k85";

    /** Result of a call that failed because the engine was never initialised. */
    private static final int ERROR_NOT_INITIALISED = -1;

    private static SpeechSynthesizer sInstance;

    private SpeechSynthesizerListener mListener;
    private String mAppId;
    private int mUtteranceCount;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (sInstance == null) {
            sInstance = new SpeechSynthesizer();
        }
        return sInstance;
    }

    public void setContext(Context _context) {
    }

    public int setSpeechSynthesizerListener(SpeechSynthesizerListener _listener) {
        mListener = _listener;
        return 0;
    }

    public int setAppId(String _appId) {
        mAppId = _appId;
        return 0;
    }

    /** Synthesis settings; they matter only to an engine that passed the licence check. */
    public int setParam(String _key, String _value) {
        return 0;
    }

    /** The licence check. No app id holds a licence here, so it is refused. */
    public AuthInfo auth(TtsMode _mode) {
        return new AuthInfo(new TtsError("authentication failed for " + _mode
                + ": app id \"" + mAppId + "\" is not registered"));
    }

    /** Starts the engine, which needs a licence check that passed: none has, so it fails. */
    public int initTts(TtsMode _mode) {
        return ERROR_NOT_INITIALISED;
    }

    public int speak(String _text) {
        return failUtterance(String.valueOf(mUtteranceCount++));
    }

    public int speak(SpeechSynthesizeBag _bag) {
        return failUtterance(_bag.mUtteranceId);
    }

    /** The engine was never initialised, so every utterance ends in onError. */
    private int failUtterance(final String _utteranceId) {
        final SpeechSynthesizerListener _listener = mListener;
        if (_listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    _listener.onError(_utteranceId, new SpeechError(ERROR_NOT_INITIALISED,
                            "the engine is not initialised: the licence check has not passed"));
                }
            });
        }
        return ERROR_NOT_INITIALISED;
    }

    /** Stops what is being spoken; the engine speaks nothing, so there is nothing to stop. */
    public int stop() {
        return 0;
    }

    public int release() {
        mListener = null;
        return 0;
    }
}
