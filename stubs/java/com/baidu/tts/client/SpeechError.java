// Stand-in for Baidu TTS's SpeechError (com.baidu.tts.client), part of the Baidu TTS stand-in (see
// SpeechSynthesizer): the error a listener's onError receives. EngineSpeech only logs it.
package com.baidu.tts.client;

public class SpeechError {

    public int code;
    public String description;

    public SpeechError(int _code, String _description) {
        code = _code;
        description = _description;
    }

    @Override
    public String toString() {
        return "(" + code + ")" + description;
    }
}
