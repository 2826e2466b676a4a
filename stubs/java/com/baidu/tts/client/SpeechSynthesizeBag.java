// Stand-in for Baidu TTS's SpeechSynthesizeBag (com.baidu.tts.client), part of the Baidu TTS
// stand-in (see SpeechSynthesizer): one text to speak and the utterance id its callbacks carry.
package com.baidu.tts.client;

public class SpeechSynthesizeBag {

    String mText;
    String mUtteranceId;

    public SpeechSynthesizeBag() {
    }

    public void setText(String _text) {
        mText = _text;
    }

    public void setUtteranceId(String _utteranceId) {
        mUtteranceId = _utteranceId;
    }
}
