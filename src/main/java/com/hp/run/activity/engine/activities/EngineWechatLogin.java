/*
 * Runs a WeChat sign-in through ShareSDK, then signs in to the app server on a worker, and reports
 * the result to a weakly held delegate on the UI thread. wechatLogin starts authorization with
 * this object as the listener. onComplete reads the user id and union id from the platform DB and
 * passes them to loginToServer. loginToServer fetches a token, logs in, gets a ticket and user
 * info, saves the user id and ticket, and then calls notifyLoginSuccess. Failures are reported
 * through notifyLoginFailure. mWechatLoginSucceed and mLoginToServerProcessing are written from
 * SDK callbacks, the worker and the UI thread, and together they decide isWechatLoginEnabled.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.hp.run.activity.R;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.TicketModel;
import com.hp.run.activity.dao.model.TokenModel;
import com.hp.run.activity.dao.model.UserInfoModel;
import com.hp.run.activity.dao.model.WechatLoginModel;
import com.hp.run.activity.engine.base.EngineLoginBase;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.delegate.EngineWechatLoginDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.Environments;
import com.hp.run.activity.util.SRLog;
import com.hp.run.activity.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 处理微信登录
 */
public class EngineWechatLogin extends EngineLoginBase implements
		PlatformActionListener {
	// 微信登录成功，服务器登录还没开始
	protected boolean mWechatLoginSucceed = false;
	// 登录操作完成，不论成功失败
	@Deprecated
	protected boolean mWechatLoginComplete = true;
	/**
	 * Set true when the worker starts and cleared only inside the UI-thread runnables of
	 * notifyLoginFailure and notifyLoginSuccess; while it is true, isWechatLoginEnabled returns
	 * false.
	 */
	protected boolean mLoginToServerProcessing = false;

	/**
	 * Held weakly, so this engine does not keep the delegate alive; once it is collected,
	 * getDelegate returns null and notifications are dropped.
	 */
	protected WeakReference<EngineWechatLoginDelegate> mDelegate;
	
	/**
	 * Filled from the WeChat user name in onComplete; it is not sent to the server here.
	 */
	protected String mNickName;

	public EngineWechatLogin(Context _context,
			EngineWechatLoginDelegate _delegate) {
		super(_context);
		// setDelegate ignores null, so a null delegate leaves mDelegate null and every
		// notification is skipped.
		setDelegate(_delegate);
	}

	/**********************************************************
	 ************************** 微信登录 ************************
	 *********************************************************/

	/**
	 * 微信登录
	 */
	public void wechatLogin() {
		// 处理异常
		try {
			mWechatLoginSucceed = false;
			mWechatLoginComplete = false;

			Platform _weChat = ShareSDK.getPlatform(Wechat.NAME);
			// An existing valid authorization is removed first, so showUser authorizes again
			// instead of reusing the stored account.
			if (_weChat.isAuthValid()) {
				_weChat.removeAccount(true);
			}
			_weChat.SSOSetting(false); // 设置false表示使用SSO授权方式
			// The listener must be in place before showUser, because results arrive only through
			// onComplete, onError or onCancel on this object.
			_weChat.setPlatformActionListener(this);
			_weChat.showUser(null); // 授权并获取用户信息
		} catch (Exception _e) {
			// A failure here is only logged: the delegate gets no callback, and
			// mWechatLoginComplete stays false.
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * 登录授权成功的回调
	 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Log.d("wechat", "onComplete");
		// Callbacks for any other action are ignored without telling the delegate.
		if (action == Platform.ACTION_USER_INFOR) {
			try {
				// 获取用户资料
				// 获取平台数据DB
				PlatformDb platDB = platform.getDb();
				if (platDB == null) {
					notifyLoginFailure(getContext().getString(
							R.string.activity_login_wechat_login_failure));
					return;
				}

				// 通过DB获取各种数据
				platDB.getToken();
				// These getter calls discard their results; only the later reads are used.
				platDB.getUserGender();
				platDB.getUserIcon();
				platDB.getUserId();
				platDB.getUserName();
				// 获取微信ID，作为登录凭证
				String wechatId = platDB.getUserId();
				SRLog.d("wechat Id : " + wechatId);
				// Read by key from the DB and passed on as is, even if absent.
				String unionId = platDB.get("unionid");
				SRLog.d("unionId : " + unionId);
				String nickName = platDB.getUserName();
				setmNickName(nickName);
				// 微信登录成功
				mWechatLoginSucceed = true;
				mWechatLoginComplete = true;
				// Returns as soon as the server work is queued, so onComplete finishes before the
				// server login does.
				loginToServer(wechatId, unionId);
			} catch (Exception _e) {
				ExceptionHandler.onException(_e);
				notifyLoginFailure(getContext().getString(
						R.string.activity_login_wechat_login_failure));
			}
		}
	}

	/*
	 * 登录授权发生错误的回调
	 */
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		try {
			// 微信登录完成
			mWechatLoginComplete = true;

			String _message;
			// A missing client or unsupported timeline gives the client-unavailable text; any
			// other Throwable, null included, gives the authorize-failure text.
			if (t instanceof WechatClientNotExistException
					|| t instanceof WechatTimelineNotSupportedException) {
				_message = getContext()
						.getString(
								R.string.activity_login_wechat_login_client_inavailable);
			} else {
				_message = getContext()
						.getString(
								R.string.activity_login_wechat_login_authorize_failure);
			}
			notifyLoginFailure(_message);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * 登录授权被取消的回调
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		try {
			// 微信登录完成
			mWechatLoginComplete = true;

			// Cancel reaches the delegate as an ordinary failure, distinguishable only by its
			// message.
			String _message = getContext().getString(
					R.string.activity_login_wechat_login_authorize_cancle);
			notifyLoginFailure(_message);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * 登录至服务器，获取ticket
	 */
	public void loginToServer(final String wechatID, final String unionId) {
		// Resolved once on the calling thread and captured by the worker, so every failure in this
		// attempt shows the same text.
		final String _message = getContext().getString(
				R.string.activity_login_wechat_login_failure);

		try {
			// An empty id ends the attempt before any network call.
			if (StringUtil.isEmpty(wechatID)) {
				notifyLoginFailure(_message);
				return;
			}

			Runnable _runnable = new Runnable() {
				@Override
				public void run() {
					// 处理异常
					try {
						// Set inside the worker, so between loginToServer returning and the worker
						// starting, the flag is still false.
						mLoginToServerProcessing = true;
						// 获取TOKEN，用于登录
						String token = null;
						TokenModel _tokenModel = ServerAccessManager
								.getTokenSync();
						// A failed token fetch is not fatal: token stays null and is still passed
						// to loginWechat.
						if (_tokenModel != null
								&& ServerAccessManager
										.isResultValid(_tokenModel
												.getmErrorCode())) {
							token = _tokenModel.getmToken();
						}

						// 服务器登录
						WechatLoginModel _wechatModel = ServerAccessManager
								.loginWechat(token, wechatID, unionId);
						if (_wechatModel == null) {
							notifyLoginFailure(_message);
							return;
						}

						// 获取ticket
						TicketModel _ticketModel = getTicket(token,
								_wechatModel.getShowId(),
								_wechatModel.getPassword());
						// The ticket request uses the showId and password from the login response.
						// Once a ticket exists, user info is fetched and the user id is saved, and
						// onGetTicketModel runs even if the user info is null.
						if (_ticketModel == null) {
							notifyLoginFailure(_message);
							return;
						}
						
						// 获取用户信息
						UserInfoModel _userInfoModel = getUserInfo(_ticketModel
								.getmTicket());

						// 保存用户id
						saveUserId(_wechatModel);

						// 保存ticket
						onGetTicketModel(_ticketModel, _userInfoModel);
					} catch (Exception _e) {
						ExceptionHandler.onException(_e);
						notifyLoginFailure(_message);
					}
				}
			};
			// Delegate callbacks come back from this work through runOnUiThread.
			ExecutorManager.execute(_runnable);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
			notifyLoginFailure(_message);
		}
	}

	/**
	 * 通知登录失败
	 */
	protected void notifyLoginFailure(final String _message) {
		// 处理异常
		try {
			// Cleared at once on the caller's thread, while mLoginToServerProcessing is cleared
			// only when the posted runnable runs.
			mWechatLoginSucceed = false;

			Runnable _runnable = new Runnable() {
				@Override
				public void run() {
					mLoginToServerProcessing = false;
					EngineWechatLoginDelegate _delegate = getDelegate();
					// With no live delegate, the result is dropped silently.
					if (_delegate == null) {
						return;
					}
					_delegate.onLoginFailure(_message);
				}
			};
			runOnUiThread(_runnable);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * 保存用户id
	 */
	protected void saveUserId(WechatLoginModel _wechatModel) {
		// 处理异常
		try {
			User _user = User.getSharedInstance();
			// A null model or missing shared user skips saving; the login still goes on.
			if (_wechatModel == null) {
				return;
			}
			if (_user == null) {
				return;
			}
			_user.setUserId(_wechatModel.getUserId());
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * 保存ticket
	 */
	protected void onGetTicketModel(TicketModel _ticketModel, UserInfoModel _userInfo) {
		// 处理异常
		try {
			// 保存ticket
			saveTicket(_ticketModel);

			// 登录成功
			if (_userInfo == null) {
				// saveTicket has already run, so this failure leaves the ticket stored.
				notifyLoginFailure(getContext().getString(
						R.string.activity_login_wechat_login_failure));
				return;
			}
			int _errorCode = _userInfo.getErrcode();
			// Either value counts as success: for example, errcode 0 gives onLoginSuccess(true),
			// and errcode 1 gives onLoginSuccess(false).
			boolean _userInfoUploaded = _errorCode == 0;
			notifyLoginSuccess(_userInfoUploaded);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
			notifyLoginFailure(getContext().getString(
					R.string.activity_login_wechat_login_failure));
		}
	}

	/**
	 * 通知登录成功
	 */
	protected void notifyLoginSuccess(final boolean _userInfoUploaded) {
		// 处理异常
		try {
			Runnable _runnable = new Runnable() {
				@Override
				public void run() {
					mLoginToServerProcessing = false;
					EngineWechatLoginDelegate _delegate = getDelegate();
					if (_delegate == null) {
						return;
					}
					_delegate.onLoginSuccess(_userInfoUploaded);
				}
			};
			runOnUiThread(_runnable);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * 微信登录是否已成功
	 * 
	 * @return
	 */
	public boolean isWechatLoginSucceed() {
		return mWechatLoginSucceed;
	}

	/**
	 * 微信登录按钮是否可用
	 * 
	 * @return
	 */
	public boolean isWechatLoginEnabled() {
		// For example, after onComplete the button is disabled; a failure clears
		// mWechatLoginSucceed, and once its UI runnable clears the processing flag, the button is
		// enabled again.
		return !mWechatLoginSucceed && !mLoginToServerProcessing;
	}

	/**
	 * 获取委托
	 * 
	 * @return
	 */
	@Override
	public EngineWechatLoginDelegate getDelegate() {
		EngineWechatLoginDelegate _defaultResult = null;
		// 处理异常
		try {
			// Returns null if no delegate was set or it has been collected.
			return mDelegate == null ? null : mDelegate.get();
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
		return _defaultResult;
	}

	/**
	 * 设置委托
	 * 
	 * @param _delegate
	 */
	public void setDelegate(EngineWechatLoginDelegate _delegate) {
		if (_delegate == null) {
			return;
		}
		// 处理异常
		try {
			mDelegate = new WeakReference<EngineWechatLoginDelegate>(_delegate);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * 获取当前版本
	 * 
	 * @return
	 */
	public String getVersion() {
		// 处理异常
		try {
			Context _context = getContext();
			if (_context == null) {
				// An empty string also comes back when the lookup throws.
				return "";
			}
			return Environments.getVersion(_context);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
		return "";
	}

	public String getmNickName() {
		return mNickName;
	}

	public void setmNickName(String mNickName) {
		this.mNickName = mNickName;
	}
}
