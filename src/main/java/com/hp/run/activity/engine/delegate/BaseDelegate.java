/*
 * Marker interface with no methods; it bounds EngineBase's delegate type parameter.
 */
package com.hp.run.activity.engine.delegate;

public interface BaseDelegate {

}
