/*
 * Shows a JPush notification's alert text in a CustomUpdateVersionDialog and, when the
 * notification's extra JSON carries a URL, offers to open it in ActivityWeb. initData pulls the
 * alert and the extras JSON from the intent. initView chooses the dialog's button layout by
 * whether a URL was found, and wires both buttons to dismiss the dialog and finish this activity.
 */
package com.hp.run.activity.activity.pages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.ui.view.CustomUpdateVersionDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹出推送自定义提示和跳转页面.
 */
public class JpushDialogActivity extends AppBaseActivity {
    private Bundle mBundle;
    private String mMessage;
    private String mExtra;
    private String mWebViewUrl;

    @Override
    protected void initData(Bundle savedInstanceState) {
        mBundle = this.getIntent().getExtras();
        if (mBundle == null) {
            return;
        }
        mMessage = mBundle.getString(JPushInterface.EXTRA_ALERT);
        mExtra = mBundle.getString(JPushInterface.EXTRA_EXTRA);
        JSONObject srcObject;
        try {
            // Null extras parse as an empty object, so optString returns "" and the no-URL layout
            // is used; malformed JSON throws, is caught and leaves mWebViewUrl null, with the same
            // result.
            srcObject = new JSONObject(mExtra == null ? "{}" : mExtra);
            mWebViewUrl = srcObject.optString("Url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        final CustomUpdateVersionDialog customJpushDialog = new CustomUpdateVersionDialog(this, R.style.view_update_version_dialog);
        // Without a URL, the confirm label goes in the third argument of setText, and with one, in
        // the fifth; the dialog decides which button each slot labels.
        if (mWebViewUrl == null || mWebViewUrl.equals("")) {
            customJpushDialog.setText(getResources().getString(R.string.activity_jpush_dialog_title), mMessage, getResources()
                    .getString(R.string.activity_jpush_dialog_title_sure), null, null);
        } else {
            customJpushDialog.setText(getResources().getString(R.string.activity_jpush_dialog_title), mMessage, null, null, getResources()
                    .getString(R.string.activity_jpush_dialog_title_sure));
        }
        customJpushDialog.show();
        customJpushDialog.setNegativeOnclick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                customJpushDialog.dismiss();
                JpushDialogActivity.this.finish();
            }
        });
        // Opens the URL in ActivityWeb under its URL extra key, then finishes so this dialog
        // activity does not stay behind it.
        customJpushDialog.setPositiveOnclick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(JpushDialogActivity.this, ActivityWeb.class);
                intent.putExtra("ActivityWebUrlToLoad", mWebViewUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                JpushDialogActivity.this.startActivity(intent);
                customJpushDialog.dismiss();
                JpushDialogActivity.this.finish();
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
    }
}
