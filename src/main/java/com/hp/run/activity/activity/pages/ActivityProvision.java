/*
 * Shows a read-only text screen: initView inflates the layout, binds the text view and sets up a
 * navigation bar whose right control is hidden and whose left button closes the screen, and
 * loadData then fills the text with the asset file returned by ReadAsset. initData does nothing,
 * so the content comes only from the bundled asset.
 */
package com.hp.run.activity.activity.pages;

import android.os.Bundle;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.ui.delegate.NaviViewDelegate;
import com.hp.run.activity.ui.view.NavigationView;

import java.io.InputStream;

public class ActivityProvision extends AppBaseActivity implements NaviViewDelegate {
    //导航
    protected NavigationView mNavigationView;
    //服务文本内容框
    protected TextView mTextViewProvision;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Any failure while inflating or finding views is only printed, which can leave the fields
        // null for loadData.
        try {
            setContentView(R.layout.activity_provision);
            mTextViewProvision = (TextView) findViewById(R.id.activity_provision_text);
            mNavigationView = (NavigationView) findViewById(R.id.activity_provision_navigation);
            if (mNavigationView != null) {
                mNavigationView.setRightControllerVisible(false);
                mNavigationView.setTitle(getResources().getString(R.string.activity_provision_title));
                mNavigationView.setDelegate(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        if (mNavigationView != null) {
            mTextViewProvision.setText(ReadAsset());
        }
    }

    //从asset中读取server协议文件
    public String ReadAsset() {
        // Sizes the buffer from available(), fills it with a single read and decodes the bytes as
        // UTF-8; any exception goes to ExceptionHandler and null is returned instead of text.
        String content;
        try {
            InputStream is;
            is = getAssets().open("server2.txt");
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            content = new String(buffer, "UTF-8");
            return content;
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return null;
    }

    @Override
    public void onLeftItemClick() {
        finish();
    }

    @Override
    public void onRightItemClick() {

    }

    @Override
    public void onMiddleItemClick() {

    }
}
