/*
 * Per-position data for plan-detail lists: count, item and id; duration, day, name and day-index
 * text; whether the day text is highlighted; whether the row is expanded; and the engine that
 * backs its child view.
 */
package com.hp.run.activity.adapter;

import com.hp.run.activity.engine.activities.EngineChildPlanDetail;

@SuppressWarnings("unused")
public interface AdapterPlanDetailDatasource {
    public String getDuration(int _position);
    public String getDay(int _position);
    public String getName(int _position);
    public int getCount();
    public Object getItem(int _position);
    public int getItemId(int _position);
    public String getDayIndexString(int _position);
    public boolean isBlueText(int _position);
    public EngineChildPlanDetail getEngineChild(int _position);
    public boolean isExpand(int _position);
}
