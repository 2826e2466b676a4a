/*
 * Supports the profile-editing screen. postUserInfo first compares the edited fields with the
 * values cached in User and uploads them only when something changed. uploadHeadImage asks the app
 * server for an upload token for a key, then hands the file to the upload library's UploadManager.
 * getPaoliRunIndex fetches the run index and stores it in User. Network work runs through
 * ExecutorManager, and every result is posted to the delegate with runOnUiThread.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.hp.run.activity.R;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.GetUploadTokenModel;
import com.hp.run.activity.dao.model.MyInfoResultModel;
import com.hp.run.activity.dao.model.PaoliModel;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.delegate.EngineMyInfoDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.RunnableProgress;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

/**
 * T receives the profile, head-upload and run-index callbacks.
 */
public class EngineMyInfo<T extends EngineMyInfoDelegate> extends EngineBase<T> {
	public EngineMyInfo() {
	}

	public EngineMyInfo(Context _context) {
		super(_context);
	}

	public EngineMyInfo(Context _context, T _delegate) {
		super(_context, _delegate);
	}

	/**
	 * Returns 1 only when the text equals the localized "male" label. Any other text, including
	 * null or a "female" label, gives 0.
	 */
	public int judgeGenderId(final Context _context, final String _mGender) {
		int _genderFigure = 0;

		final boolean _isGenderMale = TextUtils.equals(_context.getResources().getString(R.string.activity_my_info_male),
			_mGender);
		if (_isGenderMale) {
			_genderFigure = 1;
		}
		return _genderFigure;
	}
	
	/**
	 * Both the comparison and the upload run on the executor thread. Unchanged values skip the
	 * network and call onNotUpdateUserInfo instead.
	 */
	public void postUserInfo(final String _name, final int _gender, final String _birthday,
	                         final int _height, final int _weight, final String _headImage, final String _phone) {
		try {
			ExecutorManager.execute(new Runnable() {
				@Override
				public void run() {
					boolean _isUpdateInfo = isUpdateInfo(_name, _gender, _birthday, _height, _weight, _headImage, _phone);
					if (_isUpdateInfo) {
						MyInfoResultModel _myInfoResultModel = ServerAccessManager.uploadUserInfo(_name, _gender, _birthday,
							_height, _weight, _headImage, _phone);
						if (_myInfoResultModel == null || !ServerAccessManager.isResultValid(_myInfoResultModel.getErrcode())) {
							notifyUserInfoFail();
							return;
						}
						notifyUserInfoSuccess();
					}
					else {
						notifyNotUpdateUserInfo();
					}
				}
			});
		}
		catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Missing cached values fall back to "" for strings, 1 for gender, and resource defaults for
	 * birthday, height and weight. Example: cached height 170 and form height 175 gives true.
	 * Returns false when User is null or anything throws.
	 */
	public boolean isUpdateInfo(String _name, int _gender, String _birthday, int _height,
	                            int _weight, String _headImage, String _phone) {
		try {
			final User _user = User.getSharedInstance();
			final Resources _resources = getContext().getResources();
			if (_user != null) {
				String _headImages = _user.getStringHeadKey("");
				String _names = _user.getUserNickName("");
				int _genders = _user.getGender(1);
				String _birthdays = _user.getBirthday(_resources.getString(R.string.activity_my_info_xml_birthday_default));
				// The default height and weight resources are parsed as integers; a non-numeric
				// resource throws, so the method returns false.
				int _heights = _user.getHeight(Integer.parseInt(_resources.getString(R.string.activity_my_info_xml_height_default)));
				int _weights = _user.getWeight(Integer.parseInt(_resources.getString(R.string.activity_my_info_xml_weight_default)));
				String _bandPhone = _user.getBindPhone("");
				// The phone uses TextUtils.equals, so two nulls match. The other strings use
				// equals on the cached value, so a null argument counts as changed.
				return !(_headImages.equals(_headImage) && _names.equals(_name) && _genders == _gender
					&& _birthdays.equals(_birthday) && _heights == _height && _weights == _weight && TextUtils.equals(_bandPhone, _phone));
			}
		}
		catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
		return false;
	}


	/**
	 * Posted to the UI thread; the delegate is checked there, so a cleared delegate gets nothing.
	 */
	protected void notifyUserInfoFail() {
		try {
			Runnable _runnable = new RunnableProgress() {
				@Override
				public void run() {
					T _delegate = getDelegate();
					if (_delegate != null) {
						_delegate.onUserInfoUpdateFail();
					}
				}
			};
			runOnUiThread(_runnable);
		}
		catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	protected void notifyUserInfoSuccess() {
		try {
			Runnable _runnable = new RunnableProgress() {
				@Override
				public void run() {
					T _delegate = getDelegate();
					if (_delegate != null) {
						_delegate.onUserInfoUpdateSuccess();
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
	 * Sent when isUpdateInfo finds no difference, or when it fails and returns false.
	 */
	protected void notifyNotUpdateUserInfo() {
		try {
			Runnable _runnable = new Runnable() {
				@Override
				public void run() {
					T _delegate = getDelegate();
					if (_delegate != null) {
						_delegate.onNotUpdateUserInfo();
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
	 * Runs in two steps: the server issues an upload token for this key using the user's ticket,
	 * then the file is uploaded under the same key. A token error reports onQiniuUploadHeadFail
	 * and skips the upload.
	 */
	public void uploadHeadImage(final String _picturePath, final String _key) {
		try {
			Runnable _runable = new Runnable() {
				@Override
				public void run() {
					String _ticket = User.getSharedInstance().getmTicket();
					GetUploadTokenModel _getUploadTokeModel = ServerAccessManager.getQiNiuToken(_ticket, _key);
					if (_getUploadTokeModel == null || !ServerAccessManager.isResultValid(_getUploadTokeModel.getErrcode())) {
						notifyUploadFail();
						return;
					}
					String _qiNiuToken = _getUploadTokeModel.getToken();
					uploadHeadView(_picturePath, _key, _qiNiuToken);
				}
			};
			ExecutorManager.execute(_runable);
		}
		catch (Exception _e) {
			_e.printStackTrace();
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Creates a new UploadManager on each call and passes no upload options. Only HTTP status 200
	 * counts as success. The notify methods post to the UI thread, so the thread the completion
	 * handler runs on does not matter.
	 */
	public void uploadHeadView(String _picturePath, String _key, String _uploadToken) {
		try {
			UploadManager _uploadManager = new UploadManager();
			_uploadManager.put(_picturePath, _key, _uploadToken,
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info,
					                     JSONObject response) {
						if (200 == info.statusCode) {
							notifyUploadSuccess();
							return;
						}
						notifyUploadFail();
					}
				}, null);
		}
		catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Reached either from a token error or from a non-200 upload result.
	 */
	protected void notifyUploadFail() {
		try {
			Runnable _runnable = new Runnable() {
				@Override
				public void run() {
					T _delegate = getDelegate();
					if (_delegate == null) {
						return;
					}
					_delegate.onQiniuUploadHeadFail();
				}
			};
			runOnUiThread(_runnable);
		}
		catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	protected void notifyUploadSuccess() {
		try {
			Runnable _runnable = new Runnable() {
				@Override
				public void run() {
					T _delegate = getDelegate();
					if (_delegate == null) {
						return;
					}
					_delegate.onQiniuUploadHeadSuccess();
				}
			};
			runOnUiThread(_runnable);
		}
		catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * The run index is written into User before the success callback, so the delegate can read the
	 * new value in onGetPaoliIndexSuccess.
	 */
	public void getPaoliRunIndex(final String _ticket) {
		try {
			Runnable _runnable = new Runnable() {
				@Override
				public void run() {
					PaoliModel _paoliModel = ServerAccessManager.getPaoliRunIndex(_ticket);
					if (_paoliModel == null || !ServerAccessManager.isResultValid(_paoliModel.getmErrorCode())) {
						notifyGetPaoliRunIndexFail();
						return;
					}
					User.getSharedInstance().setPaoliIndex(_paoliModel.getRunIndex());
					notifyGetPaoliRunIndexSuccess();
				}
			};
			ExecutorManager.execute(_runnable);
		}
		catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Public, unlike the other notifiers, but it only posts the callback to the UI thread.
	 */
	public void notifyGetPaoliRunIndexSuccess() {
		try {
			Runnable _runnable = new Runnable() {
				@Override
				public void run() {
					T _delegate = getDelegate();
					if (_delegate == null) {
						return;
					}
					_delegate.onGetPaoliIndexSuccess();
				}
			};
			runOnUiThread(_runnable);
		}
		catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Sent for a null response or an invalid error code; User keeps its previous run index.
	 */
	public void notifyGetPaoliRunIndexFail() {
		try {
			Runnable _runnable = new Runnable() {
				@Override
				public void run() {
					T _delegate = getDelegate();
					if (_delegate == null) {
						return;
					}
					_delegate.onGetPaoliIndexFail();
				}
			};
			runOnUiThread(_runnable);
		}
		catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
}
