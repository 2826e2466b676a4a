/*
 * Speech callbacks for playback finishing or failing and for authorization results.
 */
package com.hp.run.activity.engine.delegate;

public interface EngineSpeechDelegate extends BaseDelegate {
    public void onSpeechFinished();

    public void onSpeechFailure();

    public void onAuthorizationSuccess();

    public void onAuthorizationFailure();
}
