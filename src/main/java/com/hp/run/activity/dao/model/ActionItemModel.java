/*
 * Mirrors a PlanDetailItem: the constructor copies its name, audio key, gif key, description,
 * duration and times, and getEntity writes the same six values into a new PlanDetailItem. Duration
 * and times can also be set from strings, which are parsed only when StringUtil.isInt accepts
 * them.
 */
package com.hp.run.activity.dao.model;

import com.hp.run.activity.dao.entity.PlanDetailItem;
import com.hp.run.activity.util.StringUtil;

public class ActionItemModel
{
    protected String mName;
    protected String mAudioKey;
    protected String mGifKey;
    protected String mDescription;
    /**
     * Duration and times stay 0 until an entity or a parsable string sets them.
     */
    protected int mDuration;
    protected int mTimes;
    
    public ActionItemModel()
    { }
    
    public ActionItemModel(PlanDetailItem _entity)
    {
        // With a null entity the strings stay null and both ints stay 0.
        if(_entity == null)
        {
            return;
        }
        
        mName = _entity.getName();
        mAudioKey = _entity.getAudioKey();
        mGifKey = _entity.getGifKey();
        mDescription = _entity.getDescription();
        mDuration = _entity.getDuration();
        mTimes = _entity.getTimes();
    }
    
    public PlanDetailItem getEntity()
    {
        try
        {
            PlanDetailItem _planDetailItem = new PlanDetailItem();
            _planDetailItem.setName(mName);
            _planDetailItem.setAudioKey(mAudioKey);
            _planDetailItem.setGifKey(mGifKey);
            _planDetailItem.setDescription(mDescription);
            _planDetailItem.setDuration(mDuration);
            _planDetailItem.setTimes(mTimes);
            
            return _planDetailItem;
        }
        catch (Exception _e)
        {
            // On an exception the stack trace is printed and null is returned instead of an
            // entity.
            _e.printStackTrace();
        }
        
        return null;
    }

    public int getmDuration()
    {
        return mDuration;
    }

    public void setmDuration(int mDuration)
    {
        this.mDuration = mDuration;
    }
    
    public void setmDuration(String _duration)
    {
        // A string that StringUtil.isInt rejects leaves the current value unchanged: after a
        // duration of 30, "abc" keeps 30, while "45" sets 45.
        if(!StringUtil.isInt(_duration))
        {
            return;
        }
        
        mDuration = Integer.parseInt(_duration);
    }

    public int getmTimes()
    {
        return mTimes;
    }

    public void setmTimes(int mTimes)
    {
        this.mTimes = mTimes;
    }
    
    public void setmTimes(String _times)
    {
        // Same rule as the string overload of setmDuration: a rejected string keeps the old count.
        if(!StringUtil.isInt(_times))
        {
            return;
        }
        
        mTimes = Integer.parseInt(_times);
    }

    public String getmName()
    {
        return mName;
    }

    public void setmName(String mName)
    {
        this.mName = mName;
    }

    public String getmAudioKey()
    {
        return mAudioKey;
    }

    public void setmAudioKey(String mAudioKey)
    {
        this.mAudioKey = mAudioKey;
    }

    public String getmGifKey()
    {
        return mGifKey;
    }

    public void setmGifKey(String mGifKey)
    {
        this.mGifKey = mGifKey;
    }

    public String getmDescription()
    {
        return mDescription;
    }

    public void setmDescription(String mDescription)
    {
        this.mDescription = mDescription;
    }
}
