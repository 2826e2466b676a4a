/*
 * Lets the user choose a run type from a left wheel popup and a target time from a right
 * hour/minute/second wheel popup, shows the predicted H and W grades on a two-bar view, lets them
 * pick a recent running status from a list, and submits all of it through the bottom button.
 * initData builds the wheel labels and adapters, initView binds views and listeners, and loadData
 * asks the engine for saved info; the engine was given this activity as its delegate, so its
 * results arrive in the callbacks at the end. The popups, the bottom button and several callbacks
 * share mRunDistance, mStringRunTime and mLastRunningStatus, and the wheels stay null until their
 * popup first opens, which the code reads as "this picker was never used". The bottom button
 * starts disabled and is enabled by the load callbacks. The border of mGrad turns the accent
 * colour when validation fails and goes back to gray otherwise.
 */
package com.hp.run.activity.activity.pages;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.activity.coordinator.ActivityCoordinator;
import com.hp.run.activity.adapter.RecentLevesApdater;
import com.hp.run.activity.common.Constants;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.ExpectedResultModel;
import com.hp.run.activity.dao.model.PaoliInfoModel;
import com.hp.run.activity.engine.activities.EngineUpdateRunInfo;
import com.hp.run.activity.engine.delegate.EngineUpadteRunInfoDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.ui.delegate.LoadingViewDelegate;
import com.hp.run.activity.ui.view.BottomButton;
import com.hp.run.activity.ui.view.LoadingView;
import com.hp.run.activity.ui.view.ViewRunDistanceSelection;
import com.hp.run.activity.ui.view.ViewRunTimeSelection;
import com.hp.run.activity.ui.view.ViewTargetGrade;
import com.hp.run.activity.util.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ActivityStarPlanCustomizationNew extends AppBaseActivity implements EngineUpadteRunInfoDelegate, LoadingViewDelegate {
    
    //// 进度条上下限 ：barView ////
    protected static int PACE_PROGRESS_MAX = 21600;//默认值设定为 6h，及21600s
    
    //// 左侧 barView ////
    protected ViewTargetGrade mViewTargetGrade;// 分数
    
    //// 最近跑步状态 ////
    protected RelativeLayout mRelativeLayout;// 最近跑步的状态
    protected ListView mListView;
    protected RecentLevesApdater mRecentLevesAdapter;
    protected TextView mTextRecent;
    /**
     * One-based index of the chosen recent status (a tap on list row 0 stores 1); 0 until
     * onGetStateLevelsSuccess sets it, and sent as the third argument of updatePaoli.
     */
    protected int mLastRunningStatus;
    protected BottomButton mBottomButton;// 底部按钮
    protected ImageView mImageViewBack;// 返回上一个页面
    //// 失败 加载更新 ////
    protected EngineUpdateRunInfo mEngine;// 引擎
    protected LoadingView mLoadingView;// LoadingView
    //// 内部pop ////
    protected View mViewPopwindowLeft;// 左侧的View
    /**
     * A new PopupWindow is built around the reused inflated view each time the left picker opens.
     */
    protected PopupWindow _popupWindowWheelLeft;// 左侧的   PopupWindow
    protected View mViewPopWindowRight;// 右侧的View
    protected PopupWindow _popupWindowWheelRight;
    
    //// 选择跑步的类型、距离、时间 ////
    protected ViewRunDistanceSelection mViewRunDistanceSelectionLeft;// 左侧的控件
    protected ViewRunTimeSelection mViewRunTimeSelectionRight;// 右侧的控件
    /**
     * This and the three time wheels stay null until their popup is first shown;
     * onBottomButtonClicked and the Sure handlers use null to mean the picker was never opened and
     * fall back to values stored on User.
     */
    protected WheelVerticalView mWheelVerticalViewRunDistance;// 左边的wheelView
    protected WheelVerticalView mWheelVerticalVeiwRunHour;// 右侧的wheelView
    protected WheelVerticalView mWheelVerticalVeiwRunMinute;
    protected WheelVerticalView mWheelVerticalVeiwRunSecond;
    
    protected RelativeLayout mViewRecentGradeRelative;// 最近的grade
    /**
     * Mutated copy of the recent-grade layout background, so stroke changes here do not alter
     * other views that share the same drawable state.
     */
    protected GradientDrawable mGrad;//设置背景和边框
    
    protected static final int WHEEL_DISPLAY_COUNT_DEFAULT = 5; // 滚轮可见的条目数
    protected static final int WHEEL_DISPLAY_ITEM_DEFAULT = 0;// 默认显示的

    /*********popUpWindow start*********/
    protected float[] mItemRunCode;
    protected String[] mItemRunDistance;// 左侧的距离
    protected String[] mItemTimeHour;// 右侧的时间（时：分：秒）
    protected String[] mItemTimeMinute;
    protected String[] mItemTimeSecond;
    protected DecimalFormat mDecimalFormat;// 小数转换
    protected ArrayWheelAdapter mWheelAdapter;// 距离
    protected ArrayWheelAdapter mWheelAdapterFirst;// 时（时：分：秒）
    protected ArrayWheelAdapter mWheelAdapterSecond;
    protected ArrayWheelAdapter mWheelAdapterLast;
    /*********popUpWindow end*********/
    protected float mRunDistance;// 跑步的距离（左侧）
    /**
     * Either "HH:MM:SS" built from the wheels or the value stored on User; "0" and "00:00:00" both
     * block submission.
     */
    protected String mStringRunTime;// 跑步的最佳时间（右侧）
    protected String mStringRunHour;// （时、分、秒）
    protected String mStringRunMinute;
    protected String mStringRunSecond;
    
    @Override
    protected void initData(Bundle savedInstanceState) {
        /****初始化popUpWindow的 值开始****/
        //左侧的值
        Resources _resources = getResources();
        // If resources are null, both run-type arrays stay null, and onBottomButtonClicked's null
        // check then skips its distance fallback.
        if (_resources != null) {
            mItemRunDistance = new String[Constants.RunTypeList.RunTypes.size()];
            mItemRunCode = new float[Constants.RunTypeList.RunTypes.size()];
            for (int i = 0; i < Constants.RunTypeList.RunTypes.size(); i++) {
                // A null run type leaves a null label and a 0 code at that index; choosing it
                // yields distance 0, which the bottom button rejects.
                if (Constants.RunTypeList.RunTypes.get(i) != null) {
                    mItemRunDistance[i] = _resources.getString(Constants.RunTypeList.RunTypes.get(i).getmRunName());
                    mItemRunCode[i] = Constants.RunTypeList.RunTypes.get(i).getmRunCode();
                }
            }
        }
        
        //右侧的值
        mDecimalFormat = new DecimalFormat("00");
        // Thirteen hours, 0 to 12; the "00" pattern pads to two digits, so 5 becomes "05" and 12
        // stays "12".
        mItemTimeHour = new String[13];
        for (int i = 0; i < 13; i++) {
            mItemTimeHour[i] = mDecimalFormat.format(i);
        }
        // Minutes and seconds both run 0 to 59, giving "00" to "59".
        mItemTimeMinute = new String[60];
        mItemTimeSecond = new String[60];
        for (int i = 0; i < 60; i++) {
            mItemTimeMinute[i] = mDecimalFormat.format(i);
            mItemTimeSecond[i] = mDecimalFormat.format(i);
        }
        /****初始化popUpWindow的 值结束****/
        
        mEngine = new EngineUpdateRunInfo(this, this);
        
        // If building any adapter throws, the error goes to ExceptionHandler and the later
        // adapters stay null.
        try {
            mWheelAdapter = new ArrayWheelAdapter<>(this, mItemRunDistance);//把值传给左侧的
            mWheelAdapter.setTextColor(getResources().getColor(R.color.common_black));
            mWheelAdapter.setTextSize(21);
            
            mWheelAdapterFirst = new ArrayWheelAdapter<>(this, mItemTimeHour);//把值传给右侧的
            mWheelAdapterFirst.setTextColor(getResources().getColor(R.color.common_black));
            mWheelAdapterFirst.setTextSize(21);
            mWheelAdapterSecond = new ArrayWheelAdapter<>(this, mItemTimeMinute);
            mWheelAdapterSecond.setTextColor(getResources().getColor(R.color.common_black));
            mWheelAdapterSecond.setTextSize(21);
            mWheelAdapterLast = new ArrayWheelAdapter<>(this, mItemTimeSecond);
            mWheelAdapterLast.setTextColor(getResources().getColor(R.color.common_black));
            mWheelAdapterLast.setTextSize(21);
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        try {
            // The layout has to be set before any findViewById below; an exception anywhere in
            // this block is only printed and leaves the later views unbound.
            setContentView(R.layout.activity_update_run_info_new);
            
            mLoadingView = (LoadingView) findViewById(R.id.activity_update_run_info_new_circle_progress);// 加载更新
            // With this activity as delegate, a tap on the loading view after a failed load
            // retries through onCircleProgressClick.
            mLoadingView.setDelegate(this);

            mImageViewBack = (ImageView) findViewById(R.id.activity_update_run_info_new_bar_back);
            mImageViewBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the border to gray before leaving, the same as onBackPressed does.
                    mGrad.setStroke((int) getResources().getDimension(R.dimen.cell_recent_run_state_run_state_linear_layout_width), getResources().getColor(R.color.common_gray));
                    finish();
                }
            });
            mViewTargetGrade = (ViewTargetGrade) findViewById(R.id.activity_update_run_info_new_view_target_grade);//左侧的进度条
            if (mViewTargetGrade != null) {
                // Both bars share the same maximum but use different fill colours over the same
                // gray track.
                mViewTargetGrade.setHProgressStyle(PACE_PROGRESS_MAX, 0xFF99CCFF, 0xFFCCCCCC);
                mViewTargetGrade.setWProgressStyle(PACE_PROGRESS_MAX, 0xFF91F4C3, 0xFFCCCCCC);
                mViewTargetGrade.setTextColor(R.color.common_white);
                mViewTargetGrade.setProgressBarPaint(R.color.common_transparent);
            }
            mTextRecent = (TextView) findViewById(R.id.activity_update_run_info_new_recent_text);
            mTextRecent.setTextColor(getResources().getColor(R.color.common_white));
            mListView = (ListView) findViewById(R.id.activity_update_run_info_new_recent_state_list_view);
            mRelativeLayout = (RelativeLayout) findViewById(R.id.activity_update_run_info_new_recent_state_relative);//recent的布局
            mBottomButton = (BottomButton) findViewById(R.id.activity_update_run_info_new_bottom_button);
            if (mBottomButton != null) {
                String _buttonTitle = getResources().getString(R.string.activity_start_paln_customization_button);
                mBottomButton.setTitle(_buttonTitle);
                // Stays disabled until one of the load callbacks enables it.
                mBottomButton.setBottomEnabled(false);
                mBottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBottomButtonClicked();
                    }
                });
            }
            mViewRecentGradeRelative = (RelativeLayout) findViewById(R.id.activity_update_run_info_new_recent_grade_relative);
            // Throws if the layout has no background or it is not a GradientDrawable; the catch
            // below then skips binding the two selection controls.
            mGrad = (GradientDrawable) mViewRecentGradeRelative.getBackground().mutate();
            mViewRunDistanceSelectionLeft = (ViewRunDistanceSelection) findViewById(R.id.activity_update_run_info_new_run_distance_selection);//左侧的控件
            if (mViewRunDistanceSelectionLeft != null) {
                mViewRunDistanceSelectionLeft.setTextColorWhite();
                mViewRunDistanceSelectionLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap on the left control opens a fresh distance popup.
                        showPopwindowLeft(v);
                    }
                });
            }
            mViewRunTimeSelectionRight = (ViewRunTimeSelection) findViewById(R.id.activity_update_run_info_new_run_time_selection);//右侧的控件
            if (mViewRunTimeSelectionRight != null) {
                mViewRunTimeSelectionRight.setTextColorWhite();
                mViewRunTimeSelectionRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopwindowRight(v);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void loadData(Bundle savedInstanceState) {
        if (mEngine != null) {
            // Loads the saved info; the result arrives in onGetPaoliInfoSuccess or
            // onGetPaoliInfoFailure, and a tap on the loading view repeats this call.
            mEngine.getPaoliInfo();
        }
    }
    
    @Override
    public void onBackPressed() {
        // Resets the red-flag border to gray so the next screen does not inherit the accent
        // stroke.
        mGrad.setStroke((int) getResources().getDimension(R.dimen.cell_recent_run_state_run_state_linear_layout_width), getResources().getColor(R.color.common_gray));
        super.onBackPressed();
    }
    
    /**
     * Checks the distance first and the time second. Example: distance 0 with a valid time shows
     * the distance toast, turns the border to the accent colour and returns without calling the
     * engine.
     */
    protected void onBottomButtonClicked() {
        try {
            // The distance picker was never opened, so the value stored on User is used, with 0.0f
            // as the default.
            if (mItemRunCode != null && mWheelVerticalViewRunDistance == null) {
                mRunDistance = User.getSharedInstance().getStringDistance(0.0f);
            }
            // Same fallback for the time when any time wheel is still null; the default "0" is
            // rejected just below.
            if (mItemTimeHour != null && mItemTimeMinute != null && mItemTimeSecond != null && (mWheelVerticalVeiwRunHour == null || mWheelVerticalVeiwRunMinute == null || mWheelVerticalVeiwRunSecond == null)) {
                mStringRunTime = User.getSharedInstance().getStringTime("0");
            }
            if (0 == mRunDistance) {
                Toast.makeText(this, getResources().getString(R.string.popwindow_selection_select_distance_toast), Toast.LENGTH_SHORT).show();
                mGrad.setStroke((int) getResources().getDimension(R.dimen.cell_recent_run_state_run_state_linear_layout_width), getResources().getColor(R.color.colorAccent));
                
                return;
            } else if (mStringRunTime.equals("00:00:00") || mStringRunTime.equals("0")) {
                Toast.makeText(this, getResources().getString(R.string.popwindow_selection_select_toast), Toast.LENGTH_SHORT).show();
                mGrad.setStroke((int) getResources().getDimension(R.dimen.cell_recent_run_state_run_state_linear_layout_width), getResources().getColor(R.color.colorAccent));
                
                return;
            }
            
            // The input passed both checks, so the warning border goes back to gray.
            mGrad.setStroke((int) getResources().getDimension(R.dimen.cell_recent_run_state_run_state_linear_layout_width), getResources().getColor(R.color.common_gray));
            
            if (mEngine != null) {
                // Sends distance, time and the one-based status chosen in the recent list.
                mEngine.updatePaoli(mRunDistance, mStringRunTime, mLastRunningStatus, 0);//更新paoli
            }
            if (mBottomButton != null) {
                // Stays disabled until onUpdatePaoliSuccess or onUpdatePaoliFailure enables it
                // again.
                mBottomButton.setBottomEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     *获取统计数据 ：selection
     */
    public void getExpectedResult(float _distance, String _time) {
        try {
            mEngine.uploadExpectResult(_distance, _time);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }
    
    /**
     * popUpWindow
     */
    public void showPopwindowLeft(View view) {
        try {
            // The content view is inflated once and reused; the wheel setup, the PopupWindow and
            // the button listeners are rebuilt on every open.
            if (mViewPopwindowLeft == null) {
                mViewPopwindowLeft = LayoutInflater.from(this).inflate(R.layout.popwindow_wheelview_left, null);
            }
            TextView _textViewCancel = (TextView) mViewPopwindowLeft.findViewById(R.id.popwindow_wheelview_left_cancel);
            TextView _textViewSure = (TextView) mViewPopwindowLeft.findViewById(R.id.popwindow_wheelview_left_sure);
            mWheelVerticalViewRunDistance = (WheelVerticalView) mViewPopwindowLeft.findViewById(R.id.popwindow_wheelview_left);
            
            mWheelVerticalViewRunDistance.setViewAdapter(mWheelAdapter);//填值、大小、是否无限滚动、默认的停留在那个选项
            mWheelVerticalViewRunDistance.setVisibleItems(WHEEL_DISPLAY_COUNT_DEFAULT);
            mWheelVerticalViewRunDistance.setCyclic(false);
            // Always starts at the first item instead of the previous choice.
            mWheelVerticalViewRunDistance.setCurrentItem(WHEEL_DISPLAY_ITEM_DEFAULT);
            
            // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout values; the last argument
            // makes the popup focusable.
            _popupWindowWheelLeft = new PopupWindow(mViewPopwindowLeft, -1, -2, true);
            // Replaces mRunDistance with the stored value as soon as the popup opens, so Cancel
            // leaves the stored value and not the last wheel choice.
            mRunDistance = User.getSharedInstance().getStringDistance(0.0f);
            
            _popupWindowWheelLeft.setTouchable(true);
            _popupWindowWheelLeft.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            
            _textViewCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _popupWindowWheelLeft.dismiss();
                }
            });
            _textViewSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The wheel index picks from both parallel arrays; item 2 gives code
                    // mItemRunCode[2] and label mItemRunDistance[2].
                    mRunDistance = mItemRunCode[mWheelVerticalViewRunDistance.getCurrentItem()];
                    mViewRunDistanceSelectionLeft.setText(mItemRunDistance[mWheelVerticalViewRunDistance.getCurrentItem()]);
                    // If the time picker was never opened, the stored time is used so the
                    // prediction request still has a time.
                    if (mWheelVerticalVeiwRunHour == null || mWheelVerticalVeiwRunMinute == null || mWheelVerticalVeiwRunSecond == null) {
                        mStringRunTime = User.getSharedInstance().getStringTime("0");
                    }
                    // Each confirmation asks for a new prediction before the popup closes.
                    getExpectedResult(mRunDistance, mStringRunTime);
                    _popupWindowWheelLeft.dismiss();
                }
            });
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }
    
    public void showPopwindowRight(View view) {
        try {
            // Inflated once and reused, like the left popup.
            if (mViewPopWindowRight == null) {//选中的右侧布局
                mViewPopWindowRight = LayoutInflater.from(this).inflate(R.layout.popwindow_wheelview_right, null);
            }
            TextView _textViewCancel = (TextView) mViewPopWindowRight.findViewById(R.id.popwindow_wheelview_rigth_cancel);
            TextView _textViewSure = (TextView) mViewPopWindowRight.findViewById(R.id.popwindow_wheelview_rigth_sure);
            mWheelVerticalVeiwRunHour = (WheelVerticalView) mViewPopWindowRight.findViewById(R.id.popwindow_wheelview_rigth_first);
            mWheelVerticalVeiwRunMinute = (WheelVerticalView) mViewPopWindowRight.findViewById(R.id.popwindow_wheelview_rigth_second);
            mWheelVerticalVeiwRunSecond = (WheelVerticalView) mViewPopWindowRight.findViewById(R.id.popwindow_wheelview_rigth_last);
            
            mWheelVerticalVeiwRunHour.setViewAdapter(mWheelAdapterFirst);//选中右侧布局时间
            mWheelVerticalVeiwRunHour.setVisibleItems(WHEEL_DISPLAY_COUNT_DEFAULT);
            // The hour, minute and second wheels wrap around; the distance wheel does not.
            mWheelVerticalVeiwRunHour.setCyclic(true);
            mWheelVerticalVeiwRunHour.setCurrentItem(WHEEL_DISPLAY_ITEM_DEFAULT);
            
            mWheelVerticalVeiwRunMinute.setViewAdapter(mWheelAdapterSecond);
            mWheelVerticalVeiwRunMinute.setVisibleItems(WHEEL_DISPLAY_COUNT_DEFAULT);
            mWheelVerticalVeiwRunMinute.setCyclic(true);
            mWheelVerticalVeiwRunMinute.setCurrentItem(WHEEL_DISPLAY_ITEM_DEFAULT);
            
            mWheelVerticalVeiwRunSecond.setViewAdapter(mWheelAdapterLast);
            mWheelVerticalVeiwRunSecond.setVisibleItems(WHEEL_DISPLAY_COUNT_DEFAULT);
            mWheelVerticalVeiwRunSecond.setCyclic(true);
            mWheelVerticalVeiwRunSecond.setCurrentItem(WHEEL_DISPLAY_ITEM_DEFAULT);
            
            _popupWindowWheelRight = new PopupWindow(mViewPopWindowRight, -1, -2, true);// 选中右侧的布局大小  -1,-2
            // As on the left, opening resets mStringRunTime to the stored value before the user
            // confirms anything.
            mStringRunTime = User.getSharedInstance().getStringTime("0");
            
            _popupWindowWheelRight.setTouchable(true);
            _popupWindowWheelRight.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            
            _textViewCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _popupWindowWheelRight.dismiss();
                }
            });
            
            _textViewSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewRunTimeSelectionRight != null) {
                        mViewRunTimeSelectionRight.setTime();// 右侧时间
                    }
                    // The parts are looked up by index in the label arrays; wheels at 1, 5 and 0
                    // give "01", "05" and "00".
                    mStringRunHour = mItemTimeHour[mWheelVerticalVeiwRunHour.getCurrentItem()];
                    mStringRunMinute = mItemTimeMinute[mWheelVerticalVeiwRunMinute.getCurrentItem()];
                    mStringRunSecond = mItemTimeSecond[mWheelVerticalVeiwRunSecond.getCurrentItem()];
                    // Joins the parts into "01:05:00"; all three wheels at zero give "00:00:00",
                    // which the bottom button rejects.
                    mStringRunTime = mStringRunHour + ":" + mStringRunMinute + ":" + mStringRunSecond;
                    
                    mViewRunTimeSelectionRight.setText(mItemTimeHour[mWheelVerticalVeiwRunHour.getCurrentItem()], mItemTimeMinute[mWheelVerticalVeiwRunMinute.getCurrentItem()], mItemTimeSecond[mWheelVerticalVeiwRunSecond.getCurrentItem()]);
                    
                    // The distance picker was never opened, so the stored distance is used for the
                    // prediction.
                    if (mWheelVerticalViewRunDistance == null) {
                        mRunDistance = User.getSharedInstance().getStringDistance(0.0f);
                    }
                    
                    getExpectedResult(mRunDistance, mStringRunTime);
                    _popupWindowWheelRight.dismiss();
                }
            });
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }
    
    /********底部button start********/
    @Override
    public void onUpdatePaoliSuccess() {
        try {
            if (mBottomButton != null) {
                mBottomButton.setBottomEnabled(true);
            }
            // Opens plan-type selection with a null extra, then closes this screen.
            ActivityCoordinator.selectPlanType(this, null);
            finish();
            // Zero resources switch off the transition animation.
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }
    
    @Override
    public void onUpdatePaoliFailure() {
        try {
            Toast.makeText(this, getString(R.string.activity_start_paln_customization_button_failure), Toast.LENGTH_SHORT).show();
            if (mBottomButton != null) {
                mBottomButton.setBottomEnabled(true);
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }
    
    /********底部button end********/
    
    @Override
    public void onGetPaoliInfoSuccess(String _paoliType, String _hour, String _minute, String _second) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (mEngine != null) {
            mEngine.savePaoliInfo(_paoliType, _hour, _minute, _second);
        }
        // An empty type leaves the control's current text.
        if (mViewRunDistanceSelectionLeft != null && !StringUtil.isEmpty(_paoliType)) {
            mViewRunDistanceSelectionLeft.setText(_paoliType);
        }
        // The time is shown only when all three parts are non-empty.
        if (mViewRunTimeSelectionRight != null && (!StringUtil.isEmpty(_hour) && !StringUtil.isEmpty(_minute) && !StringUtil.isEmpty(_second))) {
            mViewRunTimeSelectionRight.setText(_hour, _minute, _second);
        }
        if (mViewTargetGrade != null) {
            mViewTargetGrade.setIsRelativeVisible(true);
        }
        if (mBottomButton != null) {
            mBottomButton.setBottomEnabled(true);
        }
    }
    
    @Override
    public void onGetPaoliInfoFailure() {
        try {
            if (mLoadingView != null) {
                mLoadingView.setLoadFailed();
            }
            if (mBottomButton != null) {
                mBottomButton.setBottomEnabled(true);
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }
    
    @Override
    public void onGetTargetResultSuccess(PaoliInfoModel.ExpectedReusltBean _expectedResultBean) {
        // The bars update only when both targets are non-null and non-empty; otherwise they keep
        // their current values.
        if (_expectedResultBean != null && _expectedResultBean.getHmTraget() != null && _expectedResultBean.getWmTarget() != null && !StringUtil.isEmpty(_expectedResultBean.getWmTarget()) && !StringUtil.isEmpty(_expectedResultBean.getHmTraget())) {
            if (mViewTargetGrade != null) {
                mViewTargetGrade.setHProgress(_expectedResultBean.getHmTraget());
                mViewTargetGrade.setWProgress(_expectedResultBean.getWmTarget());
            }
        }
    }
    
    @Override
    public void onGetTargetResultFailure() {
        if (mViewTargetGrade != null) {
            // Passes null to both bars when the target request fails.
            mViewTargetGrade.setHProgress(null);
            mViewTargetGrade.setWProgress(null);
        }
    }
    
    @Override
    public void notifyGetExpectedResultSuccess(ExpectedResultModel _expectResultModel) {
        if (_expectResultModel == null) {
            return;
        }
        // Both targets must be present; if either is missing, nothing is stored or drawn.
        if (_expectResultModel != null && _expectResultModel.getHmTarget() != null && _expectResultModel.getWmTarget() != null && !StringUtil.isEmpty(_expectResultModel.getHmTarget()) && !StringUtil.isEmpty(_expectResultModel.getWmTarget())) {
            User _user = User.getSharedInstance();
            
            _user.putHmTargetResult(_expectResultModel.getHmTarget());//最佳分数
            _user.putWmTargetResult(_expectResultModel.getWmTarget());//预估分数
            if (mViewTargetGrade != null) {
                mViewTargetGrade.setHProgress(_expectResultModel.getHmTarget());
                mViewTargetGrade.setWProgress(_expectResultModel.getWmTarget());
            }
            if (mViewTargetGrade != null) {
                mViewTargetGrade.setIsRelativeVisible(true);
            }
        }
    }
    
    @Override
    public void notifyGetExpectedResultFailure() {
        // Passes null to both bars and still shows the relative section, as on success.
        if (mViewTargetGrade != null) {
            mViewTargetGrade.setHProgress(null);
            mViewTargetGrade.setWProgress(null);
        }
        if (mViewTargetGrade != null) {
            mViewTargetGrade.setIsRelativeVisible(true);
        }
    }
    
    @Override
    public void onGetDefaultTextSuccess() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (mViewRunTimeSelectionRight != null) {
            mViewRunTimeSelectionRight.setTimeText();
        }
        if (mViewTargetGrade != null) {
            mViewTargetGrade.setIsRelativeVisible(false);
        }
        if (mBottomButton != null) {
            mBottomButton.setBottomEnabled(true);
        }
    }
    
    @Override
    public void onGetDefaultTextFailure() {
        // do nothing
    }
    
    @Override
    public void onGetStateLevelsSuccess(List<PaoliInfoModel.RunStatusLevels> _runStatusLevels, int _lastRunningStatus) {
        
        if (_runStatusLevels != null && _runStatusLevels.size() != 0) {
            // A status of 0 becomes a default choice: 1 with one level, 2 with two or more.
            // Example: three levels and status 0 give 2, while three levels and status 3 keep 3.
            if (1 == _runStatusLevels.size() && _lastRunningStatus == 0) {//如果paolistauslevels==1的话
                _lastRunningStatus = 1;
            } else if (_runStatusLevels.size() >= 2 && _lastRunningStatus == 0) {//如果paolistauslevels >=2 的话
                _lastRunningStatus = 2;
            }
            mLastRunningStatus = _lastRunningStatus;
            // The adapter gets the one-based status as its initial choice.
            mRecentLevesAdapter = new RecentLevesApdater<>(this, _runStatusLevels, _lastRunningStatus, true);
            mListView.setAdapter(mRecentLevesAdapter);
            
            // mListView's touch lisnting adapter refresh(recent state)
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows are zero-based and choices one-based, so row 0 becomes choice 1, which
                    // is also what updatePaoli receives.
                    mRecentLevesAdapter.setChoice(position + 1);
                    mRecentLevesAdapter.notifyDataSetChanged();
                    mLastRunningStatus = position + 1;
                }
            });
        } else {
            // With a null or empty list the section is hidden and mLastRunningStatus keeps its
            // previous value, 0 at first.
            if (mRelativeLayout != null) {
                mRelativeLayout.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public void onGetStateLevelsFailure() {
        // On failure the section is hidden and the status stays as it was.
        if (mRelativeLayout != null) {
            mRelativeLayout.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onCircleProgressClick() {
        if (mEngine != null) {
            mEngine.getPaoliInfo();
        }
        if (mLoadingView != null) {
            mLoadingView.setLoading();
        }
    }

}
