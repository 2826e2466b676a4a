/*
 * Methodless callback type, present only so an engine can be typed with it.
 */
package com.hp.run.activity.engine.delegate;

public interface EnginePlanStartDelegate extends BaseDelegate {

}
