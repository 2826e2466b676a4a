// Stand-in for Baidu TTS's TtsMode (com.baidu.tts.client), part of the Baidu TTS stand-in (see
// SpeechSynthesizer). EngineSpeech names only MIX (online synthesis with an offline fallback).
package com.baidu.tts.client;

public enum TtsMode {
    MIX
}
