/*
 * Shows a pushed message's content in a CustomUpdateVersionDialog and, when a custom string is
 * present, offers to open that string as a URL in ActivityWeb. initData reads both extras, and
 * initView picks the button layout and wires both buttons to dismiss the dialog and finish this
 * activity.
 */
package com.hp.run.activity.activity.pages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.ui.view.CustomUpdateVersionDialog;

/**
 * 弹出推送自定义提示和跳转页面.
 */
public class UMDialogActivity extends AppBaseActivity {
    private Bundle mBundle;
    private String mUMContent;
    private String mUMCustom;
    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no extras, both strings stay null, so initView takes the single-confirm layout with
        // null content.
        mBundle = this.getIntent().getExtras();
        if (mBundle == null) {
            return;
        }
        mUMContent = mBundle.getString("UMUM_PUSH_CONTENT");
        mUMCustom = mBundle.getString("UMUM_PUSH_CUSTOM");
     
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        final CustomUpdateVersionDialog customUMDialog = new CustomUpdateVersionDialog(this, R.style.view_update_version_dialog);

        // A null or whitespace-only custom string, or null content, selects the first layout; for
        // example, a custom string of three spaces trims to empty and takes that branch.
        if (mUMCustom == null || mUMCustom.trim().isEmpty() || mUMContent==null) {
            customUMDialog.setText(getResources().getString(R.string.activity_jpush_dialog_title), mUMContent, getResources()
                    .getString(R.string.activity_jpush_dialog_title_sure), null, null);
        } else {
            customUMDialog.setText(getResources().getString(R.string.activity_jpush_dialog_title), mUMContent, null, null, getResources()
                    .getString(R.string.activity_jpush_dialog_title_sure));
        }
        customUMDialog.show();
        customUMDialog.setNegativeOnclick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                customUMDialog.dismiss();
                UMDialogActivity.this.finish();
            }
        });
        customUMDialog.setPositiveOnclick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UMDialogActivity.this, ActivityWeb.class);
                // The custom string is passed untrimmed as the URL that ActivityWeb loads.
                intent.putExtra("ActivityWebUrlToLoad", mUMCustom);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UMDialogActivity.this.startActivity(intent);
                customUMDialog.dismiss();
                UMDialogActivity.this.finish();
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
    }
}
