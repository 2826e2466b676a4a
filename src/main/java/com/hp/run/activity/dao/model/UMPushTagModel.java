/*
 * Serializable holder for a reply with an integer error code and a list of entries. Each entry
 * wraps a single tag type string.
 */
package com.hp.run.activity.dao.model;

import java.io.Serializable;
import java.util.List;

public class UMPushTagModel implements Serializable {
	private int errcode;
	private List<TypeTagModel> object;

	/**
	 * This is a non-static inner class, so each TypeTagModel can only be created through an
	 * enclosing UMPushTagModel instance.
	 */
	public class TypeTagModel implements Serializable {
		private String tagType;

		public void setTagType(String tagType) {
			this.tagType = tagType;
		}

		public String getTagType() {
			return this.tagType;
		}
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public int getErrcode() {
		return this.errcode;
	}

	public void setObject(List<TypeTagModel> object) {
		this.object = object;
	}

	public List<TypeTagModel> getObject() {
		return this.object;
	}

}
