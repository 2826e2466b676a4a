/*
 * Position-indexed source of exercise records: getCount bounds the positions, the getters return
 * per-record text and submit state, and deleteRecord removes one record.
 */
package com.hp.run.activity.listener;

public interface ExerciseRecordDatasource {
    int getCount();
    String getTime(int position);
    String getComp(int position);
    String getName(int position);
    boolean isSubmit(int position);
    void deleteRecord(int position);
}
