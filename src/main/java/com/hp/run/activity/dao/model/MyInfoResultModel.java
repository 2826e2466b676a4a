/*
 * Serializable holder of a single public int errcode, 0 until set; the no-argument constructor
 * does nothing else.
 */
package com.hp.run.activity.dao.model;

import java.io.Serializable;

public class MyInfoResultModel implements Serializable {

    public int errcode;

    public MyInfoResultModel() {
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

}
