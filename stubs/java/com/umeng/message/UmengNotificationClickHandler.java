// Stand-in for Umeng push's UmengNotificationClickHandler (com.umeng.message), part of the Umeng
// push stand-in (see PushAgent). SRApplication subclasses it and overrides dealWithCustomAction;
// PushAgent keeps the instance, and a tapped notification with a custom action runs it.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public UmengNotificationClickHandler() {
    }

    /** Runs when a notification whose action is custom is tapped; nothing unless overridden. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
