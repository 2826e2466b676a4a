/*
 * Public-field record of a last exercise, where only errcode and recordTime have getters.
 */
package com.hp.run.activity.dao.model;

public class ModelLastExerciseTime
{
    public String kanBanId;
    public long recordId;
    public long recordTime;
    public long userId;
    public int errcode;
    
    public int getErrcode()
    {
        return errcode;
    }
    public long getRecordTime()
    {
        return recordTime;
    }
}
