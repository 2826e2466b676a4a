/*
 * Serializable holder of an errcode and a list of board entries, each a KanBanPlanList with String
 * and int fields and a getter and setter per field. KanBanPlanList is an inner class, not a static
 * one, so each instance is tied to an enclosing PlanKanBanModel. It is created as model.new
 * KanBanPlanList(), and when serialized it carries that enclosing object along.
 */
package com.hp.run.activity.dao.model;

import java.io.Serializable;
import java.util.List;

public class PlanKanBanModel implements Serializable {

    private int errcode;
    /**
     * Null until setKanBanPlanList runs; the getter hands back this same list, so edits made
     * through it change this object.
     */
    private List<KanBanPlanList> kanBanPlanList;

    public void setKanBanPlanList(List<KanBanPlanList> kanBanPlanList) {
        this.kanBanPlanList = kanBanPlanList;
    }

    public List<KanBanPlanList> getKanBanPlanList() {
        return kanBanPlanList;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public int getErrcode() {
        return errcode;
    }

    public class KanBanPlanList implements Serializable {

        /**
         * kanbanId is a String while kanbanUid is an int; they are separate fields, and nothing
         * here keeps them in step.
         */
        private String kanbanId;
        private String kanbanBgImg;
        private int kanbanType;
        private String kanbanTitle;
        /**
         * planType and planWeek are ints that default to 0; planTypeName and showPlanName are
         * separate Strings that nothing here derives from them.
         */
        private int planType;
        private int planWeek;
        private String showPlanName;
        private String planTypeName;
        /**
         * raceTime is kept as text; no date parsing or format check happens here.
         */
        private  String raceTime;
        private int kanbanUid;
        public int getKanbanUid() {
            return kanbanUid;
        }

        public void setKanbanUid(int kanbanUid) {
            this.kanbanUid = kanbanUid;
        }
        public void setKanbanId(String kanbanId) {
            this.kanbanId = kanbanId;
        }

        public String getKanbanId() {
            return kanbanId;
        }

        public void setKanbanBgImg(String kanbanBgImg) {
            this.kanbanBgImg = kanbanBgImg;
        }

        public String getKanbanBgImg() {
            return kanbanBgImg;
        }

        public void setKanbanType(int kanbanType) {
            this.kanbanType = kanbanType;
        }

        public int getKanbanType() {
            return kanbanType;
        }

        public void setKanbanTitle(String kanbanTitle) {
            this.kanbanTitle = kanbanTitle;
        }

        public String getKanbanTitle() {
            return kanbanTitle;
        }

        public void setPlanType(int planType) {
            this.planType = planType;
        }

        public int getPlanType() {
            return planType;
        }

        public int getPlanWeek() {
            return planWeek;
        }

        public void setPlanWeek(int planWeek) {
            this.planWeek = planWeek;
        }

        public void setPlanTypeName(String planTypeName) {
            this.planTypeName = planTypeName;
        }

        public String getPlanTypeName() {
            return planTypeName;
        }

        public void setShowPlanName(String showPlanName) {
            this.showPlanName = showPlanName;
        }

        public String getShowPlanName() {
            return showPlanName;
        }

        public void setRaceTime(String raceTime) {
            this.raceTime = raceTime;
        }

        public String getRaceTime() {
            return raceTime;
        }
    }
}
