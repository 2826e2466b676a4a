/*
 * Shows the user's exercise record list, their total run days and distance, and a profile head
 * image. onCreateView runs initData, which lazily creates the EngineUser with this fragment as its
 * delegate and builds the record adapter on it, before initView finds the views, wires clicks and
 * zeroes the totals. Each onResume reloads the engine and rebuilds the head image through Fresco,
 * falling back to a gender-based drawable. The engine answers through the EngineUserDelegate
 * callbacks: totals fill the text views, loads refresh the adapter and footer, and deletes show a
 * toast. Load-more and item taps flow back through getNextData and the listener set by
 * setmListener.
 */
package com.hp.run.activity.ui.fragments;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.hp.run.activity.R;
import com.hp.run.activity.activity.coordinator.ActivityCoordinator;
import com.hp.run.activity.adapter.ExerciseRecordAdapter;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.RecordReponseModel;
import com.hp.run.activity.engine.activities.EngineUser;
import com.hp.run.activity.engine.delegate.EngineUserDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.FragmentMineListener;
import com.hp.run.activity.ui.cell.CellSideslipListView;
import com.hp.run.activity.util.DialogUtils;
import com.hp.run.activity.util.StringUtil;

import javax.annotation.Nullable;

/**
 * 运动记录列表
 *
 */
public class FragmentMine extends AppBaseFragment implements EngineUserDelegate, CellSideslipListView.OnRefreshListener{

    protected TextView mTextviewDistance;

    protected TextView mTextviewDays;

    protected  FragmentMineListener mListener;

    protected  ExerciseRecordAdapter mAdapterRecord;

    protected  CellSideslipListView mListContent;

    protected EngineUser mEngine;

    protected DraweeController mController;

    protected SimpleDraweeView mSimpleDraweeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        View contentView = inflater.inflate(R.layout.fragment_mine, container, false);
        // initData must run before initView: it creates mEngine and mAdapterRecord, which initView
        // reads and attaches.
        initData();
        initView(contentView);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the fragment reloads the list from a reset engine.
        loadData();
        // The female head is the default; only a getGender(1) result of 1 picks the male drawable.
        int _resId = R.drawable.defaut_head_female;
        if(1 ==  User.getSharedInstance().getGender(1)){
            _resId = R.drawable.defaut_head_male;
        }
        // Null when initView threw before the lookup (it only prints exceptions); the head image
        // is then left alone.
        if(mSimpleDraweeView ==  null){
            return ;
        }
        // With no head key only the local drawable is shown; otherwise a controller loads the
        // remote image.
        if(StringUtil.isEmpty(User.getSharedInstance().getStringHeadKey(""))){
            mSimpleDraweeView.setImageResource(_resId);
        }else{
            // default head image shown when loading the remote one fails
            final int _failureResId = _resId;
            // Only onFailure acts; the other callbacks are empty.
            ControllerListener<ImageInfo> _draweelListener = new ControllerListener<ImageInfo>() {
                @Override
                public void onFailure(String id, Throwable throwable) {
                    mSimpleDraweeView.setImageResource(_failureResId);
                }

                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {}

                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {}

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {}

                @Override
                public void onSubmit(String id, Object callerContext) {}

                @Override
                public void onRelease(String id) {}
            };
            PipelineDraweeControllerBuilder _pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
            // The address is the user's head key with a fixed query string appended.
            Uri _mUri = Uri.parse("http://userinfo.example/"+User.getSharedInstance().getStringHeadKey("")+"?" + "123");
            _pipelineDraweeControllerBuilder.setUri(_mUri);
            // Passing the view's current controller lets Fresco reuse it instead of creating a new
            // one on each resume.
            _pipelineDraweeControllerBuilder.setOldController(mSimpleDraweeView.getController());
            _pipelineDraweeControllerBuilder.setControllerListener(_draweelListener);
            mController = _pipelineDraweeControllerBuilder.build();
            if (mController != null) {
                mSimpleDraweeView.setController(mController);
            }
        }
    }

    /**
     * The adapter gets the same EngineUser that loadData fills. If construction throws,
     * mAdapterRecord stays null and initView skips setAdapter.
     */
    protected void initData() {
        try {
            mAdapterRecord = new ExerciseRecordAdapter(getContext(), getEngine());
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    protected void initView(View _rootView) {
        if (_rootView == null) {
            return;
        }
        try {
            // Item taps go to onRecordItemClick and load-more requests go to onLoadingMore on this
            // fragment.
            mListContent = (CellSideslipListView) _rootView.findViewById(R.id.fragment_mine_record_listview);
            if (mListContent != null) {
                mListContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        onRecordItemClick(parent, view, position, id);
                    }
                });
                mListContent.setOnRefreshListener(this);
            }
            mTextviewDistance = (TextView) _rootView.findViewById(R.id.fragment_mine_run_distance);
            mTextviewDays = (TextView) _rootView.findViewById(R.id.fragment_mine_run_days);
            mSimpleDraweeView = (SimpleDraweeView) _rootView.findViewById(R.id.fragment_mine_profile_image);
            if (!StringUtil.isEmpty(User.getSharedInstance().getStringHeadKey(""))) {
                // mEngine is already set here because initData called getEngine; onResume later
                // replaces this with a controller-based load.
                mSimpleDraweeView.setImageURI(mEngine.getSimpleDraweelViewUrl());
            }
            mSimpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUserHeadClick();
                }
            });
            if (mListContent != null && mAdapterRecord != null) {
                mListContent.setAdapter(mAdapterRecord);
            }

            // Totals read zero until onUserInfoObtained supplies the engine's values.
            resetViews();
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * resetData runs before loadData, so each resume loads from reset state rather than continuing
     * a load-more sequence. With no engine nothing loads.
     */
    protected void loadData() {
        try {
            if(mEngine != null){
                mEngine.resetData();
                mEngine.loadData();
            }
        }catch (Exception _e){
            _e.printStackTrace();
        }
    }
    protected void onUserHeadClick(){
        try {
            Bundle _bundle = new Bundle();
            // The user-info screen receives this flag set to true.
            _bundle.putBoolean("mainActivityLoad", true);
            ActivityCoordinator.showUserInfo(getContext(), _bundle);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Distance is formatted through StringUtil.parseDouble(0.0) and days show "0".
     */
    private void resetViews() {
        if (mTextviewDistance != null) {
            mTextviewDistance.setText(StringUtil.parseDouble(Double.valueOf(0.0)));
        }
        if (mTextviewDays != null) {
            mTextviewDays.setText(String.valueOf(0));
        }
    }

    /**
     * Acts only when a listener is set. The record is looked up in the engine by list position,
     * and a null engine or null record ends the tap silently.
     */
    protected void onRecordItemClick(AdapterView<?> parent, View view, int position, long id){
        try {
            if(mListener != null) {
                EngineUser _engineUser = getEngine();
                if(_engineUser ==  null){
                    return ;
                }
                RecordReponseModel.PtRecord _ptRecord =  _engineUser.getItemDatas(position);
                if(_ptRecord ==  null){
                    return ;
                }
                mListener.onRecordItemClick(_ptRecord);
            }
        }catch (Exception _e){
            _e.printStackTrace();
        }

    }
    /**
     *  获取更多数据
     */
    private void getNextData(){
        // Sets the load-more flag before loadData, unlike loadData() in this fragment, which
        // resets the engine first.
        if(mEngine != null){
            mEngine.setmIsLoadMore(true);
        }
        mEngine.loadData();
    }


    //EngineUserDelegate
    @Override
    public void onUserInfoObtained() {
        // Days and distance come from the engine. Distance is narrowed to float before formatting,
        // and the distance text changes only when formatting returns non-null.
        try {
            if(mEngine == null){
                return ;
            }
            int _totalDays = mEngine.getTotalDays();
            double _totalDistance  = mEngine.getTotalDistance();
            String _formatDistance = StringUtil.getDistanceString((float) _totalDistance);
            if (mTextviewDays != null) {
                mTextviewDays.setText(String.valueOf(_totalDays));
            }
            if (mTextviewDistance != null && _formatDistance != null) {
                mTextviewDistance.setText(_formatDistance);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    @Override
    public void onDataLoad(boolean _isRefresh) {
        try {
            // Notifying the adapter redraws the list from the engine's current data and hides the
            // load-more footer.
            if(mAdapterRecord != null){
                mListContent.hideFooterView();
                mAdapterRecord.notifyDataSetChanged();
            }
            // A refresh also scrolls back to the first row.
            if(_isRefresh && mListContent != null){
                mListContent.hideFooterView();
                mListContent.setSelection(0);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    @Override
    public void onDataLoadFailure(String _error) {
        // The error shows in the list footer and is hidden 2000 ms later through the view's
        // message queue.
        if(mListContent != null){
            mListContent.failLoadView(_error);
            mListContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListContent.hideFooterView();
                }
            }, 2000);
        }
    }

    @Override
    public void onDeleteFailure() {
        // The loading dialog is dismissed before the toast on both the failure and the success
        // path.
        DialogUtils.closeLoadingDialog();
        Toast.makeText(getContext(), getString(R.string.fragment_mine_delete_failure), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteSuccess(int _position) {
        DialogUtils.closeLoadingDialog();
        Toast.makeText(getContext(), getString(R.string.fragment_mine_delete_success), Toast.LENGTH_SHORT).show();
        // setAdapter rebinds the list and resets its scroll, so setSelection moves it back to the
        // deleted row's position.
        if(mAdapterRecord != null){
            mListContent.setAdapter(mAdapterRecord);
            mListContent.setSelection(_position);
        }
    }

    public void setmListener(FragmentMineListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Creates the engine once, with this fragment as delegate, and reuses it after that. If
     * creation throws, the exception is reported and null is returned, so callers check for null.
     */
    protected EngineUser getEngine(){
        EngineUser _defaultResult = null;
        try{
            if(mEngine ==  null){
                mEngine = new EngineUser(getContext(), this);
            }
            return mEngine;
        }catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
        return  _defaultResult;
    }
    @Override
    public void onLoadingMore() {
        // The next page is requested only after a 2000 ms delay, and only once the list view
        // exists.
        if(mListContent !=  null){
                    mListContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getNextData();
                        }
                    }, 2000);
        }
    }
}
