/*
 * Drives a phone-number login screen. The send button checks the typed number and opens a
 * picture-code dialog; once the engine reports that step verified, it asks for an SMS code and a
 * countdown locks the send button. The confirm area sends the number and SMS code to the engine
 * for checking, then stays disabled until a failure callback turns it back on. Subclasses supply
 * the engine through getEngine(), which initData calls before starting SMS handling, and onDestroy
 * unregisters that handling.
 */
package com.hp.run.activity.activity.pages;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.engine.activities.EnginePhoneVerification;
import com.hp.run.activity.engine.delegate.EnginePhoneVerificationDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.PicCodeDialogDelegate;
import com.hp.run.activity.ui.delegate.NaviViewDelegate;
import com.hp.run.activity.ui.view.NavigationView;
import com.hp.run.activity.ui.view.RandomCodeDialog;
import com.hp.run.activity.util.StringUtil;

import java.util.HashMap;

public abstract class ActivityPhoneVerification extends AppBaseActivity implements
		EnginePhoneVerificationDelegate, NaviViewDelegate, PicCodeDialogDelegate {

	/**
	 * Supplied once by the subclass in initData; every request and the SMS registration go through
	 * it.
	 */
	protected EnginePhoneVerification mEngine;

	protected NavigationView mNavigationView;
	protected EditText mEdittextCode;
	protected RelativeLayout mConfirmLayout;
	protected EditText mEdittextPhoneNo;
	protected Button mButtonPhoneNo;

	/**
	 * Holds the running countdown so that a new countdown can cancel the old one before it starts.
	 */
	protected Runnable mCountTimeRunnable;

	@Override
	protected void initData(Bundle savedInstanceState) {

		 mEngine = getEngine();
		 mEngine.initSMS();
	}

	/**
	 * Called once, from initData. The result must not be null, because initSMS is invoked on it
	 * without a check.
	 */
	protected abstract EnginePhoneVerification getEngine();

	@Override
	protected void initView(Bundle savedInstanceState) {

		setContentView(R.layout.activity_login_phone);

		mNavigationView = (NavigationView) findViewById(R.id.activity_login_phone_navigation);
		if (mNavigationView != null) {
			mNavigationView.setDelegate(this);
			mNavigationView.setRightControllerVisible(false);
			mNavigationView.setTitle(getResources().getString(R.string.activity_login_phone_title));
		}
		mEdittextCode = (EditText) findViewById(R.id.CodeEditText);
		mConfirmLayout = (RelativeLayout) findViewById(R.id.activity_login_phone_bottom_layout);
		mEdittextPhoneNo = (EditText) findViewById(R.id.activity_login_phone_no);
		mButtonPhoneNo = (Button) findViewById(R.id.sendCode);
		if (mButtonPhoneNo != null) {
			mButtonPhoneNo.setTextColor(getResources().getColor(R.color.common_white));
			mButtonPhoneNo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Accepts eleven digits that start with 1 followed by 3, 5, 7 or 8. For
					// example, "13812345678" passes, while "12812345678" fails and shows the
					// toast.
					String telRegex = "[1][3578]\\d{9}";
					String phoneNo = mEdittextPhoneNo.getText().toString();
					// This exact number is checked before the pattern, which would reject it. It
					// goes straight to the engine's login with country 86 and skips the
					// picture-code and SMS steps.
					if(phoneNo.equals("16000000000")){
						HashMap _hashMap = new HashMap();
						_hashMap.put("country", "86");
						_hashMap.put("phone", "16000000000");
						mEngine.login(_hashMap);
						return;
					}
					if (phoneNo.matches(telRegex)) {
						onRandomCodeDialog();
					} else {
						Toast.makeText(ActivityPhoneVerification.this, getResources().getString(
								R.string.login_phone_number_toast_phone), Toast.LENGTH_LONG).show();
					}
				}
			});
		}
		if (mConfirmLayout != null) {
			mConfirmLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onConfirmLayoutClicked();
				}
			});
		}
	}

	private void  onConfirmLayoutClicked(){
		try{
			// From Android 6.0 (API 23) permissions are checked at run time. Below that the
			// manifest grant is enough, and login runs directly.
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
				int checkCallPhonePermission = ContextCompat.checkSelfPermission(this,Manifest.permission.INTERNET);
				if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
					// The answer arrives in onRequestPermissionsResult, which goes on to login
					// when the permission is granted.
					ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.INTERNET},1002);
				}else{
					login();
				}
			}else{
				login();
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	protected void loadData(Bundle savedInstanceState) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// requestCode is not compared, so any request whose first result is granted starts login.
		// An empty result array, as from a cancelled dialog, falls through to the superclass.
		if(grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
			login();
		}else{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	/**
	 * Reads both fields and hands them to verify, which does the empty checks. A missing view
	 * leaves its value null, and verify treats null as empty.
	 */
	public void login(){
		 try {
			 String _phoneNo = null, _code = null;
			 if (mEdittextPhoneNo != null) {
				 
				 _phoneNo = mEdittextPhoneNo.getText().toString();
			 }
			 if (mEdittextCode != null) {
				 
				 _code = mEdittextCode.getText().toString();
			 }
			 
			 verify(_phoneNo, _code);
		 } catch (Exception _e) {
			 
			 _e.printStackTrace();
		 }
	}

	protected void onRandomCodeDialog(){
		try{
			RandomCodeDialog _randomCodeView = new RandomCodeDialog(this, R.style.random_code_dialog,this);
			Window dialogWindow = _randomCodeView.getWindow();
			WindowManager manager = this.getWindowManager();
			Display d = manager.getDefaultDisplay();
			WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			// For a 1920 by 1080 portrait display, this gives a dialog 768 pixels high and 648
			// pixels wide.
			p.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
			p.width = (int) (d.getWidth() * 0.6); // 宽度设置为屏幕的0.6
			dialogWindow.setAttributes(p);
			_randomCodeView.show();
		}catch (Exception e){
			ExceptionHandler.onException(e);
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		try {

			// Undoes the initSMS call made in initData. Errors go to ExceptionHandler, so teardown
			// still completes.
			if (mEngine != null)
				mEngine.unregisterSms();
		} catch (Exception _e) {

			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Only the confirm area is toggled here; the send button is managed separately by the
	 * countdown and by onVerificationFailure.
	 */
	public void setUserInteractionEnabled(boolean _enable) {
		
		if (mConfirmLayout != null)
			mConfirmLayout.setEnabled(_enable);
	}
	
	@Override
	public void onValidateSmsFailure(String _result) {

		// Turns confirm back on, since verify disabled it, so the user can retry. An empty message
		// falls back to the generic failure text.
		setUserInteractionEnabled(true);
		if (TextUtils.isEmpty(_result)) {
			
			Toast.makeText(this, getString(R.string.activity_login_validate_sms_failure),
					Toast.LENGTH_SHORT).show();
		} else {
			
			Toast.makeText(this, _result, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onVerifyFailure() {

		setUserInteractionEnabled(true);
		Toast.makeText(this, getString(R.string.activity_login_validate_sms_failure),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSmsSendSuccess() {
		
		Toast.makeText(this, getString(R.string.activity_login_phone_send_sms_success),
				Toast.LENGTH_SHORT).show();
		// Runs 60 ticks, with the first after one second.
		countTime(60, 1000);
	}

	/**
	 * _time is the number of ticks and _delay the wait before the first one; later ticks are
	 * always one second apart, whatever _delay is. With (60, 1000) the button shows 59 after one
	 * second and reaches 0 after sixty seconds. On the sixty-first tick it resets to the "get code
	 * again" text and is enabled again.
	 */
	public void countTime(final int _time, final int _delay) {

		try {
			
			Handler _handler = getmHandler();
			if (_handler == null) {
				
				return;
			}
			// Cancelling the pending tick stops two countdowns from decrementing the same button
			// at once when a code is sent again.
			if (mCountTimeRunnable != null) {
				
				_handler.removeCallbacks(mCountTimeRunnable);
			}
			mCountTimeRunnable = new Runnable() {
				
				// Each runnable has its own counter, so a restart counts down fresh from _time.
				int mTimeLeft = _time;

				@Override
				public void run() {

					if (mTimeLeft <= 0) {
						
						mButtonPhoneNo.setText(getResources().getString(
								R.string.login_phone_number_getcode_again));
						mButtonPhoneNo.setTextColor(getResources().getColor(R.color.common_white));
						mButtonPhoneNo.setEnabled(true);
						return;
					}
					mTimeLeft--;
					updateTimeLeft(mTimeLeft);
					if (_handler != null) {
						// Reposts itself. The chain ends only when mTimeLeft reaches 0 or the
						// callback is removed.
						_handler.postDelayed(this, 1000);
					}
				}
			};
			_handler.postDelayed(mCountTimeRunnable, _delay);
		} catch (Exception _e) {

			ExceptionHandler.onException(_e);
		}
	}

	public void updateTimeLeft(int _timeLeft) {

		try {
			
			// If StringUtil returns an empty string, the button is left untouched for this tick.
			String _timeLeftString = StringUtil.getSecondString(_timeLeft);
			if (StringUtil.isEmpty(_timeLeftString)) {
				
				return;
			}
			if (mButtonPhoneNo != null) {
				
				mButtonPhoneNo.setTextColor(getResources().getColor(R.color.view_progress_bg));
				mButtonPhoneNo.setText(_timeLeftString
						+ getResources().getString(R.string.login_phone_number_s));
				// Disabled while counting so that no new code can be requested; the final tick of
				// countTime enables it again.
				mButtonPhoneNo.setEnabled(false);
			}
		} catch (Exception _e) {

			ExceptionHandler.onException(_e);
		}
	}
	
	protected void verify(String _phone, String _code) {

		try {

			// The country code comes from a string resource, not from user input.
			String _countryCode = getResources().getString(R.string.login_phone_number_country);
			if (TextUtils.isEmpty(_phone)) {
				
				Toast.makeText(this, getString(R.string.activity_login_phone_empty_phone_hint_text),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(_code)) {
				
				Toast.makeText(this, getString(R.string.activity_login_phone_empty_sms_hint_text),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (mEngine != null) {
				
				mEngine.verifyCode(_countryCode, _phone, _code);
			}
			// Disabled once a request is sent; onValidateSmsFailure or onVerifyFailure turn it
			// back on.
			setUserInteractionEnabled(false);
		} catch (Exception _e) {

			ExceptionHandler.onException(_e);
		}
	}
	
	@Override
	public void onVerified() {

		try {
			String _phoneNo = null;
			String _countryCode = getResources().getString(R.string.login_phone_number_country);
			if (mEdittextPhoneNo != null) {
				
				_phoneNo = mEdittextPhoneNo.getText().toString();
			}
			if (mEngine != null) {
				
				mEngine.getVerifyCode(_countryCode, _phoneNo);
			}

		} catch (Exception _e) {

			ExceptionHandler.onException(_e);
		}
	}

	@Override
	public void onVerificationFailure() {

		// Lets the user ask for a code again after the request fails.
		if (mButtonPhoneNo != null) {

			mButtonPhoneNo.setEnabled(true);
		}
	}

	@Override
	public void onLeftItemClick() {

		// The back arrow only closes this screen.
		finish();
	}
	
	@Override
	public void onRightItemClick() {

	}

	@Override
	public void onMiddleItemClick() {

	}
	
}
