/*
 * Lets the user pick a run type and a target finish time on bottom popup wheel pickers, previews
 * the expected results for that pair, and submits it with a chosen recent running state. initData
 * must run before any picker opens, because the pickers read its label arrays and adapters;
 * loadData then asks the engine for the stored info. The engine answers through the delegate
 * callbacks further down, which fill the labels, progress bars and state list and turn the confirm
 * button on. The current selection lives in shared fields (mRunDistance, mStringRunTime,
 * mLastRunningStatus) that both pickers, the state list and the confirm button read and overwrite.
 * When a picker has never been opened, the code falls back to the distance and time stored on the
 * shared User.
 */
package com.hp.run.activity.activity.pages;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.adapter.RecentLevesApdater;
import com.hp.run.activity.common.Constants;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.ExpectedResultModel;
import com.hp.run.activity.dao.model.PaoliInfoModel;
import com.hp.run.activity.engine.activities.EngineUpdateRunInfo;
import com.hp.run.activity.engine.delegate.EngineUpadteRunInfoDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.ui.delegate.LoadingViewDelegate;
import com.hp.run.activity.ui.delegate.NaviViewDelegate;
import com.hp.run.activity.ui.view.BottomButton;
import com.hp.run.activity.ui.view.LoadingView;
import com.hp.run.activity.ui.view.NavigationView;
import com.hp.run.activity.ui.view.ViewRecentRunState;
import com.hp.run.activity.ui.view.ViewRunDistanceSelection;
import com.hp.run.activity.ui.view.ViewRunTimeSelection;
import com.hp.run.activity.ui.view.ViewTargetGrade;
import com.hp.run.activity.util.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ActivityUpdateRunInfo extends AppBaseActivity implements NaviViewDelegate,
        EngineUpadteRunInfoDelegate, LoadingViewDelegate {

    /**
     * Number of rows each wheel shows at once.
     */
    protected static final int WHEEL_DISPLAY_COUNT_DEFAULT = 5;
    /**
     * Index every wheel is reset to each time its popup opens, so a picker never reopens on the
     * previous pick.
     */
    protected static final int WHEEL_DISPLAY_ITEM_DEFAULT = 0;

    protected BottomButton mBottomButton;

    protected ViewRunDistanceSelection mViewRunDistanceSelectionLeft;
    protected WheelVerticalView mWheelVerticalViewRunDistance;

    protected ViewTargetGrade mViewTargetGrade;
    protected ViewRecentRunState mViewRecentFastWalk;
    protected ViewRecentRunState mViewRecentRun;
    protected ViewRecentRunState mViewRecentWalk;
    protected ListView mListView;
    protected RelativeLayout mRelativeLayout;

    protected NavigationView mNavigationView;
    protected RecentLevesApdater mRecentLevesAdapter;
    protected LoadingView mLoadingView;

    protected EngineUpdateRunInfo mEngine;

    /**
     * A new popup instance is created on every opening of the run-type picker; only its content
     * view is reused.
     */
    protected PopupWindow _popupWindowWheelLeft;

    /**
     * Popup content views, inflated on first use and then kept for later openings.
     */
    protected View mViewPopwindowLeft;
    protected View mViewPopWindowRight;

    /**
     * Adapters for the hour, minute and second wheels, built in initData from the matching string
     * arrays.
     */
    protected ArrayWheelAdapter mWheelAdapterFirst;
    protected ArrayWheelAdapter mWheelAdapterSecond;
    protected ArrayWheelAdapter mWheelAdapterLast;

    /**
     * Run-type wheel adapter, backed by mItemRunDistance.
     */
    protected ArrayWheelAdapter mWheelAdapter;

    protected PopupWindow _popupWindowWheelRight;
    protected WheelVerticalView mWheelVerticalVeiwRunHour;
    protected WheelVerticalView mWheelVerticalVeiwRunMinute;
    protected WheelVerticalView mWheelVerticalVeiwRunSecond;
    protected ViewRunTimeSelection mViewRunTimeSelectionRight;

    //设置进度条的总值
    protected static int PACE_PROGRESS_MAX = 21600;

    /**
     * Either "HH:MM:SS" built from the time wheels or the time stored on User, whose fallback is
     * "0".
     */
    protected String mStringRunTime;
    /**
     * Run code of the chosen run type; 0.0f means nothing chosen, and the confirm button rejects
     * it.
     */
    protected float mRunDistance;
    /**
     * Parallel to mItemRunDistance, so a wheel index reads the code and the label at the same
     * position.
     */
    protected float[] mItemRunCode;
    protected String[] mItemRunDistance;
    /**
     * Label arrays for the time wheels: 13 hour entries, 60 minute entries and 60 second entries,
     * each two digits.
     */
    protected String [] mItemTimeHour;
    protected  String [] mItemTimeMinute;
    protected String [] mItemTimeSecond;
    protected DecimalFormat mDecimalFormat;
    protected String mStringRunHour;
    protected String mStringRunMinute;
    protected String mStringRunSecond;
    /**
     * 1-based index of the selected recent running state, sent with updatePaoli.
     */
    protected int mLastRunningStatus;

    /**
     * Builds every wheel data source and the engine; it needs no views, so it can run before
     * initView.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        //设置跑步类型和跑步时间的数据源
        Resources _resources=getResources();
        if (_resources!=null){
            // Both arrays are sized from the run-type list; a null entry leaves a null label and a
            // 0.0f code at that index.
            mItemRunDistance = new String[Constants.RunTypeList.RunTypes.size()];
            mItemRunCode = new float[Constants.RunTypeList.RunTypes.size()];
            for (int i=0;i<Constants.RunTypeList.RunTypes.size();i++){
                if(Constants.RunTypeList.RunTypes.get(i)!=null ){
                    mItemRunDistance[i] = _resources.getString(Constants.RunTypeList.RunTypes.get(i).getmRunName());
                    mItemRunCode[i] = Constants.RunTypeList.RunTypes.get(i).getmRunCode();
                }
            }
        }
        // "00" pads single digits, so 7 becomes "07" and 12 stays "12".
        mDecimalFormat=new DecimalFormat("00");
        //小时区间取值
        mItemTimeHour = new String[13];
        // Produces the hour labels "00" through "12".
        for (int i=0;i<mItemTimeHour.length;i++){
            //用0补位,不加这一句出来的值是这样的：0,1,2,3,4,5,6,...
            mItemTimeHour[i] = mDecimalFormat.format(i);
        }

        //分钟和秒钟取值
        mItemTimeMinute = new String[60];
        mItemTimeSecond = new String[60];
        // Minutes and seconds share one loop because both arrays hold 60 items, "00" through "59".
        for (int i=0;i<mItemTimeMinute.length;i++){
            mItemTimeMinute[i] = mDecimalFormat.format(i);
            mItemTimeSecond[i]= mDecimalFormat.format(i);
        }


        //初始化engine
        mEngine =new EngineUpdateRunInfo(this,this);


        //初始化wheelviewadapter
        try {
            // The adapters are created once here and attached to the wheels again on each popup
            // opening; a failure is routed to ExceptionHandler and leaves the remaining adapters
            // unbuilt.
            mWheelAdapter = new ArrayWheelAdapter(this, mItemRunDistance);
            mWheelAdapter.setTextColor(getResources().getColor(R.color.common_black));
            mWheelAdapter.setTextSize(21);

            mWheelAdapterFirst = new ArrayWheelAdapter(this, mItemTimeHour);
            mWheelAdapterFirst.setTextColor(getResources().getColor(R.color.common_black));
            mWheelAdapterFirst.setTextSize(21);

            mWheelAdapterSecond = new ArrayWheelAdapter(this, mItemTimeMinute);
            mWheelAdapterSecond.setTextColor(getResources().getColor(R.color.common_black));
            mWheelAdapterSecond.setTextSize(21);

            mWheelAdapterLast = new ArrayWheelAdapter(this, mItemTimeSecond);
            mWheelAdapterLast.setTextColor(getResources().getColor(R.color.common_black));
            mWheelAdapterLast.setTextSize(21);
        }catch (Exception e){
            ExceptionHandler.onException(e);
        }


    }

    /**
     * Binds the layout's custom views and their click handlers; any exception is only printed, so
     * views after the failing step stay unbound.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        try {
            setContentView(R.layout.activity_update_run_info);
            //初始化自定义的loadingview
            mLoadingView = (LoadingView)findViewById(R.id.activity_update_run_info_circleprogress);
            // The loading view reports taps back through onCircleProgressClick.
            mLoadingView.setDelegate(this);
            //初始化自定义的navigationview
            mNavigationView = (NavigationView)findViewById(R.id.activity_update_run_info_navigation);
            String _titleString =getResources().getString(R.string.activity_paoli_update_title);
            // Title, hidden right item and delegate are set only when the title string is
            // non-empty, so onLeftItemClick is wired only in that case.
            if (!StringUtil.isEmpty(_titleString)){
                mNavigationView.setTitle(_titleString);
                mNavigationView.setRightControllerVisible(false);
                mNavigationView.setDelegate(this);
            }

            //初始化自定义的view_target_grade
            mViewTargetGrade = (ViewTargetGrade)findViewById(R.id.activity_update_run_info_view_target_grade);
            if (mViewTargetGrade!=null){
                // Both progress bars use PACE_PROGRESS_MAX as their maximum; the two integers
                // after it are packed colour values.
                mViewTargetGrade.setHProgressStyle(PACE_PROGRESS_MAX, -6697729, -3355444);
                mViewTargetGrade.setWProgressStyle(PACE_PROGRESS_MAX, -7211837, -3355444);
            }

            //初始化listview
            mListView = (ListView)findViewById(R.id.activity_update_run_info_recent_state_listview);
            mRelativeLayout = (RelativeLayout)findViewById(R.id.activity_update_run_info_recent_state);
            //初始化bottombutton
            mBottomButton = (BottomButton)findViewById(R.id.activity_update_run_info_bottom_button);
            if (mBottomButton !=null){
                String _buttonTitle =getResources().getString(R.string.app_common_confirm);
                mBottomButton.setTitle(_buttonTitle);
                // Starts disabled; the info, default-text and update callbacks turn it back on.
                mBottomButton.setBottomEnabled(false);
                mBottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBottomButtonClicked();
                    }
                });
            }

            //初始化popuwindowleft中的滑动选择器
            mViewRunDistanceSelectionLeft =(ViewRunDistanceSelection)findViewById(R.id.activity_update_run_info_type_selection);
            // Tapping the run-type label opens the run-type wheel popup anchored to that label.
            if (mViewRunDistanceSelectionLeft != null) {
                mViewRunDistanceSelectionLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopwindowLeft(view);
                    }
                });
            }
            //初始化popuwindowright中的滑动选择器
            mViewRunTimeSelectionRight = (ViewRunTimeSelection)findViewById(R.id.activity_update_run_info_time_selection);
            // Tapping the time label opens the hour/minute/second wheel popup.
            if (mViewRunTimeSelectionRight != null) {
                mViewRunTimeSelectionRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopwindowRight(view);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Starts the async info fetch; results arrive in onGetPaoliInfoSuccess or
     * onGetPaoliInfoFailure.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
        if(this.mEngine!=null){
            this.mEngine.getPaoliInfo();
        }
    }
    //确定按钮点击后的逻辑处理
    protected void onBottomButtonClicked(){
        try {
            // A null distance wheel means the run-type popup was never opened this session, so the
            // stored distance, with fallback 0.0f, is used.
            if (this.mItemRunCode!=null && this.mWheelVerticalViewRunDistance==null){
                mRunDistance = User.getSharedInstance().getStringDistance(0.0f);
            }
            // If any time wheel is missing, the time popup was never opened, so the stored time,
            // with fallback "0", is used.
            if (this.mItemTimeHour!=null && this.mItemTimeMinute!=null &&
                    this.mItemTimeSecond !=null &&
                    (this.mWheelVerticalVeiwRunHour==null || this.mWheelVerticalVeiwRunMinute==null ||
                            this.mWheelVerticalVeiwRunSecond==null)){
                mStringRunTime = User.getSharedInstance().getStringTime("0");
            }
            // An exact comparison with 0.0f catches both the fallback and a run type whose code is
            // 0.
            if (0.0f==(mRunDistance)){
                Toast.makeText(this,
                        getResources().getString(R.string.popwindow_selection_select_distance_toast),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // "00:00:00" comes from all three wheels left at zero and "0" from the stored-time
            // fallback; both count as no time chosen.
            if ((mStringRunTime).equals("00:00:00") || (mStringRunTime).equals("0")){
                Toast.makeText(this,
                        getResources().getString(R.string.popwindow_selection_select_toast),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if(this.mEngine!=null){
                // Sends distance, time and the selected state index; the last argument is always 0
                // here.
                this.mEngine.updatePaoli(mRunDistance,mStringRunTime,mLastRunningStatus,0);
            }
            if (this.mBottomButton!=null ){
                // Keeps the button off after submitting, so a second tap cannot resend;
                // onUpdatePaoliSuccess or onUpdatePaoliFailure enables it again.
                mBottomButton.setBottomEnabled(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Asks the engine for a result preview for the given distance and time; both pickers call it
     * after a confirmed pick, and errors go to ExceptionHandler.
     */
    public void getExpectedResult(float pRunDistance, String pRunTime)
    {
        try {
            mEngine.uploadExpectResult(pRunDistance, pRunTime);
        }catch (Exception e){
            ExceptionHandler.onException(e);
        }

    }
    //创建popuwindowleft以及配置
    public void showPopwindowLeft(View pView)
    {
        // The content view is inflated only once, but the wheel is looked up, reconfigured and
        // reset to item 0 on every opening.
        try {
            if (mViewPopwindowLeft == null) {
                mViewPopwindowLeft = LayoutInflater.from(this).inflate(R.layout.popwindow_wheelview_left,
                        null);
            }
            //绑定控件
            TextView tvCancel = (TextView)mViewPopwindowLeft.findViewById(R.id.popwindow_wheelview_left_cancel);
            TextView tvvSure = (TextView)mViewPopwindowLeft.findViewById(R.id.popwindow_wheelview_left_sure);
            mWheelVerticalViewRunDistance = (WheelVerticalView) mViewPopwindowLeft.findViewById(R.id.popwindow_wheelview_left);

            //配置wheelview的选项
            mWheelVerticalViewRunDistance.setViewAdapter(mWheelAdapter);
            mWheelVerticalViewRunDistance.setVisibleItems(WHEEL_DISPLAY_COUNT_DEFAULT);
            //设置是否循环滚动
            mWheelVerticalViewRunDistance.setCyclic(false);
            mWheelVerticalViewRunDistance.setCurrentItem(WHEEL_DISPLAY_ITEM_DEFAULT);

            // The popup spans the full width, is as tall as its content, and is created focusable.
            _popupWindowWheelLeft = new PopupWindow(mViewPopwindowLeft, WindowManager.LayoutParams.FILL_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);

            // Resets mRunDistance to the stored distance as soon as the popup opens, so Cancel
            // leaves the stored value rather than an earlier pick from this screen.
            mRunDistance = User.getSharedInstance().getStringDistance(0.0f);
            _popupWindowWheelLeft.setTouchable(true);
            _popupWindowWheelLeft.showAtLocation(pView, Gravity.BOTTOM, 0, 0);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _popupWindowWheelLeft.dismiss();
                }
            });
            tvvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //获取跑步类型的sportName和sportCode
                    mRunDistance = mItemRunCode[mWheelVerticalViewRunDistance.getCurrentItem()];
                    mViewRunDistanceSelectionLeft.setText(mItemRunDistance
                            [mWheelVerticalViewRunDistance.getCurrentItem()]);

                    // Without all three time wheels, the preview uses the stored time, because
                    // mStringRunTime has no wheel value yet.
                    if (mWheelVerticalVeiwRunHour == null ||
                            mWheelVerticalVeiwRunMinute == null ||
                            mWheelVerticalVeiwRunSecond == null){
                        mStringRunTime = User.getSharedInstance().getStringTime("0");
                    }
                    //获取预期结果
                    getExpectedResult(mRunDistance,mStringRunTime);
                    _popupWindowWheelLeft.dismiss();
                }
            });
        }catch (Exception e){
            ExceptionHandler.onException(e);
        }

    }
    /**
     * Mirrors showPopwindowLeft for the three time wheels; each opening resets them to "00" and
     * reloads mStringRunTime from storage, so Cancel discards any unconfirmed time.
     */
    public void showPopwindowRight(View pView)
    {
        try {
            if (mViewPopWindowRight==null){
                mViewPopWindowRight = LayoutInflater.from(this).inflate(R.layout.popwindow_wheelview_right,
                        null);
            }
            TextView tvCancel = (TextView)mViewPopWindowRight.findViewById(R.id.popwindow_wheelview_rigth_cancel);
            TextView tvSure = (TextView)mViewPopWindowRight.findViewById(R.id.popwindow_wheelview_rigth_sure);
            mWheelVerticalVeiwRunHour =
                    (WheelVerticalView)mViewPopWindowRight.findViewById(R.id.popwindow_wheelview_rigth_first);
            mWheelVerticalVeiwRunMinute =
                    (WheelVerticalView)mViewPopWindowRight.findViewById(R.id.popwindow_wheelview_rigth_second);
            mWheelVerticalVeiwRunSecond =
                    (WheelVerticalView)mViewPopWindowRight.findViewById(R.id.popwindow_wheelview_rigth_last);

            mWheelVerticalVeiwRunHour.setViewAdapter(mWheelAdapterFirst);
            mWheelVerticalVeiwRunHour.setVisibleItems(WHEEL_DISPLAY_COUNT_DEFAULT);
            //设置是否循环滚动
            mWheelVerticalVeiwRunHour.setCyclic(true);
            mWheelVerticalVeiwRunHour.setCurrentItem(WHEEL_DISPLAY_ITEM_DEFAULT);


            mWheelVerticalVeiwRunMinute.setViewAdapter(mWheelAdapterSecond);
            mWheelVerticalVeiwRunMinute.setVisibleItems(WHEEL_DISPLAY_COUNT_DEFAULT);
            //设置是否循环滚动
            mWheelVerticalVeiwRunMinute.setCyclic(true);
            mWheelVerticalVeiwRunMinute.setCurrentItem(WHEEL_DISPLAY_ITEM_DEFAULT);


            mWheelVerticalVeiwRunSecond.setViewAdapter(mWheelAdapterLast);
            mWheelVerticalVeiwRunSecond.setVisibleItems(WHEEL_DISPLAY_COUNT_DEFAULT);
            //设置是否循环滚动
            mWheelVerticalVeiwRunSecond.setCyclic(true);
            mWheelVerticalVeiwRunSecond.setCurrentItem(WHEEL_DISPLAY_ITEM_DEFAULT);

            // Same full-width bottom popup as the run-type picker, rebuilt on each opening around
            // the reused content view.
            _popupWindowWheelRight = new PopupWindow(mViewPopWindowRight, WindowManager.LayoutParams.FILL_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);

            //获取已存储的时间
            mStringRunTime = User.getSharedInstance().getStringTime("0");
            _popupWindowWheelRight.setTouchable(true);
            _popupWindowWheelRight.showAtLocation(pView, Gravity.BOTTOM, 0, 0);


            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _popupWindowWheelRight.dismiss();
                }
            });

            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewRunTimeSelectionRight != null) {
                        // Called before the labels are read from the wheels and passed to setText
                        // below.
                        mViewRunTimeSelectionRight.setTime();
                    }
                    //实时计算时间
                    mStringRunHour = mItemTimeHour[mWheelVerticalVeiwRunHour.getCurrentItem()];
                    mStringRunMinute = mItemTimeMinute[mWheelVerticalVeiwRunMinute.getCurrentItem()];
                    mStringRunSecond = mItemTimeSecond[mWheelVerticalVeiwRunSecond.getCurrentItem()];
                    // Joins the three labels; for example, hour item 1, minute item 30 and second
                    // item 5 give "01:30:05".
                    mStringRunTime = (mStringRunHour + ":") + (mStringRunMinute + ":") + mStringRunSecond;
                    mViewRunTimeSelectionRight.setText(mItemTimeHour[mWheelVerticalVeiwRunHour.getCurrentItem()],
                            mItemTimeMinute[mWheelVerticalVeiwRunMinute.getCurrentItem()],
                            mItemTimeSecond[mWheelVerticalVeiwRunSecond.getCurrentItem()]);

                    // A null distance wheel means no run type was picked on this screen, so the
                    // stored distance feeds the preview.
                    if (mWheelVerticalViewRunDistance == null){
                        mRunDistance = User.getSharedInstance().getStringDistance(0.0f);
                    }

                    //获取预期结果
                    getExpectedResult(mRunDistance,mStringRunTime);

                    _popupWindowWheelRight.dismiss();
                }
            });
        }catch (Exception e){
            ExceptionHandler.onException(e);
        }
    }

    /**
     * The navigation bar's left item closes the screen.
     */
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


    /**
     * After the success toast, the screen waits 2e3, which is 2000 ms, then re-enables the button
     * and closes.
     */
    @Override
    public void onUpdatePaoliSuccess() {
        try {
            Toast.makeText(this,
                    getString(R.string.activity_start_plan_update_paoli_info_success),
                    Toast.LENGTH_SHORT)
                    .show();
            // Posted on the base activity's handler, so the toast stays visible before finish()
            // runs.
            getmHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mBottomButton != null) {
                        mBottomButton.setBottomEnabled(true);
                    }
                    finish();
                }
            }, (long) 2e3);
        }catch (Exception e){
            ExceptionHandler.onException(e);
        }
    }

    /**
     * On failure, the screen stays open and the button comes back on, so the user can retry.
     */
    @Override
    public void onUpdatePaoliFailure() {
        try {
            Toast.makeText(this, getString(R.string.activity_start_plan_update_paoli_info_failure),
                    Toast.LENGTH_SHORT).show();

            if (mBottomButton != null) {
                mBottomButton.setBottomEnabled(true);
            }
        }catch (Exception e){
            ExceptionHandler.onException(e);
        }
    }

    /**
     * Hides the loader, lets the engine persist the returned values, and shows them on the two
     * selection labels.
     */
    @Override
    public void onGetPaoliInfoSuccess(String sportLabel, String hour, String minute, String second) {
        //有结果则显示结果的逻辑处理
        if(mLoadingView!=null){
            mLoadingView.setVisibility(View.GONE);
        }
        if(mEngine!=null){
            // Runs before the labels change, so a later picker fallback read from User can see
            // these values.
            mEngine.savePaoliInfo(sportLabel, hour, minute, second);
        }
        if (mViewRunDistanceSelectionLeft!=null && !StringUtil.isEmpty(sportLabel)){
            this.mViewRunDistanceSelectionLeft.setText(sportLabel);
        }
        // The time label is replaced only when hour, minute and second are all non-empty;
        // otherwise it keeps its current text.
        if(mViewRunTimeSelectionRight !=null && !(StringUtil.isEmpty(hour)) &&
                !(StringUtil.isEmpty(minute)) && !(StringUtil.isEmpty(second))){
            this.mViewRunTimeSelectionRight.setText(hour,minute,second);
        }
        if (mViewTargetGrade!=null){
            mViewTargetGrade.setIsRelativeVisible(true);
        }
        if (mBottomButton!=null)
        {
            // Confirm becomes usable only once info has loaded; it starts disabled in initView.
            this.mBottomButton.setBottomEnabled(true);
        }
    }

    //获取跑力信息失败时显示加载失败
    @Override
    public void onGetPaoliInfoFailure() {
        // Shows the failed state on the loading view; a tap on it then reaches
        // onCircleProgressClick, which retries.
        try {
            if(mLoadingView!=null){
                mLoadingView.setLoadFailed();
            }
            if(mBottomButton!=null){
                mBottomButton.setBottomEnabled(true);
            }
        }catch (Exception e){
            ExceptionHandler.onException(e);
        }
    }

    @Override
    public void onGetTargetResultSuccess(PaoliInfoModel.ExpectedReusltBean pResultsBean) {
        // Both targets must be non-null and non-empty; otherwise the bars are left unchanged.
        if (pResultsBean!=null && pResultsBean.getHmTraget()!=null &&
            pResultsBean.getWmTarget()!=null && !(StringUtil.isEmpty(pResultsBean.getWmTarget())) &&
            !(StringUtil.isEmpty(pResultsBean.getHmTraget())) && mViewTargetGrade !=null){
            this.mViewTargetGrade.setHProgress(pResultsBean.getHmTraget());
            this.mViewTargetGrade.setWProgress(pResultsBean.getWmTarget());
        }
    }

    /**
     * Passing null to both setters clears the two bars.
     */
    @Override
    public void onGetTargetResultFailure() {
        if (mViewTargetGrade !=null){
            this.mViewTargetGrade.setHProgress(null);
            this.mViewTargetGrade.setWProgress(null);
        }
    }

    /**
     * Handles a preview result: with both targets present, they are stored on User and drawn on
     * the bars.
     */
    @Override
    public void notifyGetExpectedResultSuccess(ExpectedResultModel pExpectedResultModel) {
        if (pExpectedResultModel==null){
            return;
        }
        // The null check repeats the early return above; the remaining conditions require both
        // target strings to be non-empty.
        if(pExpectedResultModel!=null && pExpectedResultModel.getHmTarget()!=null &&
                pExpectedResultModel.getWmTarget()!=null &&
                !(StringUtil.isEmpty(pExpectedResultModel.getHmTarget())) &&
                !(StringUtil.isEmpty(pExpectedResultModel.getWmTarget()))){
            User _user =User.getSharedInstance();
            // Stored on the shared User, so the values outlive this screen.
            _user.putHmTargetResult(pExpectedResultModel.getHmTarget());
            _user.putWmTargetResult(pExpectedResultModel.getWmTarget());

            if(mViewTargetGrade !=null){
                this.mViewTargetGrade.setHProgress(pExpectedResultModel.getHmTarget());
                this.mViewTargetGrade.setWProgress(pExpectedResultModel.getWmTarget());
            }
            if(mViewTargetGrade !=null){
                mViewTargetGrade.setIsRelativeVisible(true);
            }
        }
    }

    /**
     * Clears both bars but still shows the relative area, unlike onGetDefaultTextSuccess, which
     * hides it.
     */
    @Override
    public void notifyGetExpectedResultFailure() {
        if (mViewTargetGrade !=null){
            mViewTargetGrade.setHProgress(null);
            mViewTargetGrade.setWProgress(null);
        }
        if (mViewTargetGrade !=null){
            mViewTargetGrade.setIsRelativeVisible(true);
        }
    }

    /**
     * Like the info success path, but fills the time label via setTimeText, hides the relative
     * area and leaves the run-type label alone.
     */
    @Override
    public void onGetDefaultTextSuccess() {
        if(mLoadingView!=null){
            mLoadingView.setVisibility(View.GONE);
        }
        if (mViewRunTimeSelectionRight !=null){
            mViewRunTimeSelectionRight.setTimeText();
        }
        if (mViewTargetGrade!=null){
            mViewTargetGrade.setIsRelativeVisible(false);
        }
        if (mBottomButton!=null) {
            this.mBottomButton.setBottomEnabled(true);
        }
    }

    /**
     * Has no effect, so the loader and the disabled button stay as they are.
     */
    @Override
    public void onGetDefaultTextFailure() {

    }

    /**
     * Fills the recent-state list and fixes the default selection that updatePaoli will send.
     */
    @Override
    public void onGetStateLevelsSuccess(List<PaoliInfoModel.RunStatusLevels> runStatusLevels,
                                        int lastRunningStatus) {
        // An empty or null list hides the whole section and leaves mLastRunningStatus unchanged.
        if ((runStatusLevels == null) || (runStatusLevels.size() == 0)) {
            if(mRelativeLayout!=null){
                mRelativeLayout.setVisibility(View.GONE);
            }
            return;
        }else if ((1 == runStatusLevels.size() ) && (lastRunningStatus == 0))
        {
            // A status of 0 is replaced by a default: one level selects 1, two or more select 2;
            // any other status passes through unchanged.
            lastRunningStatus = 1;
        }else if ((runStatusLevels.size() >= 2) && (lastRunningStatus== 0))
        {
            lastRunningStatus = 2;

        }
        mLastRunningStatus = lastRunningStatus;
        // The adapter is built with the resolved status, so the list first highlights the same
        // entry that is stored.
        mRecentLevesAdapter = new RecentLevesApdater<>(
                this, runStatusLevels, lastRunningStatus, false);
        mListView.setAdapter(mRecentLevesAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are 0-based, but the stored state is 1-based, so the first row
                // becomes 1.
                mRecentLevesAdapter.setChoice(position+1);
                mRecentLevesAdapter.notifyDataSetChanged();
                mLastRunningStatus = position+1;
            }
        });


    }

    /**
     * On failure, the recent-state section is hidden and mLastRunningStatus keeps its previous
     * value.
     */
    @Override
    public void onGetStateLevelsFailure() {
            if(mRelativeLayout!=null){
                mRelativeLayout.setVisibility(View.GONE);
            }
    }

    /**
     * Retry path from the loading view: restarts the same fetch as loadData and switches the view
     * back to its loading state.
     */
    @Override
    public void onCircleProgressClick() {
        //重新获取数据并显示加载状态
        if(this.mEngine!=null){
            this.mEngine.getPaoliInfo();
        }
        if(this.mLoadingView!=null){
            mLoadingView.setLoading();
        }
    }
}
