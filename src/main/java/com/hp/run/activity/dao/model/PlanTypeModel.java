/*
 * Describes the plan types on offer, grouped by level, with an advised level and an error code at
 * the top. The root holds a list of ListPlanGroup. Each group has a level number, a level name and
 * a list of TypeInfoList entries, each giving a type id, name, week range and description. Every
 * class here is Serializable, so the whole tree can travel as one object.
 */
package com.hp.run.activity.dao.model;

import java.io.Serializable;
import java.util.List;

public class PlanTypeModel implements Serializable {

    private int errcode;
    private int adviseLevel;
    private List<ListPlanGroup> listPlanGroup;

    public void setAdviseLevel(int adviseLevel) {
        this.adviseLevel = adviseLevel;
    }

    public int getAdviseLevel() {
        return this.adviseLevel;
    }

    public void setListPlanGroup(List<ListPlanGroup> listPlanGroup) {
        this.listPlanGroup = listPlanGroup;
    }

    public List<ListPlanGroup> getListPlanGroup() {
        return this.listPlanGroup;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public int getErrcode() {
        return this.errcode;
    }


    /**
     * Declared without static, so each instance holds a hidden reference to the PlanTypeModel it
     * belongs to. Serializing a group therefore also serializes that outer object, and creating
     * one needs an existing outer instance, as in model.new ListPlanGroup().
     */
    public class ListPlanGroup implements Serializable {

        private int planLevel;
        private String planLevelName;
        private List<TypeInfoList> typeInfoList;

        public String getPlanLevelName() {
            return planLevelName;
        }

        public void setPlanLevelName(String planLevelName) {
            this.planLevelName = planLevelName;
        }

        public void setPlanLevel(int planLevel) {
            this.planLevel = planLevel;
        }

        public int getPlanLevel() {
            return this.planLevel;
        }

        public void setTypeInfoList(List<TypeInfoList> typeInfoList) {
            this.typeInfoList = typeInfoList;
        }

        public List<TypeInfoList> getTypeInfoList() {
            return this.typeInfoList;
        }

    }

    /**
     * Also a non-static inner class, so it carries the same outer-instance reference. minWeeks and
     * maxWeeks are stored as two separate ints.
     */
    public class TypeInfoList implements Serializable {

        private int type;
        private String name;
        private int minWeeks;
        private int maxWeeks;
        private String description;

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        public void setMinWeeks(int minWeeks) {
            this.minWeeks = minWeeks;
        }

        public int getMinWeeks() {
            return this.minWeeks;
        }

        public void setMaxWeeks(int maxWeeks) {
            this.maxWeeks = maxWeeks;
        }

        public int getMaxWeeks() {
            return this.maxWeeks;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return this.description;
        }
    }
}
