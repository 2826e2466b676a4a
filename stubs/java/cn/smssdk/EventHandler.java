// Stand-in for SMSSDK's EventHandler (cn.smssdk), part of the SMSSDK replacement (see SMSSDK).
// EnginePhoneVerification subclasses it and overrides afterEvent.
package cn.smssdk;

public class EventHandler {

    public EventHandler() {
    }

    /** Told the outcome of each request: the event, RESULT_COMPLETE or RESULT_ERROR, and data. */
    public void afterEvent(int event, int result, Object data) {
    }
}
