/*
 * Serializable holder for a list of DynamicADs entries plus an errcode, with plain getters and
 * setters only. The nested DynamicADs class carries the per-entry fields uid, kanBanId, imageKey,
 * kanBanLink, deathFlag and updateTime.
 */
package com.hp.run.activity.dao.model;

import java.io.Serializable;
import java.util.List;

public class DynamicADModel implements Serializable
{
    /**
     * Stored and returned by reference, and null until set.
     */
    private List<DynamicADs> actionList;
    private int errcode;

    public List<DynamicADs> getActionList()
    {
        return actionList;
    }

    public void setActionList(List<DynamicADs> actionList)
    {
        this.actionList = actionList;
    }

    public int getErrcode()
    {
        return errcode;
    }

    public void setErrcode(int errcode)
    {
        this.errcode = errcode;
    }

    /**
     * An inner, non-static class, so each instance is bound to an enclosing DynamicADModel and
     * must be created as outer.new DynamicADs(). Serializing an entry also serializes that
     * enclosing instance.
     */
    public class DynamicADs implements Serializable
    {
        private int uid;
        private String kanBanId;
        private String imageKey;
        private String kanBanLink;
        /**
         * Held as an int here, and no method in this class interprets it.
         */
        private int deathFlag;
        private String updateTime;

        public int getUid()
        {
            return uid;
        }

        public void setUid(int uid)
        {
            this.uid = uid;
        }

        public String getKanBanId()
        {
            return kanBanId;
        }

        public void setKanBanId(String kanBanId)
        {
            this.kanBanId = kanBanId;
        }

        public String getImageKey()
        {
            return imageKey;
        }

        public void setImageKey(String imageKey)
        {
            this.imageKey = imageKey;
        }

        public String getKanBanLink()
        {
            return kanBanLink;
        }

        public void setKanBanLink(String kanBanLink)
        {
            this.kanBanLink = kanBanLink;
        }

        public int getDeathFlag()
        {
            return deathFlag;
        }

        public void setDeathFlag(int deathFlag)
        {
            this.deathFlag = deathFlag;
        }

        public String getUpdateTime()
        {
            return updateTime;
        }

        public void setUpdateTime(String updateTime)
        {
            this.updateTime = updateTime;
        }
    }
}
