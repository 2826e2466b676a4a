/*
 * Activity page that lists records and lets the user share an image to WeChat friends or Moments
 * from a bottom popup. initData builds the adapter and a RecordPresenter, initViews inflates the
 * layout and finds the views, and setupList attaches the adapter to the list. showShareMenu opens
 * the popup for an image path and dims the window. Each share button hands the path to ShareSDK
 * with this activity as listener. Every share result closes the popup, and only a successful share
 * also notifies the presenter.
 */
package com.hp.run.activity.activity.pages;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.hp.run.activity.R;
import com.hp.run.activity.adapter.RecordAdapter;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.business.presenter.RecordPresenter;
import com.hp.run.activity.business.callback.PageCallback;
import com.hp.run.activity.business.util.ErrorLogger;
import com.hp.run.activity.utils.AppLog;
import com.hp.run.activity.ui.delegate.NavigationDelegate;
import com.hp.run.activity.ui.view.NavigationView;

import java.util.HashMap;

/**
 * Acts as ShareSDK result listener, presenter page callback and navigation delegate, so all three
 * kinds of events end up in this one activity.
 */
public class ActivityRecordDetail extends AppBaseActivity
		implements PlatformActionListener, PageCallback, NavigationDelegate {

	/*变量*/
	protected ListView listView;
	protected RecordAdapter adapter;//适配器
	protected RecordPresenter recordPresenter;//记录列表显示
	protected RelativeLayout rootLayout;//根布局

	/**
	 * Replaced each time showSharePopup runs, so cancel, the share callbacks and onDestroy act
	 * only on the most recent popup.
	 */
	protected PopupWindow sharePopup;//弹出框

	protected NavigationView navigationView;//标题

	@Override
	protected void initData(Bundle savedInstanceState) {
		//适配器
		adapter = new RecordAdapter(this);
		//记录列表显示
		if (recordPresenter == null){
			// The null check keeps an existing presenter if initData runs again.
			recordPresenter = new RecordPresenter<>(this,this);
		}
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// A failure here is only printed, which can leave listView or navigationView null; later
		// methods null-check them.
		try {
			//布局
			setContentView(R.layout.activity_activity_record_detail);
			//标题
			navigationView = (NavigationView) findViewById(R.id.common_navigation);
			if (navigationView != null) {
				//显示返回键
				navigationView.setControllerVisible(true);
				//标题文字
				navigationView.setTitle(getResources().getString(R.string.activity_activitydetail_title));
				navigationView.setDelegate(this);
			}
			//根布局
			rootLayout = (RelativeLayout) findViewById(R.id.detail_root_layout);
			if (rootLayout != null){
				// Alpha is on a 0 to 255 scale, so 100 makes the background about 39% opaque.
				rootLayout.getBackground().setAlpha(100);
			}
			//记录列表
			listView = (ListView) findViewById(R.id.detail_listView);


		}catch (Exception exception){
			exception.printStackTrace();
		}
	}

	@Override
	protected void setupList(Bundle savedInstanceState) {
		// If initViews failed to find the list, no adapter is attached and the page stays empty.
		if (listView != null && adapter != null) {
			listView.setAdapter(adapter);
		}
	}

	/*弹出框背景色*/
	public void setWindowAlpha(float alpha) {
		try{
			//设置透窗口背景透明
			final WindowManager.LayoutParams params = getWindow().getAttributes();
			// Window alpha dims the whole activity behind the popup: 0.5f while it shows, 1f to
			// restore.
			params.alpha = alpha;
			getWindow().setAttributes(params);
		} catch (Exception exception) {
			ErrorLogger.log(exception);
		}
	}

	@Override
	public void showShareMenu(final String imagePath) {
		// The navigation view only supplies the window to show in; Gravity.BOTTOM with zero
		// offsets places the popup at the bottom of the screen.
		showSharePopup(navigationView,imagePath);
	}

	/*弹出框*/
	public void showSharePopup(View parentView, final String imagePath){
		try {
			/*弹框文件*/
			//微信好友
			TextView wechatButton = null;
			//微信朋友圈
			TextView momentsButton = null;
			//取消按钮
			TextView cancelButton = null;
			//获取弹框布局
			View popupView = LayoutInflater.from(this).inflate(R.layout.activity_activity_shareitem, null);
			//初始化文件
			if (popupView != null) {
				wechatButton = (TextView) popupView.findViewById(R.id.share_wechat_button);
				momentsButton = (TextView) popupView.findViewById(R.id.share_moments_button);
				cancelButton = (TextView) popupView.findViewById(R.id.share_cancel_button);
			}

			/*创建弹框*/
			//Create a new focusable PopupWindow for the given view, width match_parent and height wrap_content
			sharePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			//弹框
			if (sharePopup != null) {
				//获得焦点
				sharePopup.setFocusable(true);
				//显示位置
				sharePopup.showAtLocation(parentView, Gravity.BOTTOM,0, 0);
				//弹框消失时背景色恢复
				sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Every way of closing the popup, whether cancel, a share result or a
						// touch outside the focusable popup, comes through here and restores full
						// opacity.
						setWindowAlpha(1f);
					}
				});
			}


			//微信好友
			if (wechatButton != null) {
				wechatButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// imagePath is captured from the call that built this popup, so both
						// buttons share the same image.
						shareToWechat(imagePath);
					}
				});
			}
			//微信朋友圈
			if (momentsButton != null) {
				momentsButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareToMoments(imagePath);
					}
				});
			}
			//取消按钮
			if (cancelButton != null) {
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissing triggers the listener above, which undims the window.
						if(sharePopup != null) sharePopup.dismiss();
					}
				});
			}


			//设置背景色
			setWindowAlpha(0.5f);
		}catch (Exception exception){
			ErrorLogger.log(exception);
		}
	}

	@Override
	public void closePage() {
		finish();
	}

	@Override
	public void loadRecords() {
		// Passes this activity as the callback for the loaded records.
		if (null != recordPresenter) recordPresenter.load(this);
	}


	public void shareToWechat(String imagePath) {
		try {
			ShareParams shareParams = new ShareParams();
			Platform plat = ShareSDK.getPlatform(Wechat.NAME);
			if (null != shareParams) {
				shareParams.setImagePath(imagePath);
				// SHARE_IMAGE means only the local image path is sent, with no text or link.
				shareParams.setShareType(Platform.SHARE_IMAGE);
			}

			if (null != plat) {
				// The listener is set on every share so the result comes back to onComplete,
				// onError or onCancel here.
				plat.setPlatformActionListener(this);
				plat.share(shareParams);
			}
	}catch (Exception exception) {
		ErrorLogger.log(exception);
	}
	}

	/**
	 * Same steps as shareToWechat; only the target platform differs.
	 */
	public void shareToMoments(String imagePath) {
		try {
			ShareParams sp = new ShareParams();
			Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);

			if (null != sp) {
				sp.setImagePath(imagePath);
				sp.setShareType(Platform.SHARE_IMAGE);
			}

			if (null != plat) {
				plat.setPlatformActionListener(this);
				plat.share(sp);
			}
	}catch (Exception exception) {
		ErrorLogger.log(exception);
	}
	}

	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
		AppLog.d("onComplete");
		// Only a successful share reaches the presenter; errors and cancels just close the popup.
		if(recordPresenter != null) recordPresenter.onShareComplete();

		if(sharePopup != null) sharePopup.dismiss();
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		AppLog.d("onError");
		if(sharePopup != null) sharePopup.dismiss();
	}

	@Override
	public void onCancel(Platform platform, int i) {
		AppLog.d("onCancel");
		if(sharePopup != null) sharePopup.dismiss();
	}

	@Override
	protected void onDestroy() {
		// Closing a visible popup first keeps it from outliving the activity's window.
		if(sharePopup != null && sharePopup.isShowing()) sharePopup.dismiss();
		// Releases ShareSDK for this context before the base class tears the activity down.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}
}
