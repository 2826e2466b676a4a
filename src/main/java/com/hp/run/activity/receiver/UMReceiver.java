/*
 * Opens UMDialogActivity with all of the broadcast's extras when the broadcast carries the
 * matching action string. Broadcasts with any other action are ignored.
 */
package com.hp.run.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hp.run.activity.activity.pages.UMDialogActivity;

public class UMReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		String ASTR_Action = intent.getAction();
		if(ASTR_Action.equals("com.hp.run.activity.UMReceiver")){
			openNotification(context,extras);
		}
	}

	/**
	 * 完成消息打开时所进行的操作
	 */
	private void openNotification(Context ACT_Context, Bundle extras) {
		
		Intent intent = new Intent();
		intent.setClass(ACT_Context, UMDialogActivity.class);
		intent.putExtras(extras);
		// A receiver's context is not an activity, so the new-task flag is needed to start an
		// activity from it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ACT_Context.startActivity(intent);
	}
}
