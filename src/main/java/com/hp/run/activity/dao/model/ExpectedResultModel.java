/*
 * Serializable result holding two target strings, hmTarget and wmTarget, and an errcode, with
 * plain accessors and no checks.
 */
package com.hp.run.activity.dao.model;

import java.io.Serializable;

public class ExpectedResultModel implements Serializable {
	private String hmTarget;
	private String wmTarget;
	private int errcode;

	public String getHmTarget() {
		return hmTarget;
	}

	public void setHmTarget(String hmTarget) {
		this.hmTarget = hmTarget;
	}

	public String getWmTarget() {
		return wmTarget;
	}

	public void setWmTarget(String wmTarget) {
		this.wmTarget = wmTarget;
	}

	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

}
