/*
 * Run lifecycle stages, from warm-up through ready, started and paused to stopped.
 */
package com.hp.run.activity.model;

public enum RunStage {
    WARM_UP,
    READY_TO_START,
    STARTED,
    PAUSED,
    STOPED
}
