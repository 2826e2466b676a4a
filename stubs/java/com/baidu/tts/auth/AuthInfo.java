// Stand-in for Baidu TTS's AuthInfo (com.baidu.tts.auth), part of the Baidu TTS stand-in (see
// com.baidu.tts.client.SpeechSynthesizer): the outcome of the licence check. EngineSpeech reads
// isSuccess() and, on a refusal, getTtsError().
package com.baidu.tts.auth;

public class AuthInfo {

    private final TtsError mTtsError;

    /** A refusal for the given reason; null means the check passed. */
    public AuthInfo(TtsError _ttsError) {
        mTtsError = _ttsError;
    }

    public boolean isSuccess() {
        return mTtsError == null;
    }

    public TtsError getTtsError() {
        return mTtsError;
    }
}
