/*
 * Supplies stage summaries by position, together with each stage's display name, time text and
 * background-image string.
 */
package com.hp.run.activity.adapter;

import com.hp.run.activity.dao.model.PlanStagesModel;

public interface AdapterPlanStageDetailDatasource {
    public int getItemCount();
    public PlanStagesModel.StageSummary getItem(int _position);
    public String getName(int _position);
    public String getTime(int _position);
    public String getbgImg(int _position);
}
