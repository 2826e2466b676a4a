/*
 * Holds a response with a user id, lower and upper time bounds, an error code and three separate
 * lists of PtRecord. Only PtRecord is Serializable; the outer model is not. Its lists have no
 * accessors, so callers use the public fields directly.
 */
package com.hp.run.activity.dao.model;

import java.io.Serializable;
import java.util.List;

public class RecordReponseModel {

  public int errcode;
  public long userId;
  /**
   * Both bounds are plain longs; this class neither compares them nor converts them.
   */
  public long lowLimitTime;
  public long upLimitTime;

  public List<PtRecord> T_runRecordList;

  public List<PtRecord> T_ForceRecordList;

  public List<PtRecord> PTRecordList;


  public long getUpLimitTime() {
    return upLimitTime;
  }

  public void setUpLimitTime(long upLimitTime) {
    this.upLimitTime = upLimitTime;
  }

  public int getErrcode() {
    return errcode;
  }

  public void setErrcode(int errcode) {
    this.errcode = errcode;
  }

  public long getUserId() {
    return userId;
  }

  public void setUserId(long userId) {
    this.userId = userId;
  }

  public long getLowLimitTime() {
    return lowLimitTime;
  }

  public void setLowLimitTime(long lowLimitTime) {
    this.lowLimitTime = lowLimitTime;
  }

  public static class PtRecord implements Serializable {
    public int recordId;
    public String name;
    public int recordType;
    /**
     * Prints ten of the twelve fields. isSubmit and localDbPaceStr are left out, so two records
     * that differ only in those fields print the same.
     */
    @Override
    public String toString() {
      return "PtRecord{"
          + "recordId=" + recordId
          + ", name='" + name + '\''
          + ", recordType=" + recordType
          + ", recordTime=" + recordTime
          + ", distance=" + distance
          + ", comp=" + comp
          + ", kanBanId='" + kanBanId + '\''
          + ", time='" + time + '\''
          + ", trainTitle='" + trainTitle + '\''
          + ", runType='" + runType + '\''
          + '}';
    }

    public long recordTime;
    public double distance;
    public int comp;
    public String kanBanId;
    public String time;
    public String trainTitle;
    public String runType;
    public int isSubmit;
    public String localDbPaceStr;

    /**
     * The only constructor, taking all twelve fields in declaration order. There is no no-argument
     * constructor, so any code that builds a PtRecord must supply every value.
     */
    public PtRecord(int recordId, String name, int recordType, long recordTime, double distance,
                    int comp, String kanBanId, String time, String trainTitle, String runType,
                    int isSubmit, String localDbPaceStr) {
      this.recordId = recordId;
      this.name = name;
      this.recordType = recordType;
      this.recordTime = recordTime;
      this.distance = distance;
      this.comp = comp;
      this.kanBanId = kanBanId;
      this.time = time;
      this.trainTitle = trainTitle;
      this.runType = runType;
      this.isSubmit = isSubmit;
      this.localDbPaceStr = localDbPaceStr;

    }
  }

}
