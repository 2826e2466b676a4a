/*
 * Supplies the options for choosing a plan's run type and loads the plan-type groups from the
 * server. getRunType reads a fixed string array from the app resources on the calling thread.
 * loadPlanType fetches the groups on a background executor, then hands the result to
 * notifyLoadPlanTypeSuccess or notifyLoadPlanTypeFailure, which post the delegate callback to the
 * UI thread.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;
import android.content.res.Resources;

import com.hp.run.activity.R;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.model.PlanTypeModel;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.delegate.EnginePlanNewTypeDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;

public class EnginePlanType<T extends EnginePlanNewTypeDelegate> extends EngineBase<T> {
    public EnginePlanType(Context _context, T _delegate) {
        super(_context, _delegate);
    }

    public EnginePlanType() {
        super();
    }

    public EnginePlanType(Context _context) {
        this(_context, null);
    }

    /**
     * 判断运动类型
     * @return 返回运动类型列表
     */
    public String[] getRunType(Context _context) {
        // Without a context there are no resources to read, so callers get null, as they also do
        // when resources are missing or the lookup throws.
        if (_context == null) {
            return null;
        }
        try {
            Resources _resource = _context.getResources();
            if (_resource == null) {
                return null;
            }
            String[] _result = _resource.getStringArray(R.array.activity_select_plan_run_type);
            return _result;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    /**
     * 加载运动类型
     */
    public void loadPlanType() {
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    // This call runs on an executor thread, so the network request does not block
                    // the UI; the delegate is only reached later through a UI-thread post.
                    PlanTypeModel _planTypeModel = ServerAccessManager.getPlanGroups();
                    // A null model and a model whose errcode is not valid both count as failure,
                    // so the delegate gets exactly one of the two callbacks per load.
                    if (_planTypeModel == null
                            || !ServerAccessManager.isResultValid(_planTypeModel.getErrcode())) {
                        notifyLoadPlanTypeFailure();
                        return;
                    }
                    notifyLoadPlanTypeSuccess(_planTypeModel);

                }
            };
            ExecutorManager.execute(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void notifyLoadPlanTypeFailure() {
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    // The delegate is read when the posted runnable runs, not when it is queued,
                    // so a delegate cleared in the meantime silently drops the result.
                    EnginePlanNewTypeDelegate _delegate = getDelegate();
                    if (_delegate == null) {
                        return;
                    }
                    _delegate.onGetPlanTypeFailure();
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void notifyLoadPlanTypeSuccess(final PlanTypeModel _planTypeModel) {
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    EnginePlanNewTypeDelegate _delegate = getDelegate();
                    if (_delegate == null) {
                        return;
                    }
                    _delegate.onGetPlanTypeSuccess(_planTypeModel);
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
}
