/*
 * Holds the editable list of daily plan items for the plan-adjustment screen and serves it to the
 * date and detail adapters as rows are reordered or removed. PlanDetailFromBundle must run first.
 * It reads the raw items and the plan id, trims the items to the adjustable span that ends at the
 * first Sunday, and keeps a copy of that span. The drag and swipe callbacks change the trimmed
 * list in place. submitNewPlan compares the trimmed list with the copy: if they match it tells the
 * delegate no change is needed, otherwise it sends the ordered dates through rePlan on a
 * background executor, and the result reaches the delegate on the UI thread.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;
import android.os.Bundle;

import com.hp.run.activity.R;
import com.hp.run.activity.adapter.AdapterAdjustPlanDateDatasource;
import com.hp.run.activity.adapter.AdapterAdjustPlanDetailDatasource;
import com.hp.run.activity.adapter.DelegateAdjustPlanDetail;
import com.hp.run.activity.dao.DaoManager;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.ReOrderModel;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.delegate.EngineAdjustPlanDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.model.ModelPlanBrief;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 业务处理，调整计划(支持拖动排序，滑动删除)
 */

public class EngineAdjustPlan<T extends EngineAdjustPlanDelegate> extends EngineBase<T>
        implements AdapterAdjustPlanDateDatasource, DelegateAdjustPlanDetail, AdapterAdjustPlanDetailDatasource {

    public EngineAdjustPlan(Context _context) {
        super(_context);
    }

    public EngineAdjustPlan(Context _context, T _delegate) {
        super(_context, _delegate);
    }

    // 原始每日计划的数据
    private List<ModelPlanBrief> mPlanListWithDetailList;

    public void PlanDetailFromBundle(Bundle _bundle) {
        if (_bundle == null) {
            return;
        }
        // The plan id is read before the list is trimmed because getFinalDailyPlanListTitleBean
        // passes mPlanId to DaoManager.isPlanPartlyFinished.
        try {
            // 原始每日计划的数据
            mPlanListWithDetailList = _bundle.getParcelableArrayList("planToBeAdjusted");

            // 计划ID
            mPlanId = _bundle.getInt("planToBeAdjustedId");

            // 初次加载计划 Title (Bean)
            mFinalDailyListTitleBean = getFinalDailyPlanListTitleBean(mPlanListWithDetailList);

            // 保存初次加载的列表副本，用于判断是否有调整
            mPreviewDailyListTitleBean = new ArrayList<>();
            // The copy is a separate list holding the same element references, so later swaps and
            // removals on the trimmed list leave it unchanged and submitNewPlan can detect any
            // edit.
            mPreviewDailyListTitleBean.addAll(mFinalDailyListTitleBean);
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }


    // 最终提供给适配器的列表，截止到第一个周日
    private List<ModelPlanBrief> mFinalDailyListTitleBean;
    private List<ModelPlanBrief> mPreviewDailyListTitleBean; // 初次加载的列表副本
    private ModelPlanBrief mPlanTitleFinished; // 第一项（已完成）
    /**
     * Read from the bundle key planToBeAdjustedId; used to query partial completion and widened to
     * long as the plan id that rePlan sends.
     */
    private int mPlanId;

    /**
     * Builds the adjustable span from the raw items. When the first item's sugg is 20 or the plan
     * is partly finished, that item is stored in mPlanTitleFinished and left out, and copying
     * starts at index 1. Otherwise copying starts at index 0 and mPlanTitleFinished keeps whatever
     * value it had. Copying stops after the first item whose weekIndex is 6; for example,
     * weekIndex values [x, 3, 4, 5, 6, 0] with the first item finished give the items for 3, 4, 5
     * and 6. An empty input makes get(0) throw, which is handled and yields null.
     */
    public List<ModelPlanBrief> getFinalDailyPlanListTitleBean(List<ModelPlanBrief> _modelPlanBriefList) {
        if (_modelPlanBriefList == null) {
            return null;
        }
        try {
            // 初次加载计划
            List<ModelPlanBrief> _finalDailyPlanListTitleBean = new ArrayList<>();
            if (_modelPlanBriefList.get(0).getSugg() == 20) {
                // 第一个元素作为已完成项，不参与调整
                mPlanTitleFinished = _modelPlanBriefList.get(0);
                if (1 == _modelPlanBriefList.size()) {
                    // 只有已完成项
                    return null;
                } else if (_modelPlanBriefList.size() > 0) {
                    // When the item after the finished one is already a Monday (weekIndex 0),
                    // nothing in the current week is left to adjust, so null is returned and both
                    // adapter counts become zero.
                    if (_modelPlanBriefList.get(1).getWeekIndex() == 0) {
                        // 第二个元素已是周一，无可调整的计划
                        return null;
                    }
                    for (int i = 1; i < _modelPlanBriefList.size(); i++) {
                        _finalDailyPlanListTitleBean.add(_modelPlanBriefList.get(i));
                        // 遇到周日，停止把下一周的元素加入表中
                        if (_modelPlanBriefList.get(i).getWeekIndex() == 6) {
                            break;
                        }
                    }
                }
            } else if (DaoManager.isPlanPartlyFinished(mPlanId)) {
                // 计划已部分完成，第一个元素作为已完成项，不参与调整
                mPlanTitleFinished = _modelPlanBriefList.get(0);
                if (1 == _modelPlanBriefList.size()) {
                    // 只有已完成项
                    return null;
                } else if (_modelPlanBriefList.size() > 0) {
                    if (_modelPlanBriefList.get(1).getWeekIndex() == 0) {
                        // 第二个元素已是周一，无可调整的计划
                        return null;
                    }
                    for (int i = 1; i < _modelPlanBriefList.size(); i++) {
                        _finalDailyPlanListTitleBean.add(_modelPlanBriefList.get(i));
                        // 遇到周日，停止把下一周的元素加入表中
                        if (_modelPlanBriefList.get(i).getWeekIndex() == 6) {
                            break;
                        }
                    }
                }
            } else {
                // 只有一个元素
                if (1 == _modelPlanBriefList.size()) {
                    _finalDailyPlanListTitleBean.add(_modelPlanBriefList.get(0));
                } else if (_modelPlanBriefList.size() > 0) {
                    // Here the first item is adjustable too, so a following Monday leaves a
                    // one-item list instead of null.
                    if (_modelPlanBriefList.get(1).getWeekIndex() == 0) {
                        // 第二个元素已是周一，只保留第一个元素
                        _finalDailyPlanListTitleBean.add(_modelPlanBriefList.get(0));
                        return _finalDailyPlanListTitleBean;
                    }
                    for (int i = 0; i < _modelPlanBriefList.size(); i++) {
                        _finalDailyPlanListTitleBean.add(_modelPlanBriefList.get(i));
                        // 遇到周日，停止把下一周的元素加入表中
                        if (_modelPlanBriefList.get(i).getWeekIndex() == 6) {
                            break;
                        }
                    }
                }
            }
            return _finalDailyPlanListTitleBean;
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    // 返回计划的第一项（已完成）
    public ModelPlanBrief getFirstPlanTitle() {
        // Returns the item left out as already finished, or null when none was set; submitNewPlan
        // puts its date at the head of the submitted order.
        try {
            if (mPlanTitleFinished == null) {
                return null;
            }
            return mPlanTitleFinished;
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }


    // 提交用户调整后的每日计划
    public void rePlan(final long _planId, final List<String> _orderDates) {
        // The network call runs on the shared executor, not on the caller's thread. Without a user
        // ticket the task returns without notifying the delegate. A null response, or an error
        // code that isResultValid rejects, ends in notifyReOrderFailure.
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    String _ticket = User.getSharedInstance().getmTicket();
                    if (_ticket == null) {
                        return;
                    }
                    ReOrderModel _reOrderModel = ServerAccessManager.postPlanReOrder(_ticket, _planId, _orderDates);
                    if (_reOrderModel == null) {
                        notifyReOrderFailure();
                        return;
                    }
                    int _errcode = _reOrderModel.getErrcode();
                    if (ServerAccessManager.isResultValid(_errcode)) {
                        // 成功
                        notifyReOrderSuccess();
                    } else {
                        // 失败
                        notifyReOrderFailure();
                    }
                }
            };
            ExecutorManager.execute(_runnable);
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Called from the executor thread. The delegate callback is posted to the UI thread and the
     * delegate is looked up only when the callback runs, so a delegate cleared in the meantime
     * receives nothing.
     */
    public void notifyReOrderSuccess() {
        try {
            Runnable _runnable = new Runnable() {
                @Override public void run() {
                    EngineAdjustPlanDelegate _delegate = getDelegate();
                    if (_delegate == null) {
                        return;
                    }
                    _delegate.onReOrderSuccess();
                }
            };
            runOnUiThread(_runnable);
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Counterpart of notifyReOrderSuccess for a request that returned nothing or was rejected; it
     * uses the same UI-thread posting and null-delegate check.
     */
    public void notifyReOrderFailure() {
        try {
            Runnable _runnable = new Runnable() {
                @Override public void run() {
                    EngineAdjustPlanDelegate _delegate = getDelegate();
                    if (_delegate == null) {
                        return;
                    }
                    _delegate.onReOrderFailure();
                }
            };
            runOnUiThread(_runnable);
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Row count for the date adapter; zero when no adjustable span exists.
     */
    @Override public int getCount() {
        return mFinalDailyListTitleBean == null ? 0 : mFinalDailyListTitleBean.size();
    }

    /**
     * Returns the live element, so changes made to it appear in the list; a position outside the
     * list throws.
     */
    @Override public Object getItem(int _position) {
        return mFinalDailyListTitleBean == null ? null : mFinalDailyListTitleBean.get(_position);
    }

    /**
     * Maps the item's weekIndex to a day-name resource and resolves it in the current locale; for
     * example, weekIndex 2 gives the Wednesday string. Any failure, including a bad position, is
     * handled and gives null.
     */
    @Override
    public String getWeekIndex(int _position) {
        try {
            if (mFinalDailyListTitleBean == null) {
                return null;
            }
            int _weekIndex = mFinalDailyListTitleBean.get(_position).getWeekIndex();
            int _week = convertWeekIndex(_weekIndex);
            return getContext().getResources().getString(_week);
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    /**
     * Indices 0 to 6 run Monday to Sunday; any other value falls back to the cell_plan_detail_sugg
     * string.
     */
    public int convertWeekIndex(int _weekIndex) {
        switch (_weekIndex) {
            case 0:
                return R.string.cell_plan_detail_monday;
            case 1:
                return R.string.cell_plan_detail_tuesday;
            case 2:
                return R.string.cell_plan_detail_wednesday;
            case 3:
                return R.string.cell_plan_detail_thursday;
            case 4:
                return R.string.cell_plan_detail_friday;
            case 5:
                return R.string.cell_plan_detail_saturday;
            case 6:
                return R.string.cell_plan_detail_sunday;
            default:
                return R.string.cell_plan_detail_sugg;
        }
    }

    /**
     * Same count as getCount, given to the detail adapter.
     */
    @Override
    public int getItemCount() {
        return mFinalDailyListTitleBean == null ? 0 : mFinalDailyListTitleBean.size();
    }

    @Override
    public String getDayTrainTitleString(int _position) {
        if (mFinalDailyListTitleBean == null) {
            return null;
        }
        return mFinalDailyListTitleBean.get(_position).getDayTrainTitle();
    }

    @Override
    public String getDayTrainTotalTimeString(int _position) {
        if (mFinalDailyListTitleBean == null) {
            return null;
        }
        String _stringMinute = getContext().getResources().getString(R.string.activity_adjust_plan_title_minute);
        // A train time equal to zero yields null. Otherwise the value is followed by the localized
        // minute label, so 30 becomes 30 and that label. There is no try block here, so a value
        // that Integer.valueOf cannot handle reaches the caller as an exception.
        if (Integer.valueOf(mFinalDailyListTitleBean.get(_position).getTrainTime()) != 0) {
            return mFinalDailyListTitleBean.get(_position).getTrainTime() + _stringMinute;
        }
        return null;
    }

    /**
     * Moves one item through a run of adjacent swaps, which shifts each item in between by one
     * place. For example, moving from 1 to 3 in [A, B, C, D] swaps 1 with 2 and then 2 with 3,
     * giving [A, C, D, B].
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        if (mFinalDailyListTitleBean == null) {
            return;
        }
        if (fromPosition == toPosition) {
            return;
        }
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mFinalDailyListTitleBean, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mFinalDailyListTitleBean, i, i - 1);
            }
        }
    }

    /**
     * Removes the swiped row, so its date is absent from the order that submitNewPlan sends.
     */
    @Override public void onSwiped(int position) {
        if (mFinalDailyListTitleBean == null) {
            return;
        }
        mFinalDailyListTitleBean.remove(position);
    }

    // 提交新排列的计划
    public void submitNewPlan() {
        // List.equals compares the two lists element by element in order, so any move or removal
        // makes them differ.
        try {
            if (mFinalDailyListTitleBean == null) {
                return;
            }
            // 与初次加载的列表相同，无需调整
            if (mPreviewDailyListTitleBean.equals(mFinalDailyListTitleBean)) {
                EngineAdjustPlanDelegate _delegate = getDelegate();
                if (_delegate != null) {
                    _delegate.onDontNeedAdjustPlan();
                }
                return;
            }
            // Dates are collected in the current row order, after all moves and swipes.
            List<String> _listDate = new ArrayList<>();
            for (ModelPlanBrief _planTitle : mFinalDailyListTitleBean) {
                _listDate.add(_planTitle.getErveryDaytime());
            }
            // The finished item, when present, goes first; for example, a finished date F with
            // rows dated C then B sends F, C, B.
            if (getFirstPlanTitle() != null) {
                _listDate.add(0, getFirstPlanTitle().getErveryDaytime());
            }
            rePlan(mPlanId, _listDate);
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Returns the live list rather than a copy, so callers change the same data the adapters show.
     */
    public List<ModelPlanBrief> getmFinalDailyListTitleBean() {
        return mFinalDailyListTitleBean;
    }

    /**
     * Replaces the adapters' list without updating the preview copy, so submitNewPlan still
     * compares against the span that was first loaded.
     */
    public void setmFinalDailyListTitleBean(List<ModelPlanBrief> mFinalDailyListTitleBean) {
        this.mFinalDailyListTitleBean = mFinalDailyListTitleBean;
    }
}
