/*
 * Describes one exercise entry and converts it to a kanban entity. getEntity copies the fields
 * across, turning the actions count into an int through StringUtil.getInt and joining a
 * caller-given host to the intro path. shouldDisplay decides visibility from the death flag, and
 * getBgImageDownloadUrl builds a download URL from the background image key. mExecIndex and
 * mLastExerciseTime are kept only through their accessors and are not written into the entity.
 */
package com.hp.run.activity.dao.model;

import android.text.TextUtils;

import com.hp.run.activity.dao.entity.kanban;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

import java.io.Serializable;

public class ExerciseModel implements Serializable
{
    protected int mUid;
    protected int mExecIndex;
    protected String mKanbanId;
    protected String mName;
    protected String mBgImageKey;
    protected String mTotalTime;
    protected String mTeachingVideoKey;
    protected String mCsvFileKey;
    /**
     * Kept as a string; getEntity converts it to an int through StringUtil.getInt.
     */
    protected String mActionsCount;
    protected String mSeries;
    protected int mFlag;
    protected int mSeriesCount;
    /**
     * Read by shouldDisplay, where a null or empty value hides the entry.
     */
    protected String mDeathFalg;
    protected String mIntroUrl;
    protected boolean mResourceDownloaded;
    /**
     * Not used by getEntity or toString; it is only set and read through its accessors.
     */
    protected long mLastExerciseTime;

    public kanban getEntity(String _urlHost)
    {
        try
        {
            // A new entity is built on each call, so changes to it do not affect this model.
            kanban _kanbanEntity = new kanban();
            _kanbanEntity.setUid(mUid);
            _kanbanEntity.setKanbanId(mKanbanId);
            _kanbanEntity.setName(mName);
            _kanbanEntity.setBgImageKey(mBgImageKey);
            _kanbanEntity.setTotalTime(mTotalTime);
            _kanbanEntity.setVideoKey(mTeachingVideoKey);
            _kanbanEntity.setCsvFileKey(mCsvFileKey);
            // What a null or non-numeric count becomes is decided by StringUtil.getInt.
            _kanbanEntity.setActionsCount(StringUtil.getInt(mActionsCount));
            _kanbanEntity.setSeries(mSeries);
            _kanbanEntity.setFlag(mFlag);
            _kanbanEntity.setSeriesCount(mSeriesCount);
            _kanbanEntity.setDeathFalg(mDeathFalg);
            _kanbanEntity.setResourceDownloaded(mResourceDownloaded);

            // The intro URL is only set when a host and an intro URL are given. Host and path are
            // joined with no separator added: host "h/" and intro "a.html" give "h/a.html". A null
            // mIntroUrl leaves the entity without an intro URL.
            if (!TextUtils.isEmpty(_urlHost) && mIntroUrl != null)
            {
                _kanbanEntity.setIntroUrl(_urlHost + mIntroUrl);
            }
            return _kanbanEntity;
        }
        catch (Exception _e)
        {
            // On failure the exception goes to ExceptionHandler.onException and null is returned,
            // so callers must check for null.
            ExceptionHandler.onException(_e);
        }

        return null;
    }
    
    @Deprecated
    public String getBgImageDownloadUrl()
    {
        try
        {
            // No background key means no URL.
            if(StringUtil.isEmpty(mBgImageKey))
            {
                return null;
            }
            // The key is used twice, as the path after the base and as the attname query value:
            // key "bg1" gives the base followed by "bg1?attname=bg1". The key is not URL-encoded.
            String _url = String.format("%s%s?attname=%s", "http://images.example/", mBgImageKey, mBgImageKey);
            return _url;
        }
        catch (Exception _e)
        {
            _e.printStackTrace();
        }
        
        return null;
    }
    
    @Override
    public String toString()
    {
        // Lists only mUid through mSeries; mExecIndex, flags, series count, intro URL, download
        // state and last exercise time are left out.
        String _desc = "mUid:" + mUid + ";" + "mKanbanId:" + mKanbanId + ";" + "mName:" + mName + ";" + "mBgImageKey:" + mBgImageKey + ";mTotalTime:" + mTotalTime + ";"
                + "mTeachingVideoKey:" +  mTeachingVideoKey + ";" + "mCsvFileKey:" + mCsvFileKey + ";" + "mActionsCount:" + mActionsCount + ";" + "mSeries:" + mSeries +";";
        
        return _desc;
    }

    public int getmUid()
    {
        return mUid;
    }

    public void setmUid(int mUid)
    {
        this.mUid = mUid;
    }

    public int getmExecIndex()
    {
        return mExecIndex;
    }

    public void setmExecIndex(int mExecIndex)
    {
        this.mExecIndex = mExecIndex;
    }

    public String getmKanbanId()
    {
        return mKanbanId;
    }

    public void setmKanbanId(String mKanbanId)
    {
        this.mKanbanId = mKanbanId;
    }

    public String getmBgImageKey()
    {
        return mBgImageKey;
    }

    public void setmBgImageKey(String mBgImageKey)
    {
        this.mBgImageKey = mBgImageKey;
    }

    public String getmTotalTime()
    {
        return mTotalTime;
    }

    public void setmTotalTime(String mTotalTime)
    {
        this.mTotalTime = mTotalTime;
    }

    public String getmTeachingVideoKey()
    {
        return mTeachingVideoKey;
    }

    public void setmTeachingVideoKey(String mTeachingVideoKey)
    {
        this.mTeachingVideoKey = mTeachingVideoKey;
    }

    public String getmCsvFileKey()
    {
        return mCsvFileKey;
    }

    public void setmCsvFileKey(String mCsvFileKey)
    {
        this.mCsvFileKey = mCsvFileKey;
    }

    public String getmActionsCount()
    {
        return mActionsCount;
    }

    public void setmActionsCount(String mActionsCount)
    {
        this.mActionsCount = mActionsCount;
    }

    public String getmSeries()
    {
        return mSeries;
    }

    public void setmSeries(String mSeries)
    {
        this.mSeries = mSeries;
    }

    public int getmFlag()
    {
        return mFlag;
    }

    public void setmFlag(int mFlag)
    {
        this.mFlag = mFlag;
    }

    public int getmSeriesCount()
    {
        return mSeriesCount;
    }

    public void setmSeriesCount(int mSeriesCount)
    {
        this.mSeriesCount = mSeriesCount;
    }
    
    public String getmDeathFalg()
    {
        return mDeathFalg;
    }

    public void setmDeathFalg(String mDeathFalg)
    {
        this.mDeathFalg = mDeathFalg;
    }
    

    public String getmName()
    {
        return mName;
    }

    public void setmName(String mName)
    {
        this.mName = mName;
    }

    public boolean ismResourceDownloaded()
    {
        return mResourceDownloaded;
    }

    public void setmResourceDownloaded(boolean mResourceDownloaded)
    {
        this.mResourceDownloaded = mResourceDownloaded;
    }

    public void setmLastExerciseTime(long mLastExerciseTime)
    {
        this.mLastExerciseTime = mLastExerciseTime;
    }

    public long getmLastExerciseTime()
    {
        return mLastExerciseTime;
    }

    // Only entries whose death flag is "0" are shown.
    public boolean shouldDisplay()
    {
        // A null or empty flag hides the entry, and any value other than "0", including "00" or "
        // 0", also returns false.
        if (StringUtil.isEmpty(mDeathFalg))
        {
            return false;
        }

        return "0".equalsIgnoreCase(mDeathFalg);
    }

    public String getmIntroUrl()
    {
        return mIntroUrl;
    }

    public void setmIntroUrl(String mIntroUrl)
    {
        this.mIntroUrl = mIntroUrl;
    }
}
