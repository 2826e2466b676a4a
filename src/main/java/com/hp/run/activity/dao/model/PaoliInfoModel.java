/*
 * Serializable holder for an errcode, an intro address, the last running status, one RecresBean,
 * one ExpectedReusltBean and a list of RunStatusLevels. The three nested types are inner classes,
 * not static ones, so each instance keeps a hidden reference to an enclosing PaoliInfoModel.
 * Creating one in code takes the form model.new RecresBean(), and Java serialization of one also
 * writes that enclosing object.
 */
package com.hp.run.activity.dao.model;

import java.io.Serializable;
import java.util.List;

public class PaoliInfoModel  implements Serializable {
    private int errcode;
    private String runindexIntroUrl;

    public String getRunindexIntroUrl() {
        return runindexIntroUrl;
    }

    public void setRunindexIntroUrl(String runindexIntroUrl) {
        this.runindexIntroUrl = runindexIntroUrl;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public int getErrcode(){
        return  errcode;
    }
    /**
     * Declared after the errcode accessors but part of the same object; these four fields read 0
     * or null until their setters run.
     */
    private int lastRunningStatus;
    private RecresBean recres;
    private ExpectedReusltBean expectedReuslt;
    /**
     * getRunStatusLevels returns this list itself; entries keep the order in which they were set,
     * and nothing here sorts them by levelValue or removes duplicates.
     */
    private List<RunStatusLevels> runStatusLevels;

    public int getLastRunningStatus() {
        return lastRunningStatus;
    }

    public void setLastRunningStatus(int lastRunningStatus) {
        this.lastRunningStatus = lastRunningStatus;
    }

    public void setRecres(RecresBean recres) {
        this.recres = recres;
    }

    public RecresBean getRecres() {
        return recres;
    }

    public void setExpectedReuslt(ExpectedReusltBean expectedReuslt) {
        this.expectedReuslt = expectedReuslt;
    }

    public ExpectedReusltBean getExpectedReuslt() {
        return expectedReuslt;
    }

    public List<RunStatusLevels> getRunStatusLevels() {
        return runStatusLevels;
    }

    public void setRunStatusLevels(List<RunStatusLevels> runStatusLevels) {
        this.runStatusLevels = runStatusLevels;
    }

    /**
     * systemTarget is the only field with a setter; threeKm, fkm, tkm, hm and wm can be read, but
     * no method in this file writes them.
     */
    public class RecresBean implements Serializable{

        private int systemTarget;
        private String threeKm;
        private String fkm;
        private String tkm;
        private String hm;
        private String wm;

        public int getSystemTarget() {
            return systemTarget;
        }

        public void setSystemTarget(int systemTarget) {
            this.systemTarget = systemTarget;
        }

        public String getThreeKm() {
            return threeKm;
        }

        public String getFkm() {
            return fkm;
        }

        public String getTkm() {
            return tkm;
        }

        public String getHm() {
            return hm;
        }

        public String getWm() {
            return wm;
        }
    }

    /**
     * Two String targets, each with its own getter and setter; both stay null until set.
     */
    public class ExpectedReusltBean  implements Serializable{

        private String hmTraget;
        private String wmTarget;

        public String getHmTraget() {
            return hmTraget;
        }

        public void setHmTraget(String hmTraget) {
            this.hmTraget = hmTraget;
        }

        public String getWmTarget() {
            return wmTarget;
        }

        public void setWmTarget(String wmTarget) {
            this.wmTarget = wmTarget;
        }
    }

    /**
     * levelValue is an int while levelName and description are Strings; nothing links a level's
     * value to its position in runStatusLevels.
     */
    public class RunStatusLevels  implements Serializable {

        private String levelName;
        private int levelValue;
        private String description;

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelValue(int levelValue) {
            this.levelValue = levelValue;
        }

        public int getLevelValue() {
            return levelValue;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }
}
