/*
 * Main screen with two tabs, an exercise-plan tab and a "mine" records tab, which a MenuManager
 * swaps inside the content frame; the navigation bar and bottom buttons are restyled in step with
 * each switch. initData creates the EngineMain with this activity as its delegate. initView builds
 * the views, shows the exercise tab and shows the introduction view on first launch. loadData asks
 * the engine to check for a version update and fetch a push tag, and the EngineMainDelegate
 * methods below receive the engine's answers. Fragment events reach this activity through listener
 * objects built here, which open other screens through ActivityCoordinator with string-keyed
 * Bundles.
 */
package com.hp.run.activity.activity.pages;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.Utils.MenuType;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.activity.coordinator.ActivityCoordinator;
import com.hp.run.activity.activity.coordinator.MenuManager;
import com.hp.run.activity.dao.model.ExerciseModel;
import com.hp.run.activity.dao.model.PlanModel;
import com.hp.run.activity.dao.model.RecordReponseModel;
import com.hp.run.activity.dao.model.VersionModel;
import com.hp.run.activity.engine.activities.EngineMain;
import com.hp.run.activity.engine.delegate.EngineMainDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.FragmentExerciseListener;
import com.hp.run.activity.listener.FragmentMineListener;
import com.hp.run.activity.model.ActionType;
import com.hp.run.activity.model.OrgnizedPlan;
import com.hp.run.activity.model.PlanType;
import com.hp.run.activity.ui.delegate.NaviViewDelegate;
import com.hp.run.activity.ui.fragments.FragmentExercise;
import com.hp.run.activity.ui.view.ControllerButton;
import com.hp.run.activity.ui.view.CustomUpdateVersionDialog;
import com.hp.run.activity.ui.view.NavigationView;
import com.hp.run.activity.ui.view.ViewIntroduce;
import com.hp.run.activity.util.StringUtil;

/** 应用主界面
 */
public class ActivityMain extends AppBaseActivity implements NaviViewDelegate, EngineMainDelegate
{

    /**
     * Created in initData with this activity as both context and delegate, and returned by
     * getEngine; most callers null-check it because creation failures are only logged.
     */
    protected EngineMain mEngineMain;

    /**
     * Set at creation and again at every onStop; onResume hands it to the engine's
     * shouldShowRecord, which decides whether to jump to the mine tab.
     */
    protected long mLastVisibleTime;                            //上次可见的时间

    protected FrameLayout mLayoutContent;                   //放布局用的
    protected Button mButtonRun;
    protected ControllerButton mControllerButtonExercise;   // 锻炼
    protected ControllerButton mControllerButtonMy;         // 我的
    protected ViewIntroduce mViewIntroduce;                 //介绍说明界面

    protected NavigationView mNavigationView;

    /**
     * Time of the back press that last showed the exit toast. The starting value 0 makes the first
     * press always exceed the 2000 ms window.
     */
    protected long mExitTime = 0;                                                           // 返回键退出应用时间

    /**
     * Owns the tab fragments and knows the current tab type, which onResume and onRightItemClick
     * branch on.
     */
    protected MenuManager mMenuManger;                                                      //切换fragment的工具


    /**
     * An existing engine is kept rather than replaced. The current time also serves as the first
     * "last visible" value, so shouldShowRecord has a baseline before any onStop.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            //engine初始化
            if(mEngineMain == null){
                mEngineMain = new EngineMain(this, this);
            }
            mLastVisibleTime = System.currentTimeMillis();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Every findViewById result is null-checked, so a layout without one of these views still
     * loads; any exception here is only printed.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        try{
            setContentView(R.layout.activity_main);
            mViewIntroduce = (ViewIntroduce) findViewById(R.id.activity_main_view_introduce);

            mNavigationView = (NavigationView) findViewById(R.id.activity_main_navigation);
            if (mNavigationView != null) {
                String _titleExercise = getResources().getString(R.string.activity_main_title_exercise);
                if(!StringUtil.isEmpty(_titleExercise))
                    mNavigationView.setTitle(_titleExercise);
                mNavigationView.setControllerVisible(false);
                mNavigationView.setDelegate(this);
            }

            //最底部的3个按钮
            mControllerButtonExercise = (ControllerButton) findViewById(R.id.activity_main_controller_button_exercise);
            if(mControllerButtonExercise != null){
                // The exercise button only switches tabs, while the run button below starts the
                // plan flow.
                mControllerButtonExercise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onButtonControllerRunClicked();
                    }
                });
            }

            mButtonRun = (Button) findViewById(R.id.activity_main_controller_button_run);
            if (mButtonRun != null) {
                mButtonRun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStartButtonClicked();
                    }
                });
            }

            mControllerButtonMy = (ControllerButton) findViewById(R.id.activity_main_controller_button_my);
            if (mControllerButtonMy != null) {
                mControllerButtonMy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onButtonControllerMyClicked();
                    }
                });
            }

            //界面切换工具
            mLayoutContent = (FrameLayout)findViewById(R.id.activity_main_content_layout);
            // The manager must exist before showPlanFragment runs, because that method skips
            // placing the fragment when the manager is null and would leave the content area
            // empty.
            mMenuManger = new MenuManager(this, getFragmentManager(), R.id.activity_main_content_layout);
            showPlanFragment();

            // 欢迎界面
            if( mViewIntroduce != null && isFirstOpen() ){
                mViewIntroduce.setVisibility(View.VISIBLE);
                setOpened();
            }

        }
        catch (Exception _e){
            _e.printStackTrace();
        }
    }

    /**
     * Uses getEngine, so nothing is requested when engine creation failed in initData.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
        try{
            EngineMain _engine = getEngine();
            if (_engine != null) {
                _engine.checkVersionUpdate();
                _engine.getUmPushTag();
            }
        }
        catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * The mine-tab title is read from the engine on every resume rather than kept here. The engine
     * then decides from the last stop time whether the mine tab should be brought forward.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(mMenuManger != null && MenuType.MenuTypeMine == mMenuManger.getmCurrentType() && mNavigationView != null && mEngineMain != null){
            mNavigationView.setTitle(mEngineMain.getMineTitleName());
        }
        if(mEngineMain != null && mEngineMain.shouldShowRecord(mLastVisibleTime))
            showMineFragment();
    }

    @Override
    protected void onStop() {
        // Stamped before super so the value is recorded even if the base class's onStop throws.
        mLastVisibleTime = System.currentTimeMillis();
        super.onStop();
    }

    /**
     * Only request 10002 is handled, which is the settings screen opened from onRightItemClick.
     * RESULT_OK from it leads to the login page and closes this screen. Any other result is passed
     * to super with the data dropped, and other request codes, including 10001 from
     * showPlanDetail, hit the empty default.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 10002:
                try {
                    //退出登录
                    if(Activity.RESULT_OK == resultCode){
                        ActivityCoordinator.showLoginPage(ActivityMain.this, null);
                        finish();
                    }
                    else{
                        super.onActivityResult(requestCode, resultCode, null);
                    }
                } catch (Exception _e) {
                    ExceptionHandler.onException(_e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Double-press to exit. With mExitTime 0, a press at time 10000 gives a difference of 10000,
     * which is over 2000, so the toast shows and mExitTime becomes 10000. A second press at 11500
     * gives 1500, so the screen finishes. Returning true stops the default back handling from
     * closing the activity on the first press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.activity_main_press_to_exit_text), Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLeftItemClick() {

    }

    /**
     * The right item depends on the current tab: on the exercise tab it reopens the introduction,
     * and on the mine tab it opens settings under request 10002, whose result onActivityResult
     * handles. Other tab types do nothing.
     */
    @Override
    public void onRightItemClick() {
        if(mMenuManger == null)
            return;

        MenuType _menuType = mMenuManger.getmCurrentType();

        switch (_menuType)
        {
            case MenuTypeExercise:
                if(mViewIntroduce != null){
                    mViewIntroduce.setVisibility(View.VISIBLE);
                }
                break;
            case MenuTypeMine:
                ActivityCoordinator.showSettingActivityForResult(this, null, 10002);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMiddleItemClick() {

    }


    protected void onPaoliProgressBarClicked(){
        try {
            ActivityCoordinator.showRunNumber(this, null);
        }
        catch (Exception _e){
            _e.printStackTrace();
        }
    }

    /**
     * The run button is disabled for the duration to block repeated taps. The finally block
     * re-enables it on every path, including the early returns.
     */
    protected void onStartButtonClicked(){
        try
        {
            if (mButtonRun != null){
                mButtonRun.setEnabled(false);
            }
            EngineMain _engine = getEngine();
            if( _engine == null )
                return;
            if(mMenuManger == null)
                return;

            // Stays false when the exercise fragment has not been created yet, or is not a
            // FragmentExercise, so the user is sent to plan selection instead of plan detail.
            boolean _planEnable = false;
            Fragment _fragment = mMenuManger.getFragment(MenuType.MenuTypeExercise);
            if(_fragment != null && _fragment instanceof FragmentExercise){
                FragmentExercise _fragmentExercise = (FragmentExercise) _fragment;
                _planEnable = _fragmentExercise.isPlanEnabled();
            }

            //打开详情页
            if( _planEnable ){
                Bundle _bundle = new Bundle();
                _bundle.putBoolean("planEnabled", true);
                ActivityCoordinator.showPlanDetail(this, _bundle);
            }
            else{
                ActivityCoordinator.showSelectPlan(this, null);
            }

        }
        catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
        finally {
            if (mButtonRun != null){
                mButtonRun.setEnabled(true);
            }
        }
    }

    protected void onButtonNewPlanClicked(){
        ActivityCoordinator.customizeRunPlan(this, null);
    }

    protected void onButtonControllerRunClicked(){
        try
        {
            showPlanFragment();
        }
        catch (Exception _e){
           _e.printStackTrace();
        }
    }

    protected void onButtonControllerMyClicked(){
        try
        {
            showMineFragment();
        }
        catch (Exception _e){
            _e.printStackTrace();
        }
    }

    /**
     * Sends the plan's current exercise under the key "orgnizedPlan", together with
     * MODULAR_EXERCISE, PlanType.ISNOTPLAN, auto-finish off and the given URL host. Nothing opens
     * when the plan or its current exercise is null.
     */
    protected void showExerciseDetail( String _urlHost , OrgnizedPlan _plan ){
        if(_plan == null)
            return;

        try
        {
            ExerciseModel _exercise = _plan.getCurrentExercise();
            if( _exercise == null ){
                return;
            }
            Bundle _bundle = new Bundle();
            _bundle.putSerializable("orgnizedPlan", _exercise);
            _bundle.putSerializable("actionType", ActionType.MODULAR_EXERCISE);
            _bundle.putSerializable("plan", PlanType.ISNOTPLAN);
            _bundle.putBoolean("ActivityActionListAutoFinish", false);
            _bundle.putString("ActivityActionListUrlHost", _urlHost);
            ActivityCoordinator.showActionList(this, _bundle);
        }
        catch ( Exception _e ){
            _e.printStackTrace();
        }
    }

    /**
     * Only an enabled plan opens its detail; a disabled plan does nothing. "exerciseItem" is added
     * only when a plan with a current exercise was given, so the detail screen may receive just
     * the plan model and the flag.
     */
    protected void showPlanDetail( OrgnizedPlan _plan , PlanModel _planModel ){
        if(_planModel == null)
            return;

        try
        {
            if(_planModel.isPlanEnabled()){
                Bundle _bundle = new Bundle();
                ExerciseModel _exercise = _plan == null ? null : _plan.getCurrentExercise();
                if(_exercise != null){
                    _bundle.putSerializable("exerciseItem", _exercise);
                }
                if(_planModel != null){
                    _bundle.putSerializable("planModel", _planModel);
                }
                _bundle.putBoolean("planEnabled", true);
                ActivityCoordinator.showPlanDetail(this, 10001, _bundle);
            }

        }catch ( Exception _e )
        {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     *
     * @see ActivityMain#showPlanDetail(OrgnizedPlan, PlanModel)
     */
    protected void showPlanDetail(  ){
        Bundle _bundle = new Bundle();
        _bundle.putBoolean("planEnabled", true);
        ActivityCoordinator.showPlanDetail(this, 10001, _bundle);
    }

    /**
     * Places the exercise fragment, then restyles the bars. The exercise button gets the blue icon
     * and the main color, the mine button goes grey, and the right navigation icon becomes the
     * introduction icon. showMineFragment mirrors this, so the two must change together.
     */
    protected void showPlanFragment(){
        try{
            if(mMenuManger != null)
                mMenuManger.showFragment(MenuType.MenuTypeExercise, getExerciseListener(), this);
            if(mNavigationView != null){
                mNavigationView.setRightControllerVisible(true);
                mNavigationView.setRightImageView(R.mipmap.icon_introduce);
                mNavigationView.setTitle(getResources().getString(R.string.activity_main_title_exercise));
            }
            if(mControllerButtonExercise != null){
                mControllerButtonExercise.setmImageview(R.drawable.chronograph_blue);
                mControllerButtonExercise.setmTextview(getResources().getString(R.string.activity_main_exercise_text));
                mControllerButtonExercise.setmTextviewColor(R.color.app_main_color);
            }
            if(mControllerButtonMy != null){
                mControllerButtonMy.setmImageview(R.drawable.mine_grey);
                mControllerButtonMy.setmTextview(getResources().getString(R.string.activity_main_exercise_my));
                mControllerButtonMy.setmTextviewColor(R.color.common_dark_gray);
            }
        }
        catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * The title comes from the engine instead of a string resource; the mine button is highlighted
     * and the exercise button greyed.
     */
    protected void showMineFragment(){
        try{
            if(mMenuManger != null)
                mMenuManger.showFragment(MenuType.MenuTypeMine, getFragmentMineListener(), this);
            if(mNavigationView != null){
                mNavigationView.setRightControllerVisible(true);
                mNavigationView.setRightImageView(R.drawable.setting);
                mNavigationView.setTitle(mEngineMain.getMineTitleName());
            }
            if(mControllerButtonMy != null){
                mControllerButtonMy.setmImageview(R.drawable.mine_blue);
                mControllerButtonMy.setmTextview(getResources().getString(R.string.activity_main_exercise_my));
                mControllerButtonMy.setmTextviewColor(R.color.app_main_color);
            }
            if(mControllerButtonExercise != null){
                mControllerButtonExercise.setmImageview(R.drawable.chronograph_grey);
                mControllerButtonExercise.setmTextview(getResources().getString(R.string.activity_main_exercise_text));
                mControllerButtonExercise.setmTextviewColor(R.color.common_dark_gray);
            }

        }
        catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Routes by the record's type code. 101 opens run record detail, 102 opens the engine's
     * training exercise, 201 looks up the modular exercise by kanban id, and any other code does
     * nothing. A null record throws here and is passed to ExceptionHandler.
     */
    protected void showRecordDetail(RecordReponseModel.PtRecord _itemPtRecord){
        try
        {
            //获取记录的运动类型，打开对应的界面
            int _recordType = _itemPtRecord.recordType;
            switch (_recordType){
                case 101:
                    showRecordRunFromPlan(_itemPtRecord);
                    break;
                case 102:
                    showRecordExerciseFromPlan();
                    break;
                case 201:
                    showRecordExerciselFromModular(_itemPtRecord);
                    break;
                default:
                    break;
            }
        }
        catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * The clicked record is not used; the exercise shown is whatever getTrainExerciseModel
     * currently returns, and nothing opens when the engine is null.
     */
    protected void showRecordExerciseFromPlan(){
        try{
            Bundle _bundle = new Bundle();
            _bundle.putSerializable("actionType", ActionType.RECORD_PLAN_EXERCISE);
            if(mEngineMain == null)
                return;
            ExerciseModel _exerciseModel = mEngineMain.getTrainExerciseModel();
            _bundle.putSerializable("orgnizedPlan", _exerciseModel);
            ActivityCoordinator.showActionList(this, _bundle);
        }
        catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Hands the whole record to the run record detail screen under "itemRecord".
     */
    protected void showRecordRunFromPlan(RecordReponseModel.PtRecord _itemPtRecord){
        if(_itemPtRecord == null)
            return;

        try{
            Bundle _bundle = new Bundle();
            _bundle.putSerializable("itemRecord", _itemPtRecord);
            ActivityCoordinator.showRunRecordDetail(this, _bundle);
        }
        catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * The record's kanBanId is both sent under "kanbanId" and used for the static queryKanbanModel
     * lookup. When the lookup returns null, no screen opens.
     */
    protected void showRecordExerciselFromModular(RecordReponseModel.PtRecord _itemPtRecord){
        if(_itemPtRecord == null)
            return;

        try{
            Bundle _bundle = new Bundle();
            String _kanbanId = _itemPtRecord.kanBanId;
            _bundle.putString("kanbanId", _kanbanId);
            _bundle.putSerializable("actionType", ActionType.RECORD_MODULAR_EXERCISE);
            if(mEngineMain == null)
                return;
            ExerciseModel _exerciseModel = EngineMain.queryKanbanModel(_kanbanId);
            if(_exerciseModel == null)
                return;
            _bundle.putSerializable("orgnizedPlan", _exerciseModel);
            ActivityCoordinator.showActionList(this, _bundle);
        }
        catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Ignored when the model is null or the activity is not visible, so no dialog is shown over a
     * background screen. Both dialog buttons dismiss it, and the positive one first opens the
     * update page with the model's app link.
     */
    @Override
    public void onNewVersionFound(final VersionModel _versionModel) {
        try
        {
            if(_versionModel == null || !ismIsVisible())
                return;


            String _updateVersion = _versionModel.getVersion();
            String _updateContent = StringUtil.contentString(_versionModel.getUpdateContent());
            final CustomUpdateVersionDialog _customUpdateVersionDialog = new CustomUpdateVersionDialog(this, R.style.view_update_version_dialog);
            // The title is built from the message text, the version prefix and the version string;
            // the first two null arguments leave those dialog texts unset.
            _customUpdateVersionDialog.setText(getResources().getString(R.string.activity_splash_dialog_message) + getResources().getString(R.string.activity_splash_version_v)  + _updateVersion, _updateContent, null,null,getResources().getString(R.string.activity_splash_dialog_btn_sure));
            _customUpdateVersionDialog.show();
            _customUpdateVersionDialog.setNegativeOnclick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _customUpdateVersionDialog.dismiss();
                }
            });
            _customUpdateVersionDialog.setPositiveOnclick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ActivityCoordinator.showUpdateDetail(ActivityMain.this, _versionModel.getAppLink());
                    _customUpdateVersionDialog.dismiss();
                }
            });
        }
        catch ( Exception _e ){
            ExceptionHandler.onException(_e);
        }
    }

    @Override
    public void onGetUmPushTagSuccess() {

    }

    @Override
    public void onGetUmPushTagFailure() {

    }


    /**
     * A null model or a missing engine makes this do nothing; otherwise the engine records the
     * version as ignored.
     */
    protected void ignoreCurrentUpdate(VersionModel _versionModel){
        if(_versionModel == null)
            return;
        try
        {
            EngineMain _engine = getEngine();
            if( _engine == null )
                return;
            _engine.ignoreUpdate(_versionModel);
        }
        catch ( Exception _e ){
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * A new listener is built on every showPlanFragment call. Each callback forwards to this
     * activity, so navigation from the exercise fragment happens here. If building it throws, null
     * is returned and passed to showFragment.
     */
    protected FragmentExerciseListener getExerciseListener(){
        try
        {
            FragmentExerciseListener _listener = new FragmentExerciseListener() {
                @Override
                public void onPaoliProgressBarClick() {
                    onPaoliProgressBarClicked();
                }
                @Override
                public void onButtonNewPlanClicked() {
                    ActivityMain.this.onButtonNewPlanClicked();
                }
                @Override
                public void showExercise(String _urlHost, OrgnizedPlan _exercise) {
                    showExerciseDetail(_urlHost, _exercise);
                }
                @Override
                public void showPlan(OrgnizedPlan _plan, PlanModel _planModel) {
                    showPlanDetail(_plan, _planModel);
                }

                @Override
                public void showPlan() {
                    showPlanDetail();
                }

                @Override
                public void showCustomizePlan() {
                    ActivityCoordinator.showSelectPlan(ActivityMain.this, null );
                }
            };

            return _listener;
        }
        catch ( Exception _e ){
            _e.printStackTrace();
            return null;
        }
    }

    /**
     * Null records are dropped before showRecordDetail, so a null click has no effect; a
     * construction failure returns null.
     */
    protected FragmentMineListener getFragmentMineListener(){
        try
        {
            FragmentMineListener _listener = new FragmentMineListener() {
                @Override
                public void onRecordItemClick(RecordReponseModel.PtRecord _itemPtRecord) {
                    if(_itemPtRecord == null)
                    {
                        return;
                    }
                    showRecordDetail(_itemPtRecord);
                }
            };

            return _listener;
        }
        catch ( Exception _e ){
            ExceptionHandler.onException(_e);

            return null;
        }
    }

    /**
     * 获得引擎对象来供app执行具体的请求逻辑
     * @return 引擎对象
      */
    public EngineMain getEngine(){
        return mEngineMain;
    }

    // ******************Show first open******************
    private static final String kSpFirstOpen = "sharedpreferenceFirstOpen";
    /**
     * Activity-level preferences, private mode; an absent key reads as true, which is what marks
     * the first launch.
     */
    private boolean isFirstOpen() {
        SharedPreferences _sp = getPreferences(MODE_PRIVATE);
        return _sp.getBoolean(kSpFirstOpen, true);
    }

    /**
     * apply saves in the background, so the flag is set in memory at once without blocking the UI
     * thread.
     */
    private void setOpened() {
        SharedPreferences _sp = getPreferences(MODE_PRIVATE);
        if (_sp == null)
            return;

        SharedPreferences.Editor _editor = _sp.edit();
        _editor.putBoolean(kSpFirstOpen, false);
        _editor.apply();
    }
}
