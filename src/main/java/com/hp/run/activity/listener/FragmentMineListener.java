/*
 * Callback reporting a click on a record item, passing that item's RecordReponseModel.PtRecord.
 */
package com.hp.run.activity.listener;

import com.hp.run.activity.dao.model.RecordReponseModel;

public interface FragmentMineListener extends FragmentListener {
	void onRecordItemClick(RecordReponseModel.PtRecord m);
}
