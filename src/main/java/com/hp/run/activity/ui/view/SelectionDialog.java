/*
 * A thin AlertDialog subclass whose three protected constructors forward unchanged to AlertDialog,
 * so only subclasses or classes in this package can create it.
 */
package com.hp.run.activity.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SelectionDialog extends AlertDialog {

	protected SelectionDialog(Context context) {
		super(context);
	}

	protected SelectionDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	protected SelectionDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

}
