/*
 * Enumerates timer states: unknown, paused, started and stopped.
 */
package com.hp.run.activity.common;

public enum TimeState {

    TIME_UNKNOWN,
    TIME_PAUSED,
    TIME_STARTED,
    TIME_STOPED

}
