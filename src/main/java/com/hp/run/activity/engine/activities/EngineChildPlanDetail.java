/*
 * Serves a list of plan-detail gallery items to a view by position and turns each item's fields
 * into display strings. setmItemData supplies the list. The field getters go through getItem,
 * which gives null for a missing list, an empty list or an out-of-range position, and each getter
 * then returns an empty string. Exceptions raised while reading or formatting go to
 * ExceptionHandler and are replaced by the same defaults, so callers get values instead of
 * exceptions.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;
import android.text.TextUtils;

import com.hp.run.activity.R;
import com.hp.run.activity.dao.model.PlanDetailGalleryItem;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

import java.util.List;

/**
 * 传入数据，计算业务逻辑后提供给UI
 */

public class EngineChildPlanDetail extends EngineBase {
    public EngineChildPlanDetail(Context _context) {
        super(_context);
    }


    protected List<PlanDetailGalleryItem> mItemData;

    /**
     * Stores the reference as given; a null list makes counts, lookups and field getters fall back
     * to zero, null or an empty string.
     */
    public void setmItemData(List<PlanDetailGalleryItem> mItemData) {
        this.mItemData = mItemData;
    }

    /**
     * Returns the item's itemType; an empty list, or a position whose lookup throws, gives 0.
     */
    public int getItemViewType(int _position) {
        try {
            if (mItemData == null || mItemData.size() == 0) {
                return 0;
            }
            return mItemData.get(_position).itemType;
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return 0;
    }


    public int getItemCount() {
        try {
            if (mItemData == null){
                return 0;
            }
            return mItemData.size();
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return 0;
    }

    /**
     * A position outside the list makes get throw; the exception is handled here and null is
     * returned, which the field getters turn into an empty string.
     */
    public PlanDetailGalleryItem getItem(int _position) {
        try {
            if (mItemData == null || mItemData.size() == 0) {
                return null;
            }
            return mItemData.get(_position);
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return  null;
    }

    public String getbgImg(int _position){
        try {
            PlanDetailGalleryItem _item = getItem(_position);
            if (_item == null){
                return "";
            }
            return _item.bgImg;
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return "";
    }

    public String getName(int _position){
        try {
            PlanDetailGalleryItem _item = getItem(_position);
            if (_item == null){
                return "";
            }
            return _item.name;
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return "";
    }

    /**
     * Formatting of the raw time is left to StringUtil.formatTime, and getRestTime passes restTime
     * through the same formatter.
     */
    public String getTime(int _position){
        try {
            PlanDetailGalleryItem _item = getItem(_position);
            if (_item == null){
                return "";
            }
            return StringUtil.formatTime(_item.time);
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return "";
    }

    public String getRestTime(int _position){
        try {
            PlanDetailGalleryItem _item = getItem(_position);
            if (_item == null){
                return "";
            }
            return StringUtil.formatTime(_item.restTime);
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return "";
    }

    /**
     * The count is converted with String.valueOf, so a count of 0 shows as 0 rather than as an
     * empty string; getRepeatCount works the same way.
     */
    public String getTotalAction(int _position){
        try {
            PlanDetailGalleryItem _item = getItem(_position);
            if (_item == null){
                return "";
            }
            return String.valueOf(_item.totalAction);
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return "";
    }

    public String getRepeatCount(int _position){
        try {
            PlanDetailGalleryItem _item = getItem(_position);
            if (_item == null){
                return "";
            }
            return String.valueOf(_item.repeatFrequency);
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return "";
    }

    /**
     * An item whose name matches the localized relax-run label ignores its own paceReq and shows
     * the default time resource formatted as a pace; every other item formats its paceReq. Without
     * a context the label cannot be resolved, so an empty string is returned first.
     */
    public String getPaceReq(int _position){
        try {
            PlanDetailGalleryItem _item = getItem(_position);
            if (_item == null){
                return "";
            }
            if (getContext() == null) {
                return "";
            }
            if (TextUtils.equals(_item.name, getContext().getString(R.string.plan_detail_relax_run))) {
                return StringUtil.formatPace(getContext().getString(R.string.plan_detail_default_time));
            } else {
                return StringUtil.formatPace(_item.paceReq);
            }
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return "";
    }
}
