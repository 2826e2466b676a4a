/*
 * Displays one run record passed in the launching intent and lets the user share a screenshot of
 * it. initData creates the EngineRecordDetail helper and reads the record, initView binds the
 * views, and loadData fills them and starts the segment-pace display. That display comes either
 * from the engine's detail request for a stored record, answered through
 * onGetRunRecordDetailSuccess or ongetRunRecordDetailFail, or from the record's locally kept pace
 * string. Sharing starts at the navigation bar's right button, runs through onSharePathGet into a
 * bottom popup and ends in the ShareSDK callbacks. The share file is removed on cancel and on
 * every ShareSDK outcome.
 */
package com.hp.run.activity.activity.pages;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.dao.model.RecordReponseModel;
import com.hp.run.activity.dao.model.RunRecordDetailModel;
import com.hp.run.activity.engine.activities.EngineRecordDetail;
import com.hp.run.activity.engine.delegate.EngineRecordDetailDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.ui.delegate.NaviViewDelegate;
import com.hp.run.activity.ui.view.NavigationView;
import com.hp.run.activity.ui.view.ViewSectionPace;
import com.hp.run.activity.util.StringUtil;

import java.util.HashMap;

public class ActivityRecordDetailNew extends AppBaseActivity implements NaviViewDelegate, EngineRecordDetailDelegate, PlatformActionListener{
    protected NavigationView mNavigationView;

    protected ScrollView mScrollView;

    /**
     * 训练计划名
     */
    protected TextView mTextViewRecordPlan;

    /**
     * 训练类型
     */
    protected TextView mTextViewRecordType;

    /**
     * 跑完度
     */
    protected TextView mTextViewRecordDegree;

    /**
     * 实际跑距离
     */
    protected TextView mTextViewRecordDistance;

    /**
     * 用时
     */
    protected TextView mTextViewRecordTotalTime;

    /**
     * 平均配速
     */
    protected TextView mTextViewPace;

    /**
     * 连续跑天数
     */
    protected TextView mTextViewRecordDays;

    /**
     * 记录当前时间值
     */
    protected TextView getmTextViewRecordCurrentTime;

    /**
     * 分段配速显示view
     */
    protected ViewSectionPace mViewSectionPace;

    /**
     * Created once in initData, with this activity passed as both constructor arguments. It
     * resolves type names, loads details, builds the segment adapters, and captures, shares and
     * deletes the share file.
     */
    protected EngineRecordDetail mEngineRecordDetail;

    /**
     * Record on display, read from the extras key "itemRecord"; it stays null when the key is
     * absent, which makes loadData return early.
     */
    protected RecordReponseModel.PtRecord mItemPtRecord;

    /**
     * 分享弹出框
     */
    protected PopupWindow mSharePopuwindow;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The guard keeps an existing engine if initData runs more than once.
        if (mEngineRecordDetail == null) {
            mEngineRecordDetail = new EngineRecordDetail<>(this, this);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("itemRecord")) {
                mItemPtRecord = (RecordReponseModel.PtRecord) bundle.getSerializable("itemRecord");
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        try {
            setContentView(R.layout.activity_record_detail_new);
            mNavigationView = (NavigationView) findViewById(R.id.activity_record_detail_navigation_view);
            if (mNavigationView != null) {
                mNavigationView.setControllerVisible(true);
                mNavigationView.setTitle(getResources().getString(R.string.activity_record_detail_activity_title));
                mNavigationView.setRightImageView(R.mipmap.record_share);
                mNavigationView.setDelegate(this);
            }

            mScrollView = (ScrollView) findViewById(R.id.activity_record_detail_scroll_view);

            mTextViewRecordPlan = (TextView) findViewById(R.id.activity_record_detail_plan);
            mTextViewRecordType = (TextView) findViewById(R.id.activity_record_detail_type);
            mTextViewRecordDegree = (TextView) findViewById(R.id.activity_record_detail_degree);
            mTextViewRecordDistance = (TextView) findViewById(R.id.activity_record_detail_distance);
            mTextViewRecordTotalTime = (TextView) findViewById(R.id.activity_record_detail_total_time);
            mTextViewPace = (TextView) findViewById(R.id.activity_record_detail_pace);
            getmTextViewRecordCurrentTime = (TextView) findViewById(R.id.activity_record_detail_current_time);

            mViewSectionPace = (ViewSectionPace) findViewById(R.id.activity_record_detail_view_section_pace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        try {
            //如果没有跑步记录则不向下执行
            if (mItemPtRecord == null) {
                // Without a record, every view keeps the text it has from the layout.
                return;
            }

            //解析时间格式为s
            long time = StringUtil.parseFullTime(mItemPtRecord.time);
            // Average pace is the parsed seconds divided by distance, truncated to int: 1800 s
            // over a distance of 5.0 gives 360. With a distance of 0 or less it stays 0, so there
            // is no division by zero.
            int averagePace = 0;
            //配速
            double distance = mItemPtRecord.distance;
            if (distance > 0) {
                averagePace = (int) ((double) time / distance);
            }
            String averagePaceString = StringUtil.getPaceString(averagePace);

            //训练计划名
            if (mTextViewRecordPlan != null) {
                if (!StringUtil.isEmpty(mItemPtRecord.trainTitle)) {
                    mTextViewRecordPlan.setText(mItemPtRecord.trainTitle);
                }
            }

            //训练类型
            if (mTextViewRecordType != null) {
                mTextViewRecordType.setText(mEngineRecordDetail.getRecordItemName(mItemPtRecord.runType));
            }

            //跑完度
            if (mTextViewRecordDegree != null) {
                // Completion values outside 0..100 fall back to 100: comp 120 or -1 both show
                // "100", while 85 shows "85".
                int comp = 100;
                if(mItemPtRecord.comp >= 0 && mItemPtRecord.comp <= 100){
                    comp = mItemPtRecord.comp;
                }
                mTextViewRecordDegree.setText(String.valueOf(comp));
            }

            //实际跑距离
            if (mTextViewRecordDistance != null) {
                mTextViewRecordDistance.setText(
                        StringUtil.parseDouble(mItemPtRecord.distance));
            }

            //用时
            if (mTextViewRecordTotalTime != null) {
                if (!StringUtil.isEmpty(mItemPtRecord.time)) {
                    mTextViewRecordTotalTime.setText(mItemPtRecord.time);
                }
            }

            //平均配速
            if (mTextViewPace != null) {
                if (!StringUtil.isEmpty(averagePaceString)) {
                    mTextViewPace.setText(averagePaceString);
                }
            }

            //记录当前时间
            if (getmTextViewRecordCurrentTime != null) {
                getmTextViewRecordCurrentTime.setText(StringUtil.getDateTime(mItemPtRecord.recordTime));
            }

            // Builds the segment display from the record's locally stored pace string; nothing
            // happens when that string is empty.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (mItemPtRecord != null) {
                        if (!TextUtils.isEmpty(mItemPtRecord.localDbPaceStr)) {
                            setSubSectionPace(mItemPtRecord.localDbPaceStr);
                        }
                    }
                }
            };
            // A nonzero recordId marks a stored record, so the runnable goes along with the
            // engine's detail request. Otherwise the record comes straight from a finished run,
            // and the local pace string is used at once on the UI thread.
            if (mItemPtRecord.recordId != 0) {
                //查看历史跑步记录详情
                mEngineRecordDetail.loadRecordDetail(mItemPtRecord.recordId, runnable);
            } else {
                //查看跑步结束界面详情
                runOnUiThread(runnable);
            }
        } catch (Exception e) {
            // An exception is both printed and reported, and any views after the failing step stay
            // unfilled.
            e.printStackTrace();
            ExceptionHandler.onException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onGetRunRecordDetailSuccess(RunRecordDetailModel runRecordDetailModel) {
        // A null model is ignored: the segment view stays empty and no failure toast is shown.
        if (runRecordDetailModel == null) {
            return;
        }
        // The required pace is set on the section view before the engine attaches the adapter it
        // builds from the model; exceptions go to ExceptionHandler.
        try {
            //获取分段信息成功，展示分段信息
            mViewSectionPace.setSettingPace(runRecordDetailModel.getRequirePace());
            mEngineRecordDetail.setSubsectionStrAdapter(runRecordDetailModel, this, mViewSectionPace);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * Local counterpart of the remote path: the engine turns the raw pace string into the section
     * view's adapter.
     */
    private void setSubSectionPace(String paceStr) {
        mEngineRecordDetail.setSubSectionAdapter(paceStr, this, mViewSectionPace);
    }

    @Override
    public void ongetRunRecordDetailFail() {
        //获取分段信息失败，给出提示
        Toast.makeText(this, R.string.activity_record_detail_fail_toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the share menu at the bottom of parent, with one action for each WeChat target plus
     * cancel; path is the saved image those actions send.
     */
    public void sharePopuwindow(View parent, final String path) {
        TextView TextViewMoments = null;
        TextView TextViewFriends = null;
        TextView TextViewCancel = null;

        try {
            View sharePopwindowView = LayoutInflater.from(this).inflate(R.layout.view_share, null);
            if (sharePopwindowView != null) {
                TextViewMoments = (TextView) sharePopwindowView.findViewById(R.id.text_record_detail_share_moments);
                TextViewFriends = (TextView) sharePopwindowView.findViewById(R.id.text_record_detail_share_friends);
                TextViewCancel = (TextView) sharePopwindowView.findViewById(R.id.text_record_detail_share_cancel);
            }
            // Full screen width and content height; the popup is made focusable here and again by
            // the next call.
            mSharePopuwindow = new PopupWindow(sharePopwindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            if (mSharePopuwindow != null) {
                mSharePopuwindow.setFocusable(true);
                mSharePopuwindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                // Dismissal by any route restores full window opacity, undoing the dimming applied
                // at the end of this method.
                mSharePopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        changeAlpha(1.0f);
                    }
                });
            }
            if (TextViewMoments != null) {
                TextViewMoments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each platform choice shares first and then closes the menu; the file is
                        // left for the ShareSDK callbacks to remove.
                        shareToMoments(path);
                        if (mSharePopuwindow != null) {
                            mSharePopuwindow.dismiss();
                        }
                    }
                });
            }
            if (TextViewFriends != null) {
                TextViewFriends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToWechat(path);
                        if (mSharePopuwindow != null) {
                            mSharePopuwindow.dismiss();
                        }
                    }
                });
            }
            if (TextViewCancel != null) {
                TextViewCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel deletes the file prepared for sharing, because no ShareSDK
                        // callback follows this path.
                        if (mEngineRecordDetail != null) {
                            mEngineRecordDetail.deleteFile();
                        }
                        if (mSharePopuwindow != null) {
                            mSharePopuwindow.dismiss();
                        }
                    }
                });
            }
            // Dims the activity to half opacity after the popup is shown; if an earlier step
            // throws, this is skipped and the window stays opaque.
            changeAlpha(0.5f);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * 能将Activity背景颜色变黑变淡
     */
    public void changeAlpha(float value) {
        try {
            // Alpha applies to the whole window: 1.0 is fully opaque and 0.5 is half transparent.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = value;
            getWindow().setAttributes(lp);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    @Override
    public void onSharePathGet(String path) {
        // The scroll view serves as the parent for the bottom-positioned menu.
        sharePopuwindow(mScrollView, path);
    }

    @Override
    public void onLeftItemClick() {
        finish();
    }

    @Override
    public void onRightItemClick() {
        if (mEngineRecordDetail != null) {
            // Captures the scroll view as a bitmap and hands it, together with this activity, to
            // the engine's share step.
            Bitmap bitmap = mEngineRecordDetail.captureView(mScrollView);
            mEngineRecordDetail.shareRecord(this, bitmap);
        }
    }

    @Override
    public void onMiddleItemClick() {

    }

    public void shareToWechat(String path) {
        try {
            // Sends the file at path as an image share to WeChat chat, with results reported to
            // this activity's onComplete, onError or onCancel. A null platform skips sharing
            // without any message.
            Platform.ShareParams sp = new Platform.ShareParams();
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            sp.setImagePath(path);
            sp.setShareType(Platform.SHARE_IMAGE);
            if (wechat != null) {
                wechat.setPlatformActionListener(this);
                wechat.share(sp);
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    public void shareToMoments(String path) {
        try {
            // Same image share as shareToWechat, aimed at WeChat Moments.
            Platform.ShareParams sp = new Platform.ShareParams();
            Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
            sp.setImagePath(path);
            sp.setShareType(Platform.SHARE_IMAGE);

            if (platform != null) {
                platform.setPlatformActionListener(this);
                platform.share(sp);
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Every share outcome, whether success, error or cancel, deletes the share file through
        // the engine.
        if (mEngineRecordDetail != null) {
            mEngineRecordDetail.deleteFile();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (mEngineRecordDetail != null) {
            mEngineRecordDetail.deleteFile();
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (mEngineRecordDetail != null) {
            mEngineRecordDetail.deleteFile();
        }
    }
}
