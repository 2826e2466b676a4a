// Stand-in for the error Baidu TTS's AuthInfo carries (com.baidu.tts.auth), part of the Baidu TTS
// stand-in (see com.baidu.tts.client.SpeechSynthesizer). EngineSpeech logs getDetailMessage().
package com.baidu.tts.auth;

public class TtsError {

    private final String mDetailMessage;

    public TtsError(String _detailMessage) {
        mDetailMessage = _detailMessage;
    }

    public String getDetailMessage() {
        return mDetailMessage;
    }
}
