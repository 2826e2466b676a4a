/*
 * Collects ActionItemModel actions and ActionIntroModel intros in two lists that stay null until
 * first needed. Items arrive one at a time through addAction and addActionIntro, or in bulk:
 * setActions wraps PlanDetailItem entities, while setmActionIntros stores a given list. The
 * getters return the lists themselves, which may be null, and getActionProcedureCount reports the
 * number of intros.
 */
package com.hp.run.activity.dao.model;

import com.hp.run.activity.dao.entity.PlanDetailItem;
import com.hp.run.activity.engine.exception.ExceptionHandler;

import java.util.ArrayList;
import java.util.List;

public class ActionModel
{
    List<ActionItemModel>  mActions;
    List<ActionIntroModel> mActionIntros;

    public void addActionIntro(ActionIntroModel _actionIntro)
    {
        // Null intros are dropped, so this method never adds a null to the list.
        if (_actionIntro == null)
        {
            return;
        }
        try
        {
            // The list is created on the first add.
            if (mActionIntros == null)
            {
                mActionIntros = new ArrayList<ActionIntroModel>();
            }
            mActionIntros.add(_actionIntro);
        }
        catch (Exception _e)
        {
            _e.printStackTrace();
        }

    }

    public void addAction(ActionItemModel _action)
    {
        if (_action == null)
        {
            return;
        }
        try
        {
            if (mActions == null)
            {
                mActions = new ArrayList<ActionItemModel>();
            }
            mActions.add(_action);
        }
        catch (Exception _e)
        {
            _e.printStackTrace();
        }
    }

    public void setActions(List<PlanDetailItem> _actions)
    {
        try
        {
            // Null or empty input returns before the old list is touched, so earlier actions
            // survive; any other input replaces the list rather than appending to it.
            if (_actions == null || _actions.size() <= 0)
            {
                return;
            }
            mActions = new ArrayList<ActionItemModel>();
            for (int i = 0; i < _actions.size(); i++)
            {
                PlanDetailItem _actionEntity = _actions.get(i);
                // Null entries are skipped, so a list [a, null, b] yields two actions.
                if (_actionEntity == null)
                {
                    continue;
                }
                ActionItemModel _action = new ActionItemModel(_actionEntity);
                mActions.add(_action);
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    public void setmActionIntros(List<ActionIntroModel> _actionIntros)
    {
        // A null list is ignored and keeps the current one; a non-null list is stored by
        // reference, so later changes by the caller show up here.
        if (_actionIntros == null)
        {
            return;
        }
        mActionIntros = _actionIntros;
    }

    public List<ActionItemModel> getmActions()
    {
        return mActions;
    }

    public List<ActionIntroModel> getmActionIntros()
    {
        return mActionIntros;
    }

    /**
     * Counts intros, not actions, and gives 0 when none have been added.
     */
    public int getActionProcedureCount()
    {
        try
        {
            if (mActionIntros == null)
            {
                return 0;
            }

            return mActionIntros.size();
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }

        return 0;
    }

}
