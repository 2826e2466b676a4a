/*
 * Supplies plan-selection rows: the count and items, a list type that picks the row layout (the
 * adapter handles 1 to 3), and the background and text pieces each layout shows.
 */
package com.hp.run.activity.adapter;

public interface AdapterSelectPlanDatasource {
    public int getCount();
    public Object getItem(int _position);

    public int getListType(int _position);

    public String getBgUrl(int _position);
    public String getLocation(int _position);
    public String getType(int _position);
    public String getDuration(int _position);
    public String getDate(int _position);
    public String getRemain(int _position);
    public String getPlanWeek(int _position);
}
