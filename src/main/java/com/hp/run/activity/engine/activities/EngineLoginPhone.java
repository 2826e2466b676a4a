/*
 * Runs the phone-number login chain once a phone verification succeeds. The chain fetches an
 * optional access token, exchanges the phone number for a user id, show id and password, turns
 * those into a ticket, then loads the profile. Each step's result is written into the shared User
 * singleton before the next step runs. The server calls are made synchronously on whatever thread
 * calls login. The outcome reaches the delegate through runOnUiThread, and any failed step stops
 * the chain with exactly one failure callback.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;
import android.text.TextUtils;

import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.PasswordModel;
import com.hp.run.activity.dao.model.TicketModel;
import com.hp.run.activity.dao.model.TokenModel;
import com.hp.run.activity.dao.model.UserInfoModel;
import com.hp.run.activity.engine.delegate.EngineLoginPhoneDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

/**
 * Adds the login step on top of the inherited verification flow; T must accept the login success
 * and failure callbacks.
 */
public class EngineLoginPhone<T extends EngineLoginPhoneDelegate> extends EnginePhoneVerification<T> {

	public EngineLoginPhone(Context _context) {
		super(_context);
	}

	public EngineLoginPhone(Context _context, T _delegate) {
		super(_context, _delegate);
	}

	/**
	 * Hook from the parent verification flow: the verified code and phone go straight into login,
	 * so verification and login happen in one pass.
	 */
	@Override
	public void onPhoneVerified(String _code, String _phone) {
		login(_code, _phone);
	}

	/**
	 * Blocking; every early return goes through notifyLoginFailure, so the delegate hears once per
	 * call.
	 */
	public void login(String _code, String _phoneNo) {
		try {
			if (StringUtil.isEmpty(_phoneNo)) {
				notifyLoginFailure();
				return;
			}

			// The token is optional: if fetching it fails or reports an error, loginPhone is still
			// called, with a null token.
			String _token = null;
			User _user = User.getSharedInstance();
			TokenModel _tokenModel = getToken();
			if (_tokenModel != null && ServerAccessManager.isResultValid(_tokenModel.getmErrorCode())) {
				_token = _tokenModel.getmToken();
			}

			PasswordModel _password = ServerAccessManager.loginPhone(_token, _phoneNo);
			if (_password == null || !ServerAccessManager.isResultValid(_password.getmErrorCode())) {
				notifyLoginFailure();
				return;
			}

			// The user id is stored before the ticket request, so a later failure leaves the id
			// set on User without a ticket.
			if (_user != null) {
				_user.setUserId(_password.getmUserId());
			}

			// The ticket is requested with the show id and password returned by the previous call,
			// so this must follow loginPhone.
			TicketModel _ticketModel = getTicket(_token, _password.getmShowId(), _password.getmPassword());
			if (_ticketModel == null || !ServerAccessManager.isResultValid(_ticketModel.getmErrorCode())) {
				notifyLoginFailure();
				return;
			}
			if (_user != null) {
				_user.setmTicket(_ticketModel.getmTicket());
				_user.setValidity(_ticketModel.getmValidityPeriod());
				_user.setPhoneNo(_phoneNo);
			}

			// getUserInfo also copies the profile into User when it is valid; null here means the
			// request threw.
			final UserInfoModel _userInfo = getUserInfo(_ticketModel.getmTicket());
			if (_userInfo == null) {
				notifyLoginFailure();
				return;
			}

			// A profile error code does not fail the login; it only sets _userInfoValid to false
			// for the delegate.
			boolean _userInfoValid = ServerAccessManager.isResultValid(_userInfo.getErrcode());

			notifyLoginSuccess( _userInfoValid, _code, _phoneNo);

		}
		catch (Exception _e) {
			ExceptionHandler.onException(_e);
			notifyLoginFailure();
		}
	}

	/**
	 * Returns null instead of throwing, which login treats the same as an invalid token.
	 */
	public TokenModel getToken() {
		TokenModel _defaultResult = null;
		try {
			TokenModel _token = ServerAccessManager.getTokenSync();
			return _token;
		}
		catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
		return _defaultResult;
	}

	/**
	 * Returns null on any exception, so callers need only one null-or-error check.
	 */
	public TicketModel getTicket(String _token, String _showId, String _password) {
		TicketModel _defaultResult = null;
		try {
			TicketModel _ticketModel = ServerAccessManager.getTicket(_token, _showId, _password);
			return _ticketModel;
		}
		catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}

		return _defaultResult;
	}

	/**
	 * The profile is copied into User only when the error code is valid and the name is non-empty;
	 * otherwise the model is still returned unchanged. If the server returns null, reading its
	 * error code throws, the exception is handled, and null is returned.
	 */
	public UserInfoModel getUserInfo(String _ticket) {
		UserInfoModel _defaultResult = null;
		try {
			final UserInfoModel _userInfo  = ServerAccessManager.getUserInfo(_ticket);
			final boolean _userInfoValid = ServerAccessManager.isResultValid(_userInfo.getErrcode());
			if (_userInfoValid && !TextUtils.isEmpty(_userInfo.getName()) && _userInfo.getName() != null) {
				User.getSharedInstance().putStringHeadKey(_userInfo.getHeadImage());
				User.getSharedInstance().setUserNickName(_userInfo.getName());
				User.getSharedInstance().setGender(_userInfo.getGender());
				User.getSharedInstance().setBirthday(_userInfo.getBirthday());
				User.getSharedInstance().setHeight(_userInfo.getHeight());
				User.getSharedInstance().setWeight(_userInfo.getWeight());
				User.getSharedInstance().setBindPhone(_userInfo.getBindPhone());
			}
			return _userInfo;
		}
		catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
		return _defaultResult;
	}

	/**
	 * The delegate is looked up when the runnable runs, so a delegate cleared before then gets no
	 * callback.
	 */
	protected void notifyLoginSuccess( final boolean _userInfoValid, final String _code, final String _phone) {
		try {
			Runnable _runnable = new Runnable() {
				@Override
				public void run() {
					try {
						T _delegate = getDelegate();
						if (_delegate == null) {
							return;
						}
						_delegate.onLoginSuccess(_userInfoValid, _code, _phone);
					}
					catch (Exception _e) {
						ExceptionHandler.onException(_e);
					}
				}
			};

			runOnUiThread(_runnable);
		}
		catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Same UI-thread handoff as notifyLoginSuccess; a missing delegate is skipped silently.
	 */
	protected void notifyLoginFailure() {
		Runnable _runnable = new Runnable() {
			@Override
			public void run() {
				try {
					T _delegate = getDelegate();
					if (_delegate == null) {
						return;
					}
					_delegate.onLoginFailure();
				}
				catch (Exception _e) {
					ExceptionHandler.onException(_e);
				}
			}
		};
		runOnUiThread(_runnable);
	}
}
