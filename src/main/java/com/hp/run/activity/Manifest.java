/*
 * Holds the app's JPush message permission name as a string constant.
 */
package com.hp.run.activity;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.hp.run.activity.permission.JPUSH_MESSAGE";
    }
}
