package com.hp.run.activity.activity.pages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.activity.coordinator.ActivityCoordinator;
import com.hp.run.activity.adapter.PagerAdapterActionIntro;
import com.hp.run.activity.engine.activities.EngineTeaching;
import com.hp.run.activity.engine.delegate.EngineTeachingDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.model.PlayType;
import com.hp.run.activity.ui.delegate.NaviViewDelegate;
import com.hp.run.activity.ui.view.NavigationView;
import com.hp.run.activity.ui.view.ViewTeachViewPager;
import com.hp.run.activity.util.StringUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 教学界面：每种训练类型一页（标题、教学内容、教学视频按钮），左右滑动切换<br/>
 * Extras: "teachTitles", "teachContents" and "teachVideoKeys" (ArrayList&lt;String&gt;, one entry
 * per page, in the train-type order of EngineTeaching.getIndex: B, E, M, I, T, R, C, D, P) and
 * "trainType" (the one-letter type whose page opens first). The video button downloads the page's
 * teaching video with progress, or finds it already downloaded, and plays it in ActivityVideoPlay.
 */
public class ActivityTeaching extends AppBaseActivity implements EngineTeachingDelegate, NaviViewDelegate {

    protected EngineTeaching mEngine;

    protected NavigationView mNaviView;

    protected ViewPager mViewPager;

    protected ArrayList<View> mPages;

    protected ArrayList<String> mTitles;

    protected ArrayList<String> mContents;

    protected ArrayList<String> mVideoKeys;

    protected String mTrainType;

    /** 正在下载视频的页, -1表示没有下载 */
    protected int mDownloadingIndex = -1;

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            mEngine = new EngineTeaching<>(this, this);

            Intent _intent = getIntent();
            if (_intent == null) {
                return;
            }
            Bundle _bundle = _intent.getExtras();
            if (_bundle == null) {
                return;
            }
            mTitles = _bundle.getStringArrayList("teachTitles");
            mContents = _bundle.getStringArrayList("teachContents");
            mVideoKeys = _bundle.getStringArrayList("teachVideoKeys");
            mTrainType = _bundle.getString("trainType");
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        try {
            setContentView(R.layout.activity_teaching);

            mNaviView = (NavigationView) findViewById(R.id.activity_teaching_navigation);
            if (mNaviView != null) {
                mNaviView.setDelegate(this);
                mNaviView.setTitle(" ");
                mNaviView.setRightControllerVisible(false);
                mNaviView.setMiddleControllerVisible(false);
            }

            mViewPager = (ViewPager) findViewById(R.id.activity_teaching_view_pager);

            // One page per title; a missing content or video key leaves that part of the page
            // empty.
            mPages = new ArrayList<View>();
            int _count = mTitles == null ? 0 : mTitles.size();
            for (int i = 0; i < _count; i++) {
                ViewTeachViewPager _page = new ViewTeachViewPager(this);
                _page.setText(mTitles.get(i), getItem(mContents, i));
                final int _index = i;
                _page.setDownVideoClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onVideoButtonClick(_index);
                    }
                });
                mPages.add(_page);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        try {
            // Pages whose video is already downloaded show a full progress bar.
            for (int i = 0; i < mPages.size(); i++) {
                String _videoKey = getItem(mVideoKeys, i);
                if (!StringUtil.isEmpty(_videoKey) && mEngine.notifyVideoLoaded(_videoKey)) {
                    ((ViewTeachViewPager) mPages.get(i)).videoIsDowned();
                }
            }

            if (mViewPager == null) {
                return;
            }
            mViewPager.setAdapter(new PagerAdapterActionIntro<View>(this, mPages));
            if (mTrainType != null) {
                int _index = mEngine.getIndex(mTrainType);
                if (_index < mPages.size()) {
                    mViewPager.setCurrentItem(_index);
                }
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Starts the page's video download; the engine reports at once when the video is already
     * there. One download runs at a time, and the button stays disabled until it ends.
     */
    protected void onVideoButtonClick(int _index) {
        try {
            String _videoKey = getItem(mVideoKeys, _index);
            if (StringUtil.isEmpty(_videoKey) || mDownloadingIndex >= 0) {
                return;
            }
            mDownloadingIndex = _index;
            ((ViewTeachViewPager) mPages.get(_index)).setVideoButtonEnabled(false);
            mEngine.downLoadResources(_videoKey);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * The page being downloaded, or null when no download runs.
     */
    protected ViewTeachViewPager getDownloadingPage() {
        if (mPages == null || mDownloadingIndex < 0 || mDownloadingIndex >= mPages.size()) {
            return null;
        }
        return (ViewTeachViewPager) mPages.get(mDownloadingIndex);
    }

    private static String getItem(ArrayList<String> _list, int _index) {
        if (_list == null || _index < 0 || _index >= _list.size()) {
            return null;
        }
        return _list.get(_index);
    }

    //EngineTeachingDelegate
    @Override
    public void onDownloadSuccess(File _outputFile) {
        try {
            ViewTeachViewPager _page = getDownloadingPage();
            mDownloadingIndex = -1;
            if (_page != null) {
                _page.videoIsDowned();
                _page.setVideoButtonEnabled(true);
            }
            if (_outputFile == null) {
                return;
            }
            // ActivityVideoPlay plays a local file for PlayType.OTHER.
            Bundle _bundle = new Bundle();
            _bundle.putSerializable("playVideoPath", _outputFile);
            _bundle.putSerializable("playVideoWay", PlayType.OTHER);
            ActivityCoordinator.playVideo(this, _bundle);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    @Override
    public void onDownloadFailure() {
        try {
            ViewTeachViewPager _page = getDownloadingPage();
            mDownloadingIndex = -1;
            if (_page != null) {
                _page.setVideoButtonEnabled(true);
            }
            Toast.makeText(this, getString(R.string.activity_teach_power_train_network_fail), Toast.LENGTH_SHORT).show();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    @Override
    public void updateProgress(int _progress, int _length) {
        ViewTeachViewPager _page = getDownloadingPage();
        if (_page != null) {
            _page.updateProgress(_progress, _length);
        }
    }

    //NaviViewDelegate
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
