/*
 * Reply to an upload, holding a record id, a user id and an error code as public fields, each also
 * readable through a getter.
 */
package com.hp.run.activity.dao.model;

/**
 * 上传训练记录的返回模型
 */
public class UploadExerciseResponseModel {
	public int recordId;
	public int userId;
	public int errcode;
	public int getRecordId() {
		return recordId;
	}
	public int getUserId() {
		return userId;
	}
	public int getErrcode() {
		return errcode;
	}
	
}
