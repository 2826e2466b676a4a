/*
 * Holds a brief description and a times string copied from an ActionIntro entity, and builds a new
 * ActionIntro back from them; the constructors and setters fill the two fields and getEntity reads
 * them out.
 */
package com.hp.run.activity.dao.model;

import com.hp.run.activity.dao.entity.ActionIntro;
import com.hp.run.activity.engine.exception.ExceptionHandler;

public class ActionIntroModel
{
    protected String mBriefDescription;
    protected String mTimes;

    public ActionIntroModel()
    { }
    
    /**
     * A null entity leaves both fields null, the same state the no-argument constructor gives.
     */
    public ActionIntroModel(ActionIntro _actionEntity)
    {
        if(_actionEntity == null)
        {
            return;
        }
        
        mBriefDescription = _actionEntity.getBriefDescription();
        mTimes = _actionEntity.getTimes();
    }
    
    public ActionIntro getEntity()
    {
        // Any exception here is passed to ExceptionHandler.onException, and the method then
        // returns null instead of an entity, so callers must check for null.
        try
        {
            ActionIntro _introEntity = new ActionIntro();
            _introEntity.setBriefDescription(mBriefDescription);
            _introEntity.setTimes(mTimes);
            
            return _introEntity;
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
        
        return null;
    }

    public String getmBriefDescription()
    {
        return mBriefDescription;
    }

    public void setmBriefDescription(String mBriefDescription)
    {
        this.mBriefDescription = mBriefDescription;
    }

    public String getmTimes()
    {
        return mTimes;
    }

    public void setmTimes(String mTimes)
    {
        this.mTimes = mTimes;
    }    
}
