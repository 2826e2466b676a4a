/*
 * Serializable holder for a single public error code, with a getter and setter.
 */
package com.hp.run.activity.dao.model;

import java.io.Serializable;

public class QuitPlanModel implements Serializable {
  public int errcode;

  public int getErrcode() {
    return errcode;
  }

  public void setErrcode(int errcode) {
    this.errcode = errcode;
  }
}
