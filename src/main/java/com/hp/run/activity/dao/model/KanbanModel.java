/*
 * Adds to the error-code base a list of ExerciseModel entries, created on first add, and an intro
 * host string. toString renders every entry in brackets.
 */
package com.hp.run.activity.dao.model;

import java.util.ArrayList;

public class KanbanModel extends HttpResponseModel
{
    protected ArrayList<ExerciseModel> mExerciseModel;
    /**
     * Stored apart from the entries; this class does not apply it to them, although
     * ExerciseModel.getEntity takes a host argument.
     */
    protected String introHost;

    public void addExerciseModel(ExerciseModel _exerciseModel)
    {
        if (_exerciseModel == null)
        {
            return;
        }
        try
        {
            // The first add creates the list, and null models are ignored, so this method only
            // adds non-null entries.
            if (mExerciseModel == null)
            {
                mExerciseModel = new ArrayList<ExerciseModel>();
            }

            mExerciseModel.add(_exerciseModel);
        }
        catch(Exception _e)
        {
            _e.printStackTrace();
        }
    }

    public ArrayList<ExerciseModel> getmExerciseModel()
    {
        return mExerciseModel;
    }
   
    @Override
    public String toString()
    {
        StringBuilder _sb = new StringBuilder();
        
        _sb.append(getClass().getName() + ":{");
        if(mExerciseModel == null)
        {
            _sb.append("null");
        }
        else
        {
            // Each entry becomes "[...]," so with class name N two entries give "N:{[a],[b],N}",
            // and a null list gives "N:{nullN}".
            for(ExerciseModel _em : mExerciseModel)
            {
                _sb.append("[");
                _sb.append(_em.toString());
                _sb.append("],");
            }
        }
        _sb.append(getClass().getName() + "}");

        return _sb.toString();
    }

    public String getIntroHost()
    {
        return introHost;
    }

    public void setIntroHost(String introHost)
    {
        this.introHost = introHost;
    }
}
