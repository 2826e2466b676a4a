/*
 * Connects screens to the data layer for one training item. Loading the action list, downloading
 * resources and querying the server all run on the ExecutorManager worker, and each outcome is
 * posted back to the UI thread as an EngineActionListListener callback. Sharing works separately:
 * shareRecord captures the view tree on the UI thread, a worker adds a bundled QR image and saves
 * a JPEG to the cache, and the path goes to the delegate from the base class. The saved path is
 * kept in mFilePath so that deleteFile can remove it later.
 */
package com.hp.run.activity.engine.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.hp.run.activity.R;
import com.hp.run.activity.dao.DaoManager;
import com.hp.run.activity.dao.DbManager;
import com.hp.run.activity.dao.FileManager;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.entity.kanban;
import com.hp.run.activity.dao.model.ActionModel;
import com.hp.run.activity.dao.model.ExerciseModel;
import com.hp.run.activity.dao.model.ModelLastExerciseTime;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.delegate.EngineActionListDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.EngineActionListListener;
import com.hp.run.activity.listener.RunnableProgress;
import com.hp.run.activity.util.ImageUtil;

import java.util.List;

/**
 * Generic over the delegate type, so subclasses can narrow the delegate, while notifyPathGet reads
 * it only as an EngineActionListDelegate.
 */
public class EngineActionList<T extends EngineActionListDelegate> extends EngineBase<T> {
	
	/**
	 * Set here only by the constructor; while it is null, every listener callback is quietly
	 * dropped by the null checks in the posted runnables.
	 */
	protected EngineActionListListener mListener;
	/**
	 * Written on the worker thread with whatever saveBitmap returns, and read later by deleteFile.
	 */
	protected String mFilePath;
	protected String mUrlHost;
	
	public void setmUrlHost(String mUrlHost) {
		this.mUrlHost = mUrlHost;
	}

	public void setmClassUri(String mClassUri) {
		this.mClassUri = mClassUri;
	}

	protected String mClassUri;
	
	/**
	 * 正在下载贴图数据
	 */
	private boolean isResourceDownLoading = false;
	/**
	 * 视频下载
	 */
	private boolean isVideoDownLoading = false;
	
	public EngineActionList() {
		
	}
	
	/**
	 * A null listener is accepted and simply leaves mListener null.
	 */
	public EngineActionList(EngineActionListListener _listener) {
		if (_listener != null) {
			mListener = _listener;
		}
	}
	
	/**
	 * 异步截屏，合并二维码后保存为分享图片
	 * @param _activity 要截屏的界面
	 */
	public void shareRecord(final Activity _activity) {
		try {
			// A one-slot array lets the UI-thread runnable hand the captured bitmap to the worker
			// runnable, because anonymous classes can only capture effectively final locals.
			final Bitmap[] _captured = new Bitmap[1];
			final Runnable _runnable = new Runnable() {
				public void run() {
					try {
						if (_activity == null) {
							return;
						}
						Bitmap _bitmap = _captured[0];
						if (_bitmap == null) {
							return;
						}
						//合并二维码
						Bitmap _qrBitmap = BitmapFactory.decodeResource(_activity.getResources(), R.mipmap.erweima_xhdpdi);
						if (_qrBitmap == null) {
							return;
						}
						// Combines the screenshot with the QR bitmap, passing 60 through to
						// ImageUtil; from here on _bitmap refers to the combined image.
						_bitmap = ImageUtil.splitImageVertical(_bitmap, _qrBitmap,60);
						// The QR bitmap is recycled as soon as it has been combined, so it must
						// not be used after this line.
						_qrBitmap.recycle();
						
						// JPEG compression and file writing happen here on the worker thread, so
						// they stay off the UI thread.
						mFilePath = saveBitmap(_bitmap);
						// The combined bitmap is recycled once saved, so only the file path
						// outlives this runnable.
						_bitmap.recycle();
						// A null or empty path ends the share with no callback to the delegate.
						if(TextUtils.isEmpty(mFilePath))
							return;
						notifyPathGet(mFilePath);
					} catch (Exception _e) {
						_e.printStackTrace();
					}
				}
			};
			// With a null activity, nothing is scheduled at all.
			if (_activity == null) {
				return;
			}
			// The view tree is captured on the UI thread; the rest runs on the worker thread.
			_activity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						// captureScreen can return null; the worker is still queued and then
						// returns early when it finds an empty slot.
						_captured[0] = captureScreen(_activity);
						ExecutorManager.execute(_runnable);
					} catch (Exception _e) {
						_e.printStackTrace();
					}
				}
			});
		} catch (Exception _e) {
			_e.printStackTrace();
		}
	}
	
	/**
	 * Sends the path to the delegate, not to mListener, through the base class runOnUiThread;
	 * share results therefore reach a different receiver than load and download results.
	 */
	protected void notifyPathGet(final String _path) {
		try {
			RunnableProgress _runnable = new RunnableProgress() {
				public void run() {
					EngineActionListDelegate _delegate = getDelegate();
					if (_delegate != null) {
						_delegate.onSharePathGet(_path);
					}
				}
			};
			runOnUiThread(_runnable);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * 屏幕截屏（不含状态栏）
	 * @param _activity 要截屏的界面
	 * @return 截屏图片，失败时为null
	 */
	public Bitmap captureScreen(Activity _activity) {
		Bitmap _resultBitmap = null;
		
		if (_activity == null) {
			return _resultBitmap;
		}
		
		try {
			View _bitmap = _activity.getWindow().getDecorView().getRootView();
			if (_bitmap == null) {
				return _resultBitmap;
			}
			int _width = _bitmap.getWidth();
			int _height = _bitmap.getHeight();
			// Turns on and builds the drawing cache, so getDrawingCache returns the whole root
			// view, status bar area included.
			_bitmap.setDrawingCacheEnabled(true);
			_bitmap.buildDrawingCache();
			Bitmap _temBitmap = _bitmap.getDrawingCache();
			if (_temBitmap == null) {
				return _resultBitmap;
			}
			Rect _frame = new Rect();
			_activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(_frame);
			// The top of the visible frame is taken as the status bar height. For example, a view
			// 1920 high with a top of 72 gives a crop 1848 high that starts at y=72.
			int _statusBarHeight = _frame.top;
			_resultBitmap = Bitmap.createBitmap(_temBitmap, 0, _statusBarHeight, _width, _height - _statusBarHeight); 
			
			// Releases the drawing cache only after the crop has been taken from it.
			_bitmap.destroyDrawingCache();
			_temBitmap.recycle();
		} catch (Exception _e) {
			_e.printStackTrace();
		}
		return _resultBitmap;
	}
	
	/**
	 * Writes the image as a JPEG at quality 80 into the cache, named "<current millis>_share.JPG".
	 * Returns FileManager's path, or "" when the bitmap is null or an exception occurs.
	 */
	public String saveBitmap(Bitmap _bitmap) {
		String _filePath = "";
		try {
			String _fileName = System.currentTimeMillis() + "_share.JPG";
			if (_bitmap == null) {
				return _filePath;
			}
			_filePath = FileManager.writeCacheBitmap(_fileName, _bitmap, 80, Bitmap.CompressFormat.JPEG);
		} catch (Exception _e) {
			_e.printStackTrace();
		}
		
		return _filePath;
	}
	
	/**
	 * Removes the last saved share image; mFilePath is not cleared, so a second call passes the
	 * same path again.
	 */
	public void deleteFile() {
		try {
			if (mFilePath != null) {
				FileManager.deleteCacheFile(mFilePath);
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * 异步载入训练信息
	 * @param _plan 训练数据模型
	 */
	public void loadExerciseInfo(final ExerciseModel _plan) {
		try {
			// On the worker thread, a null action model ends in notifyLoadFailure. Otherwise the
			// local resource state and the server's last exercise time are gathered before one
			// success callback.
			Runnable _runnable = new Runnable() {
				public void run() {
					try {
						ActionModel _actionModel = DaoManager.loadExerciseInfo(_plan);
						if (_actionModel == null) {
							notifyLoadFailure();
							return;
						}
						//查询最后一次运动时间
						boolean _resourceDownloaded = DbManager.isResourceDownloaded(_plan.getmKanbanId());
						// Blocking network call on the worker; the listener gets 0 whenever
						// lastExerciseTime cannot produce a time.
						long _lastExerciseTime = lastExerciseTime(_plan.getmKanbanId());
						notifyLoadSuccess(_actionModel, _resourceDownloaded, _lastExerciseTime);
					} catch (Exception _e) {
						ExceptionHandler.onException(_e);
					}
				}
			};
			
			ExecutorManager.execute(_runnable);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * 异步载入训练信息
	 * @param _kanbanId 训练ID
	 */
	public void loadExerciseInfo(final String _kanbanId) {
		// Same flow keyed by id, except that a null action model is reported through
		// notifyDownloadFailure, which calls onResourceDownloadFailure, rather than
		// notifyLoadFailure.
		try {
			Runnable _runnable = new Runnable() {
				public void run() {
					try {
						ActionModel _actionModel = DaoManager.loadExerciseInfo(_kanbanId);
						if (_actionModel == null) {
							notifyDownloadFailure();
						} else {
							boolean _resourceDownloaded = DbManager.isResourceDownloaded(_kanbanId);
							//查询最后一次运动时间
							long _lastExerciseTime = lastExerciseTime(_kanbanId);
							notifyLoadSuccess(_actionModel, _resourceDownloaded, _lastExerciseTime);
						}
					} catch (Exception _e) {
						ExceptionHandler.onException(_e);
					}
				}
			};
			
			ExecutorManager.execute(_runnable);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * Posts the one-argument onActionListLoad through the main Handler.
	 */
	protected void notifyLoadSuccess(final ActionModel _actionModel) {
		try {
			Runnable _runnable = new Runnable() {
				public void run() {
					EngineActionListListener _listener = getListener();
					if (_listener != null) {
						_listener.onActionListLoad(_actionModel);
					}
				}
			};
			// If getMainHandler returns null, the callback is dropped with no error.
			Handler _mainHandler = getMainHandler();
			if (_mainHandler != null) {
				_mainHandler.post(_runnable);
			}
		} catch (Exception _e) {
			_e.printStackTrace();
		}
	}
	
	/**
	 * Posting through the Handler queues the callback even when the caller is already on that
	 * Handler's thread. Listener, flag and time are delivered together in one call.
	 */
	protected void notifyLoadSuccess(final ActionModel _actionModel, final boolean _resourceDownloaded, final long _lastExerciseTime) {
		try {
			Runnable _runnable = new Runnable() {
				public void run() {
					EngineActionListListener _listener = getListener();
					if (_listener != null) {
						_listener.onActionListLoad(_actionModel, _resourceDownloaded, _lastExerciseTime);
					}
				}
			};
			
			Handler _mainHandler = getMainHandler();
			if (_mainHandler != null) {
				_mainHandler.post(_runnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Goes through the same main-Handler path as the success callbacks, so it is dropped the same
	 * way when there is no handler.
	 */
	protected void notifyLoadFailure() {
		try {
			Runnable _runnable = new Runnable() {
				public void run() {
					EngineActionListListener _listener = getListener();
					if (_listener != null) {
						_listener.onActionListLoadFailure();
					}
				}
			};
			
			Handler _mainHandler = getMainHandler();
			if (_mainHandler != null) {
				_mainHandler.post(_runnable);
			}
		} catch (Exception _e) {
			_e.printStackTrace();
		}
	}
	
	/**
	 * 查询最后一次运动时间
	 * @param _kanbanId 训练ID
	 */
	protected long lastExerciseTime(final String _kanbanId) {
		// Returns 0 for an empty id, a missing user, a null server reply or any exception, so
		// callers cannot tell those cases from a real record time of 0.
		try {
			if (TextUtils.isEmpty(_kanbanId)) {
				return 0;
			}
			User _user = User.getSharedInstance();
			if (_user == null) {
				return 0;
			}
			String _ticket = _user.getmTicket();
			long _userId = _user.getUserId();
			ModelLastExerciseTime _lastExerciseModel = ServerAccessManager.queryLastExerciseTime(_ticket, _userId, _kanbanId);
			if (_lastExerciseModel == null) {
				return 0;
			}
			return _lastExerciseModel.getRecordTime();
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
			return 0;
		}
	}
	
	/**
	 * 查询资源是否下载完成
	 * @return true 资源已下载完成，false 还没有下载完成
	 */
	public boolean notifyGifWeatherLoaded(final String _kanbanId) {
		// Runs synchronously on the caller's thread and posts nothing to the listener; an
		// exception gives false.
		try {	
			return DbManager.isResourceDownloaded(_kanbanId);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
		return false;
	}
	
	/**
	 * 异步下载资源
	 * @param _kanbanId 训练ID
	 */
	public void asyncDownloadResources(final String _kanbanId) {
		// Runs the non-forced download on the worker and turns its boolean into exactly one of
		// onResourceDownloaded or onResourceDownloadFailure. Any exception is also reported as a
		// failure.
		try {
			Runnable _runnable = new Runnable() {
				public void run() {
					try {
						boolean _downloadResult = downloadResources(_kanbanId);
						if (_downloadResult) {
							notifyDownloadSuccess();
						} else {
							notifyDownloadFailure();
						}
					} catch (Exception _e) {
						ExceptionHandler.onException(_e);
						notifyDownloadFailure();
					}
				}
			};
			ExecutorManager.execute(_runnable);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * 下载资源（同步）
	 * @param _kanbanId 训练ID
	 * @return 下载是否成功
	 */
	public boolean downloadResources(String _kanbanId) {
		// Non-forced variant that blocks the calling thread until DaoManager returns.
		try {
			return downloadResources(_kanbanId, false);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
		return false;
	}
	
	/**
	 * 下载资源
	 * @param _kanbanId 训练ID
	 * @param _forceUpdate 是否强制更新
	 * @return true代表下载或更新成功，反之为失败
	 */
	public boolean downloadResources(String _kanbanId, boolean _forceUpdate) {
		try {
			// A null or empty id fails at once with false, before any DAO work.
			if (TextUtils.isEmpty(_kanbanId)) {
				return false;
			}
			
			// Each time DaoManager runs this, it reads the runnable's own current and maximum
			// progress and forwards them to updatePorgress.
			RunnableProgress _runnableProgress = new RunnableProgress() {
				public void run() {
					updatePorgress(getmCurrentProgress(), getmMaxProgress());
				}
			};
			return DaoManager.downloadResources(_kanbanId, _runnableProgress, _forceUpdate);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
		return false;
	}
	
	/**
	 * 通知下载成功
	 */
	protected void notifyDownloadSuccess() {
		try {
			Runnable _runnable = new Runnable() {
				public void run() {
					EngineActionListListener _listener = getListener();
					if (_listener == null) {
						return;
					}
					_listener.onResourceDownloaded();
				}
			};
			// Unlike the load callbacks, download callbacks go through the base class
			// runOnUiThread instead of the main Handler.
			runOnUiThread(_runnable);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * 通知下载失败
	 */
	protected void notifyDownloadFailure() {
		try {
			Runnable _runnable = new Runnable() {
				public void run() {
					EngineActionListListener _listener = getListener();
					if (_listener == null) {
						return;
					}
					_listener.onResourceDownloadFailure();
				}
			};
			runOnUiThread(_runnable);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * 更新进度
	 * @param _currentPorgress 当前进度
	 * @param _maxProgress 最大进度
	 */
	protected void updatePorgress(final int _currentPorgress, final int _maxProgress) {
		// Called from the downloading thread once per progress tick, so each tick becomes a
		// separate posted listener update.
		try {
			Runnable _runnable = new Runnable() {
				public void run() {
					EngineActionListListener _listener = getListener();
					if (_listener != null) {
						_listener.updateProgress(_currentPorgress, _maxProgress);
					}
				}
			};
			runOnUiThread(_runnable);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * 标记训练已完成
	 * @param _exercise 训练数据模型
	 */
	public void onExerciseFinish(ExerciseModel _exercise) {
		// A null exercise is ignored; otherwise the exercise's series is handed to
		// DbManager.updateExecIndex on the caller's thread.
		if (_exercise == null) {
			return;
		}
		
		DbManager.updateExecIndex(_exercise.getmSeries());
	}
	
	/**
	 * 获取教室Url
	 * @param _kanbanId 训练ID
	 * @return String Url
	 */
	public String getClassroomUrl(String _kanbanId) {
		// Runs the database query on the caller's thread. When several rows match, only the first
		// row's intro URL is returned; a null list or no match gives null.
		List<kanban> _kanbanList = DbManager.queryKanban(_kanbanId);
		if (_kanbanList != null && _kanbanList.size() > 0) {
			return _kanbanList.get(0).getIntroUrl();
		}
		return null;
	}
	
	protected EngineActionListListener getListener() {
		// Every posted runnable calls this when it runs, so the listener is read at delivery time
		// rather than when the callback was posted.
		try {
			return mListener;
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
		
		return null;
	}

	/**
	 * Only stored and returned here; none of the download methods updates these flags, so whoever
	 * starts a download has to set and clear them.
	 */
	public boolean isResourceDownLoading() {
		return isResourceDownLoading;
	}

	public void setResourceDownLoading(boolean resourceDownLoading) {
		isResourceDownLoading = resourceDownLoading;
	}

	public boolean isVideoDownLoading() {
		return isVideoDownLoading;
	}

	public void setVideoDownLoading(boolean videoDownLoading) {
		isVideoDownLoading = videoDownLoading;
	}
}
