/*
 * Backs the main screen with background checks and small lookups. checkVersionUpdate and
 * getUmPushTag do their network work through ExecutorManager. Both report back to the delegate
 * only through runOnUiThread. The version check compares the server version with the installed one
 * and with a skipped version that ignoreUpdate stores in AppPreferences. The push-tag flow fetches
 * tag types with the user's ticket, clears the push agent's tags and then adds the new ones, with
 * the add nested in the clear callback so the two run in that order. Other members read the
 * nickname, the database update time or stored exercise models.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;
import android.text.TextUtils;

import com.hp.run.activity.R;
import com.hp.run.activity.dao.AppPreferences;
import com.hp.run.activity.dao.DaoManager;
import com.hp.run.activity.dao.DbManager;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.ExerciseModel;
import com.hp.run.activity.dao.model.UMPushTagModel;
import com.hp.run.activity.dao.model.VersionModel;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.delegate.EngineMainDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.Environments;
import com.hp.run.activity.util.StringUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import java.util.List;

/**
 * T receives the new-version and push-tag callbacks; every callback is posted to the UI thread.
 */
public class EngineMain<T extends EngineMainDelegate> extends EngineBase<T> {

	public EngineMain(Context _context, T _delegate) {
		super(_context, _delegate);
	}

	/**
	 * Example: installed "1.2.0", server "1.3.0", skipped "1.3.0" gives no prompt; with skipped
	 * "1.2.5" and a nonzero flag the prompt is shown. Versions are compared by string equality
	 * only, so a server version older than the installed one also triggers the prompt.
	 */
	public void checkVersionUpdate() {
		try {
			Runnable _runnable = new Runnable() {
				@Override
				public void run() {
					try {
						VersionModel _versionModel = ServerAccessManager.checkVersion();
						if (_versionModel == null || !ServerAccessManager.isResultValid(_versionModel.getErrcode())) {
							return;
						}
						String _currentVersion = Environments.getVersion(getContext());
						String _ignoredVersion = AppPreferences.getSkipVersionName();
						String _latestVersion = _versionModel.getVersion();
						// A missing installed or server version ends the check silently, with no
						// delegate callback.
						if (TextUtils.isEmpty(_currentVersion) || TextUtils.isEmpty(_latestVersion)) {
							return;
						}
						else if (TextUtils.equals(_currentVersion, _latestVersion)
							|| TextUtils.equals(_latestVersion, _ignoredVersion)) {
							return;// 已有最新版或已忽略此版本
						}else if(_versionModel.getFlag() == 0){
                            return;
                        }
						notifyNewVersionFound(_versionModel);
					}
					catch (Exception _e) {
						ExceptionHandler.onException(_e);
					}
				}
			};
			// Runs off the calling thread; notifyNewVersionFound moves the result back to the UI
			// thread.
			ExecutorManager.execute(_runnable);
		}
		catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	protected void notifyNewVersionFound(final VersionModel _versionModel) {
		try {
			Runnable _runnable = new Runnable() {
				@Override
				public void run() {
					try {
						T _delegate = getDelegate();
						if (_delegate == null) {
							return;
						}
						_delegate.onNewVersionFound(_versionModel);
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
	 * Stores one skipped version name, replacing any earlier one, which checkVersionUpdate then
	 * compares against.
	 */
	public void ignoreUpdate(VersionModel _versionModel) {
		try {
			String _versionName = _versionModel.getVersion();
			if (_versionModel == null || TextUtils.isEmpty(_versionName)) {
				return;
			}
			AppPreferences.setSkipVersionName(_versionName);
		}
		catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * True only when the database changed after the given time. Example: update time 5000 and last
	 * visible 4000 gives true; equal times give false. Returns false on exception.
	 */
	public boolean shouldShowRecord(long _lastVisibleTime) {
		try {
			long _dbUpdateTime = DbManager.getsLastUpdateTime();
			return (_dbUpdateTime > _lastVisibleTime) ? true : false;
		}
		catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
		return false;
	}

	/**
	 * Falls back to the localized "my" title when there is no nickname. If reading that resource
	 * throws, the result is "".
	 */
	public String getMineTitleName() {
		String _nullTitle = "";
		try {
			String _nickName = getName();
			_nullTitle = getContext().getResources().getString(R.string.activity_main_title_my);
			if (!TextUtils.isEmpty(_nickName)) {
				return _nickName;
			}
			else {
				return _nullTitle;
			}
		}
		catch (Exception _e) {
            _e.printStackTrace();
		}

		return _nullTitle;
	}

	/**
	 * Returns null for an empty id or when the query throws.
	 */
	public static ExerciseModel queryKanbanModel(String _kanbanId) {
		ExerciseModel _result = null;
		try {
			if (StringUtil.isEmpty(_kanbanId)) {
				return _result;
			}
			_result = DaoManager.queryKanbanModel(_kanbanId);
		}
		catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}

		return _result;
	}

	/**
	 * Unlike the other lookups, this has no exception handling, so errors from DaoManager reach
	 * the caller.
	 */
	public ExerciseModel getTrainExerciseModel() {
		return DaoManager.getTrainExerciseModel();
	}

	/**
	 * User returns "" for a missing nickname, which getMineTitleName treats as no name.
	 */
	protected String getName() {
		try {
			User _user = User.getSharedInstance();
			return (_user != null) ? _user.getUserNickName("") : null;
		}
		catch (Exception _e) {
			_e.printStackTrace();
		}
		return null;
	}

    /**
     * Without a ticket the task returns before any network call and the delegate gets no callback.
     * A server error clears all tags through getUmPushTagFailure. A null tag list ends the task
     * with no callback at all.
     */
    public void getUmPushTag() {
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    User _user = User.getSharedInstance();
                    String _ticket = _user.getmTicket();
                    if (_ticket == null) {
                        return;
                    }
                    UMPushTagModel _umPushTagModel = ServerAccessManager.getPushTagList(_ticket);
                    if (_umPushTagModel == null
                            || !ServerAccessManager.isResultValid(_umPushTagModel.getErrcode())) {
                        getUmPushTagFailure();
                        return;
                    }
                    List<UMPushTagModel.TypeTagModel> _listTypeTagModel = _umPushTagModel.getObject();
                    if (_listTypeTagModel != null) {
                        getUmPushTagSuccess(_listTypeTagModel);
                    }
                }
            };
            ExecutorManager.execute(_runnable);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * An empty list is handled as a failure, which clears every tag. Otherwise the tag types are
     * copied into an array, the existing tags are reset, and the array is added only after the
     * reset reports success. A failed reset produces no delegate callback.
     */
    private void getUmPushTagSuccess(final List<UMPushTagModel.TypeTagModel> _listTypeTagModel){
        if (_listTypeTagModel == null){
            return;
        }
        try {
            int _size = _listTypeTagModel.size();
            if (_size == 0){
                getUmPushTagFailure();
            }else{
                final String[] _stringTag = new String[_size];
                for (int i = 0; i < _size; i++){
                    _stringTag[i] = _listTypeTagModel.get(i).getTagType();
                }
                final PushAgent _pushAgent = PushAgent.getInstance(mContext.get());
                final TagManager _tagManager = _pushAgent.getTagManager();
                // The add is nested in the reset callback so old tags are gone before the new ones
                // are set; calling both directly would not guarantee that order.
                _tagManager.reset(new TagManager.TCallBack() {
                    @Override
                    public void onMessage(boolean b, ITagManager.Result result) {
                        //清除之前设置的Tag
                        if (b){
                        //开始添加Tag
                            _tagManager.add(new TagManager.TCallBack() {
                                @Override
                                public void onMessage(boolean b, ITagManager.Result result) {
                                    // A failed add falls back to getUmPushTagFailure, which resets
                                    // again and reports failure.
                                    if (b){
                                        notifyGetUmPushTagSuccess();
                                    }else{
                                        getUmPushTagFailure();
                                    }
                                }
                             }, _stringTag);
                        }
                    }
                });
            }
        }catch (Exception e){
            ExceptionHandler.onException(e);
        }
    }

    /**
     * The failure callback reaches the delegate only if the reset itself succeeds.
     */
    private void getUmPushTagFailure(){
        try {
            final PushAgent _pushAgent = PushAgent.getInstance(mContext.get());
            final TagManager _tagManager = _pushAgent.getTagManager();
            _tagManager.reset(new TagManager.TCallBack() {
                @Override
                public void onMessage(boolean b, ITagManager.Result result) {
                    if (b){
                        notifyGetUmPushTagFailure();
                    }
                }
            });
        }catch (Exception e){
            ExceptionHandler.onException(e);
        }
    }

    /**
     * The delegate is checked at run time on the UI thread; a null delegate skips the callback.
     */
    private void notifyGetUmPushTagSuccess(){
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    T _delegate = getDelegate();
                    if (_delegate != null) {
                        _delegate.onGetUmPushTagSuccess();
                    }
                }
            };
            runOnUiThread(_runnable);
        }catch (Exception e){
            ExceptionHandler.onException(e);
        }
    }

    private void notifyGetUmPushTagFailure(){
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    T _delegate = getDelegate();
                    if (_delegate != null) {
                        _delegate.onGetUmPushTagFailure();
                    }
                }
            };
            runOnUiThread(_runnable);
        }catch (Exception e){
            ExceptionHandler.onException(e);
        }
    }
}
