/*
 * Supplies a list's row count, its raw items and each row's week-index label.
 */
package com.hp.run.activity.adapter;

public interface AdapterAdjustPlanDateDatasource {

    int getCount();

    Object getItem(int position);

    String getWeekIndex(int position);

}
