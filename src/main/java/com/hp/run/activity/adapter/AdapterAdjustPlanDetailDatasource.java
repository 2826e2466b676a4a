/*
 * Supplies a row count plus each day's training title and total-time text.
 */
package com.hp.run.activity.adapter;

public interface AdapterAdjustPlanDetailDatasource {
    int getItemCount();
    String getDayTrainTitleString(int _position);
    String getDayTrainTotalTimeString(int _position);
}
