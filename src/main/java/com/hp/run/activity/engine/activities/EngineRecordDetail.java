/*
 * Backs the run-record detail screen: it loads one record, decodes its split-pace data into a list
 * adapter, and builds, saves and later deletes a share image. loadRecordDetail fetches on an
 * executor and passes the model to notifyRunRecordDetailGet, which picks the delegate's success or
 * fail callback by errcode on the UI thread. The split data is a compressed JSON string that
 * getSubsetionString uncompresses and parses with Gson. shareRecord joins a caller-supplied bitmap
 * with a QR image off the UI thread, writes it to the cache, keeps the path in mFilePath and
 * reports it through notifyPathGet, so deleteFile can remove that file later.
 */
package com.hp.run.activity.engine.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hp.run.activity.R;
import com.hp.run.activity.adapter.SectionPaceAdapter;
import com.hp.run.activity.dao.FileManager;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.RunRecordDetailModel;
import com.hp.run.activity.dao.model.SubsectionStrModel;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.delegate.EngineRecordDetailDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.RunnableProgress;
import com.hp.run.activity.ui.view.ViewSectionPace;
import com.hp.run.activity.util.ImageUtil;
import com.hp.run.activity.util.ZipUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EngineRecordDetail<T extends EngineRecordDetailDelegate> extends EngineBase<T> {

    /**
     * Path of the last share image written by shareRecord; deleteFile reads it, so it stays set
     * until the next share overwrites it.
     */
    protected String mFilePath;

    /**
     * Adapter most recently given to a ViewSectionPace by either setter; each call replaces it.
     */
    protected SectionPaceAdapter<SubsectionStrModel> mSectionPaceAdapter;

    public EngineRecordDetail() {

    }

    public EngineRecordDetail(Context _context) {
        super(_context);
    }

    public EngineRecordDetail(Context _context, T _delegate) {
        super(_context, _delegate);
    }

    /**
     * 加载运动详情
     */
    public void loadRecordDetail(final int _recordId, final Runnable onFailure) {
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    // A null model means the request itself produced nothing; in that case the
                    // caller's onFailure runnable runs on the main looper and the delegate is not
                    // told.
                    RunRecordDetailModel _runRecordDetailModel = ServerAccessManager
                            .getRunRecordDetail(User.getSharedInstance().getmTicket(), _recordId);
                    if (_runRecordDetailModel == null) {
                        new Handler(Looper.getMainLooper()).post(onFailure);
                        return;
                    }
                    notifyRunRecordDetailGet(_runRecordDetailModel);
                }
            };
            ExecutorManager.execute(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 通知运动详情获取结果
     * @param _runRecordDetailModel 运动详情
     */
    public void notifyRunRecordDetailGet(final RunRecordDetailModel _runRecordDetailModel) {
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    if (_runRecordDetailModel == null) {
                        return;
                    }
                    EngineRecordDetailDelegate _delegate = getDelegate();
                    if (_delegate == null) {
                        return;
                    }
                    // A model that arrived but carries an invalid errcode goes to the delegate's
                    // fail callback, not to the onFailure runnable passed to loadRecordDetail.
                    if (ServerAccessManager.isResultValid(_runRecordDetailModel.getErrcode())) {
                        _delegate.onGetRunRecordDetailSuccess(_runRecordDetailModel);
                    } else {
                        _delegate.ongetRunRecordDetailFail();
                    }
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 设置分段数据
     * @param _context {@link Context}
     * @param _viewSectionPace 分段视图
     */
    public void setSubsectionStrAdapter(RunRecordDetailModel _runRecordDetailModel,
                                        Context _context, ViewSectionPace _viewSectionPace) {
        // A record with no model, no split string, or a string that does not decode leaves the
        // view untouched, including its visibility.
        if (_runRecordDetailModel == null) {
            return;
        }
        try {
            String _subsectionStr = _runRecordDetailModel.getSubsectionStr();
            if (_subsectionStr == null) {
                return;
            }
            //解析分段
            ArrayList<SubsectionStrModel> _subsectionStrModel = (ArrayList<SubsectionStrModel>)
                    getSubsetionString(_subsectionStr);
            if (_subsectionStrModel == null) {
                return;
            }
            // The record's required pace is passed to the adapter with the split list; the view is
            // shown only after its adapter is set.
            mSectionPaceAdapter = new SectionPaceAdapter
                    <>(_context, _subsectionStrModel, _runRecordDetailModel.getRequirePace());
            _viewSectionPace.setAdapter(mSectionPaceAdapter);
            _viewSectionPace.setVisibility(View.VISIBLE);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void setSubSectionAdapter(String paceString, Context context,
                                      ViewSectionPace _viewSectionPace) {
        // Null or empty input returns early. After that there is no try block, so any exception
        // here reaches the caller, and the required pace passed on is an empty string.
        if (TextUtils.isEmpty(paceString)) {
            return;
        }
        //解析分段
        ArrayList<SubsectionStrModel> _subsectionStrModel = (ArrayList<SubsectionStrModel>)
                getSubsetionString(paceString);
        mSectionPaceAdapter = new SectionPaceAdapter
                <>(context, _subsectionStrModel, "");
        _viewSectionPace.setAdapter(mSectionPaceAdapter);
        _viewSectionPace.setVisibility(View.VISIBLE);
    }

    /**
     * 解析分段数据
     * @param _str 压缩的分段数据
     * @return 分段列表
     */
    public List<SubsectionStrModel> getSubsetionString(String _str) {
        if (_str == null) {
            return null;
        }
        List<SubsectionStrModel> _list = null;
        try {
            // The stored split data is compressed, so it is uncompressed to a JSON string before
            // parsing; a null result stops here with null.
            String _string = ZipUtil.uncompress(_str);
            if (_string == null) {
                return null;
            }

            Gson _gson = ServerAccessManager.getsGson();

            // The TypeToken names ArrayList, which is what lets callers cast the returned List to
            // ArrayList.
            Type _listType = new TypeToken<ArrayList<SubsectionStrModel>>() {
            }.getType();
            // A parse failure is caught below and turned into null, so callers only ever see a
            // list or null.
            _list = _gson.fromJson(_string.toString(), _listType);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }
        return _list;
    }

    /**
     * 分享
     * @param _context {@link Context}
     * @param _bitmap {@link Bitmap}
     */
    public void shareRecord(final Context _context, final Bitmap _bitmap) {
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (_context == null) {
                            return;
                        }
                        if (_bitmap == null) {
                            return;
                        }
                        // The QR image comes from a bundled resource; if it cannot be decoded, no
                        // file is written and the delegate is never called.
                        Bitmap _qrBitmap = BitmapFactory.decodeResource(
                                _context.getResources(), R.mipmap.erweima_xhdpdi);
                        if (_qrBitmap == null) {
                            return;
                        }

                        Bitmap _bitmapShare = ImageUtil.splitImageVertical(
                                _bitmap, _qrBitmap, 60);

                        // The path is stored on the engine as well as passed on, so deleteFile can
                        // find the cache file after sharing.
                        mFilePath = saveBitmap(_bitmapShare);
                        if (TextUtils.isEmpty(mFilePath)) {
                            return;
                        }
                        notifyPathGet(mFilePath);
                    } catch (Exception _e) {
                        _e.printStackTrace();
                    }

                }
            };
            ExecutorManager.execute(_runnable);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * 图片获取成功
     * @param _path 图片地址
     */
    protected void notifyPathGet(final String _path) {
        try {
            // The callback is queued to the UI thread because shareRecord's work runs on an
            // executor thread.
            Runnable _runnable = new RunnableProgress() {
                @Override
                public void run() {
                    EngineRecordDetailDelegate _delegate = getDelegate();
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
     * 截屏
     * @param _activity 当前页面
     * @return {@link Bitmap}
     */
    public Bitmap captureScreen(Activity _activity) {
        Bitmap _resultBitmap = null;
        if (_activity == null) {
            return _resultBitmap;
        }
        try {
            // The root view covers the whole window, status bar included; that strip is cut off
            // below using the visible display frame's top.
            View _view = _activity.getWindow().getDecorView().getRootView();
            if (_view == null) {
                return _resultBitmap;
            }
            int width = _view.getWidth();
            int height = _view.getHeight();
            _view.setDrawingCacheEnabled(true);
            _view.buildDrawingCache();
            Bitmap _temBitmap = _view.getDrawingCache();
            if (_temBitmap == null) {
                return _resultBitmap;
            }
            Rect frame = new Rect();
            _activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;
            // For example, a 1080x1920 root view with frame.top 72 gives a 1080x1848 bitmap
            // starting at y 72. The copy is made before the drawing cache is destroyed and its
            // bitmap recycled.
            _resultBitmap = Bitmap.createBitmap(_temBitmap, 0, statusBarHeight, width,
                    height - statusBarHeight);
            _view.destroyDrawingCache();
            _temBitmap.recycle();
            return _resultBitmap;
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return _resultBitmap;
    }

    /**
     *  scrollview滚动截屏
     *
     * @param _view scrollview
     * @return {@link Bitmap}
     */
    public Bitmap captureView(ScrollView _view) {
        try {
            int width = _view.getWidth();
            // The height is taken from the ScrollView's first child, not the ScrollView, so the
            // whole scrolled content is drawn, not just the visible part. Without a child this
            // throws, and null is returned.
            int height = _view.getChildAt(0).getHeight();
            Bitmap _b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas _canvas = new Canvas(_b);
            _view.draw(_canvas);
            return _b;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    public String saveBitmap(Bitmap _bitmap) {
        String _filePath = "";
        try {
            // The current time in milliseconds makes each share file name distinct; the image is
            // written as JPEG at quality 80.
            String _fileName = System.currentTimeMillis() + "_share.JPG";
            if (_bitmap == null) {
                // Returns an empty string, not null, when there is no bitmap or the write throws,
                // so callers check with TextUtils.isEmpty.
                return _filePath;
            }
            _filePath = FileManager.writeCacheBitmap(_fileName, _bitmap, 80, Bitmap.CompressFormat.JPEG);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return _filePath;
    }

    /**
     * 删除分享图片缓存文件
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

    @Nullable
    private Bitmap mosaicBitmap(Bitmap _bgBitmap, Bitmap _coverBitmap) {
        if (_bgBitmap == null) {
            if (_coverBitmap != null) {
                _coverBitmap.recycle();
            }
            return null;
        }
        //bitmap拼接
        try {
            // Draws the cover onto the background in place, centred in the lower half, and returns
            // that same background bitmap; the cover is recycled.
            int _bWidth = _bgBitmap.getWidth();
            int _bHeight = _bgBitmap.getHeight();
            if (_coverBitmap == null) {
                return null;
            }
            int _cWidth = _coverBitmap.getWidth();
            int _cHeight = _coverBitmap.getHeight();
            Canvas _canvas = new Canvas(_bgBitmap);
            Rect _src = new Rect(0, 0, _cWidth, _cHeight);
            // Integer division and the clamp to at most 1 give a scale of 0 or 1. For example,
            // with a 1080x1920 background and a 300x300 cover, both ratios are 3 and are clamped
            // to 1. That gives dst left 390, top 960+330=1290, right 690 and bottom 1590.
            int _scaleWidth = _bWidth / _cWidth;
            int _scaleHeight = (_bHeight / 2) / _cHeight;
            int _scaleMin = Math.min(_scaleHeight, _scaleWidth);
            _scaleMin = _scaleMin < 1 ? _scaleMin : 1;
            int _dWidth = _scaleMin * _cWidth;
            int _dHeight = _scaleMin * _cHeight;
            int _dLeft = (_bWidth - _dWidth) / 2;
            int _dTop = _bHeight / 2 + ((_bHeight / 2) - _dHeight) / 2;
            int _dRight = (_bWidth - _dWidth) / 2 + _dWidth;
            int _dBottom = _bHeight / 2 + ((_bHeight / 2) - _dHeight) / 2 + _dHeight;
            Rect _dst = new Rect(_dLeft, _dTop, _dRight, _dBottom);
            _canvas.drawBitmap(_coverBitmap, _src, _dst, null);
            _coverBitmap.recycle();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        } finally {
            if (_coverBitmap != null) {
                _coverBitmap.recycle();
            }
        }
        return _bgBitmap;
    }

    /**
     * 获取运动类型
     * @param _runType 运动类型
     * @return 返回运动类型
     */
    public String getRecordItemName(String _runType) {
        String _runTypeText = null;
        try {
            Context _context = getContext();
            if (_runType == null) {
                return null;
            }
            if (_context == null) {
                return null;
            }
            Resources _resources = _context.getResources();
            if (_resources == null) {
                return null;
            }
            // Only these six one-letter codes map to a string resource; any other code leaves the
            // result null.
            switch (_runType) {
                case "E":
                    _runTypeText = _resources.getString(
                            R.string.app_common_run_type_e);
                    break;
                case "M":
                    _runTypeText = _resources.getString(
                            R.string.app_common_run_type_m);
                    break;
                case "T":
                    _runTypeText = _resources.getString(
                            R.string.app_common_run_type_t);
                    break;
                case "I":
                    _runTypeText = _resources.getString(
                            R.string.app_common_run_type_i);
                    break;
                case "R":
                    _runTypeText = _resources.getString(
                            R.string.app_common_run_type_r);
                    break;
                case "A":
                    _runTypeText = _resources.getString(
                            R.string.app_common_run_type_a);
                    break;
                default:
                    break;
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }
        return _runTypeText;
    }
}
