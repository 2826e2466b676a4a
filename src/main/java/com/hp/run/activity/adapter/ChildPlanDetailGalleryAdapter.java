/*
 * RecyclerView adapter for the items of one plan day, with row types supplied by
 * EngineChildPlanDetail.getItemViewType. onCreateViewHolder maps types 0, 2 and 4 to a common
 * cell, type 1 to a rest cell and type 3 to a repeat cell. onBindViewHolder fills each holder kind
 * from the engine by position. Common and repeat cells report clicks to onItemClick, which opens
 * the item's teaching URL as a full-screen web page. Rest cells get no click listener here.
 */
package com.hp.run.activity.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.coordinator.ActivityCoordinator;
import com.hp.run.activity.dao.model.PlanDetailGalleryItem;
import com.hp.run.activity.engine.activities.EngineChildPlanDetail;
import com.hp.run.activity.listener.OnRecycleViewItemClickedListener;
import com.hp.run.activity.ui.cell.CellPlanDetailCommon;
import com.hp.run.activity.ui.cell.CellPlanDetailRepeat;
import com.hp.run.activity.ui.cell.CellPlanDetailRest;
import com.hp.run.activity.util.StringUtil;

@SuppressWarnings("unused")
public class ChildPlanDetailGalleryAdapter extends RecyclerView.Adapter implements OnRecycleViewItemClickedListener {
    protected Context mContext;
    protected EngineChildPlanDetail mEngineChild;
    public ChildPlanDetailGalleryAdapter(Context _context, EngineChildPlanDetail _engineChild) {
        mContext = _context;
        mEngineChild = _engineChild;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup _parent, int _viewType) {
        RecyclerView.ViewHolder _holder = null;
        if (null == mContext) {
            return null;
        }
        LayoutInflater _inflater = LayoutInflater.from(mContext);
        if (null == _inflater) {
            return null;
        }
        View _view = null;
        // Types 0, 2 and 4 share the stage-detail layout and differ only in how the description
        // and time fields are filled at bind time.
        switch (_viewType) {
            case 0:
            case 2:
            case 4:
                _view = _inflater.inflate(R.layout.cell_plan_stage_detail, null);
                _holder = new CellPlanDetailCommon(_view);
                break;
            case 1:
                _view = _inflater.inflate(R.layout.cell_pan_detail_rest_view, null);
                _holder = new CellPlanDetailRest(_view);
                break;
            case 3:
                _view = _inflater.inflate(R.layout.cell_plan_detail_repeat_view, null);
                // The repeat cell is the only holder that is also given the context.
                _holder = new CellPlanDetailRepeat(_view, mContext);
                break;
            // Any type not listed leaves _holder null, and that null is what gets returned.
            default:
                break;
        }

        return _holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _viewHolder, int _position) {
        if (null == mEngineChild) {
            return;
        }

        if (_viewHolder instanceof CellPlanDetailCommon) {
            CellPlanDetailCommon _cellCommon = (CellPlanDetailCommon)_viewHolder;

            // Background, name, time and click index are set for all three common types before the
            // type-specific text below.
            _cellCommon.setmBgView(mEngineChild.getbgImg(_position));
            _cellCommon.setmTextName(mEngineChild.getName(_position));
            _cellCommon.setmTextTime(mEngineChild.getTime(_position));
            _cellCommon.setOnItemClickedListener(this, _position);
            // The type is read again here to decide what goes into the description or time field.
            int _viewType = getItemViewType(_position);
            switch (_viewType) {
                case 0: {
                    // Type 0 turns an action-count string into the number followed by the
                    // localized actions suffix: "5" gives 5 plus the suffix. An empty string, a
                    // non-integer, "0" or "-2" leaves the description blank.
                    String _strActionCount = mEngineChild.getTotalAction(_position);
                    if (TextUtils.isEmpty(_strActionCount) || !StringUtil.isInt(_strActionCount)) {
                        _cellCommon.setmTextDesc("");
                    } else {
                        int _count = Integer.parseInt(_strActionCount);
                        if (_count <= 0) {
                            _cellCommon.setmTextDesc("");
                        } else {
                            _cellCommon.setmTextDesc(_count + mContext.getString(R.string.cell_plan_detail_actions));
                        }
                    }
                    break;
                }
                case 2: {
                    // Type 2 shows the pace requirement as the description.
                    _cellCommon.setmTextDesc(mEngineChild.getPaceReq(_position));
                    break;
                }
                case 4: {
                    // Type 4 applies the same count rule but writes into the time field,
                    // overwriting the time set above.
                    String _strActionCount = mEngineChild.getTotalAction(_position);
                    if (TextUtils.isEmpty(_strActionCount) || !StringUtil.isInt(_strActionCount)) {
                        _cellCommon.setmTextTime("");
                    } else {
                        int _count = Integer.parseInt(_strActionCount);
                        if (_count <= 0) {
                            _cellCommon.setmTextTime("");
                        } else {
                            _cellCommon.setmTextTime(_count + mContext.getString(R.string.cell_plan_detail_actions));
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } else if (_viewHolder instanceof CellPlanDetailRest) {
            CellPlanDetailRest _cellRest = (CellPlanDetailRest)_viewHolder;
            // Rest cells show only a time.
            _cellRest.setmTextTime(mEngineChild.getTime(_position));
        } else if (_viewHolder instanceof CellPlanDetailRepeat) {
            CellPlanDetailRepeat _cellRepeat = (CellPlanDetailRepeat)_viewHolder;
            _cellRepeat.setmBgView(mEngineChild.getbgImg(_position));
            _cellRepeat.setmTextName(mEngineChild.getName(_position));
            _cellRepeat.setmTextTime(mEngineChild.getTime(_position));
            _cellRepeat.setmTextDesc(mEngineChild.getPaceReq(_position));
            // Repeat cells add a repeat count and a rest time to the common fields.
            _cellRepeat.setmTextRepeatCount(mEngineChild.getRepeatCount(_position));
            _cellRepeat.setmTextRestTime(mEngineChild.getRestTime(_position));
            _cellRepeat.setOnItemClickedListener(this, _position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Without an engine the RecyclerView default type, 0, is used.
        return (null == mEngineChild) ? super.getItemViewType(position) : mEngineChild.getItemViewType(position);

    }

    @Override
    public int getItemCount() {
        return (null == mEngineChild) ? 0 :  mEngineChild.getItemCount();
    }

    @Override
    public void onItemClick(View _v, int _position) {
        if (null == mContext) {
            return;
        }
        PlanDetailGalleryItem _item = null;
        if (null != mEngineChild) {
            _item = mEngineChild.getItem(_position);
        }
        // A missing engine or item makes the click do nothing.
        if (null != _item) {
            Bundle _bundle = new Bundle();
            // The web page is opened with 1 stored under the ActivityWebFullScreen key, matching
            // the stage gallery.
            _bundle.putInt("ActivityWebFullScreen", 1);
            ActivityCoordinator.showWebPage(mContext, _item.teachingUrl,_bundle);
        }
    }
}
