/*
 * Shows a course's actions as swipeable pages, each with a teaching-video button. initData reads
 * the course and its video key from the intent, initView builds one ViewTeachViewPager per action
 * intro found in the database under the course's kanban id, and loadData marks every page as
 * downloaded when the engine already has the video, then hands the pages to the ViewPager. A
 * button click stores its page index in mDownloadingIndex and asks the engine to download. The
 * engine's progress, success and failure callbacks find that page through getDownloadingPage, and
 * the success and failure callbacks clear the index. loadData reads mPages, which initView fills,
 * so it only works after initView.
 */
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
import com.hp.run.activity.dao.DbManager;
import com.hp.run.activity.dao.model.ActionIntroModel;
import com.hp.run.activity.dao.model.ExerciseModel;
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
import java.util.List;

/**
 * 教学界面：课程的每个动作一页（动作介绍、次数、教学视频按钮），左右滑动切换<br/>
 * Extra "orgnizedPlan": the course (ExerciseModel), under the key the course page is opened with.
 * The pages are the course's action intros stored when its CSV was parsed (the rows the course
 * page lists). The video button downloads the course's teaching video (its videoKey) with
 * progress, or finds it already downloaded, and plays it in ActivityVideoPlay.
 */
public class ActivityTeaching extends AppBaseActivity implements EngineTeachingDelegate, NaviViewDelegate {

    /**
     * Created in initData and handed this activity, which implements the engine's delegate
     * callbacks below.
     */
    protected EngineTeaching mEngine;

    protected NavigationView mNaviView;

    protected ViewPager mViewPager;

    /**
     * Pages are in action-intro order. A page's index here is the index its button passes to
     * onVideoButtonClick and the value kept in mDownloadingIndex.
     */
    protected ArrayList<View> mPages;

    protected ExerciseModel mExerciseModel;

    /** 课程的教学视频 */
    protected String mVideoKey;

    /** 正在下载视频的页, -1表示没有下载 */
    protected int mDownloadingIndex = -1;

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            // Built before the intent checks, so the engine exists even when the early returns
            // leave mExerciseModel null.
            mEngine = new EngineTeaching<>(this, this);

            Intent _intent = getIntent();
            // With no intent or extras the course stays null, so the title is blank and no pages
            // are built.
            if (_intent == null) {
                return;
            }
            Bundle _bundle = _intent.getExtras();
            if (_bundle == null) {
                return;
            }
            Object _obj = _bundle.getSerializable("orgnizedPlan");
            // instanceof is false for null too, so a missing or wrongly typed extra leaves both
            // fields null.
            if (_obj instanceof ExerciseModel) {
                mExerciseModel = (ExerciseModel) _obj;
                mVideoKey = mExerciseModel.getmTeachingVideoKey();
            }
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
                // A single space, not the empty string, is set as the title when no course was
                // passed.
                mNaviView.setTitle(mExerciseModel == null ? " " : mExerciseModel.getmName());
                mNaviView.setRightControllerVisible(false);
                mNaviView.setMiddleControllerVisible(false);
            }

            mViewPager = (ViewPager) findViewById(R.id.activity_teaching_view_pager);

            // One page per action intro of the course.
            mPages = new ArrayList<View>();
            // No course means no query and zero pages, and a null result from the query also gives
            // zero pages.
            List<ActionIntroModel> _intros = mExerciseModel == null ? null
                    : DbManager.queryActionIntro(mExerciseModel.getmKanbanId());
            int _count = _intros == null ? 0 : _intros.size();
            for (int i = 0; i < _count; i++) {
                ViewTeachViewPager _page = new ViewTeachViewPager(this);
                _page.setText(_intros.get(i).getmBriefDescription(), _intros.get(i).getmTimes());
                // A final copy of the loop index, so each listener reports its own page rather
                // than the loop's last value.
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
            // When the video is already downloaded every page shows a full progress bar.
            if (!StringUtil.isEmpty(mVideoKey) && mEngine.notifyVideoLoaded(mVideoKey)) {
                for (int i = 0; i < mPages.size(); i++) {
                    ((ViewTeachViewPager) mPages.get(i)).videoIsDowned();
                }
            }

            // Without the pager view the pages are built and marked but never shown.
            if (mViewPager == null) {
                return;
            }
            mViewPager.setAdapter(new PagerAdapterActionIntro<View>(this, mPages));
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Starts the video download from this page; the engine reports at once when the video is
     * already there. One download runs at a time, and the button stays disabled until it ends.
     */
    protected void onVideoButtonClick(int _index) {
        try {
            // A click while any page's download runs, including one started from another page, is
            // dropped without feedback.
            if (StringUtil.isEmpty(mVideoKey) || mDownloadingIndex >= 0) {
                return;
            }
            // The index is set before the engine call, so a callback the engine makes at once
            // already finds the page through getDownloadingPage.
            mDownloadingIndex = _index;
            ((ViewTeachViewPager) mPages.get(_index)).setVideoButtonEnabled(false);
            mEngine.downLoadResources(mVideoKey);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * The page being downloaded, or null when no download runs.
     */
    protected ViewTeachViewPager getDownloadingPage() {
        // Guards the range so a stale index or a missing page list yields null instead of an
        // exception, and the callbacks then skip the page update.
        if (mPages == null || mDownloadingIndex < 0 || mDownloadingIndex >= mPages.size()) {
            return null;
        }
        return (ViewTeachViewPager) mPages.get(mDownloadingIndex);
    }

    //EngineTeachingDelegate
    @Override
    public void onDownloadSuccess(File _outputFile) {
        try {
            // The page is looked up before the index is cleared, since getDownloadingPage returns
            // null once the index is -1.
            ViewTeachViewPager _page = getDownloadingPage();
            mDownloadingIndex = -1;
            if (_page != null) {
                _page.videoIsDowned();
                _page.setVideoButtonEnabled(true);
            }
            // A null file ends the download state without opening the player.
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
            // Shown after the button is re-enabled, so the user can retry at once.
            Toast.makeText(this, getString(R.string.activity_teach_power_train_network_fail), Toast.LENGTH_SHORT).show();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    @Override
    public void updateProgress(int _progress, int _length) {
        // Not wrapped in a try block. With no running download the progress value is dropped.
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

    /**
     * The right and middle controllers are hidden in initView, so these handlers stay empty.
     */
    @Override
    public void onRightItemClick() {
    }

    @Override
    public void onMiddleItemClick() {
    }
}
