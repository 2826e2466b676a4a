/*
 * Five public fields with no methods; the ints read 0 until assigned.
 */
package com.hp.run.activity.dao.model;

public class PhysicalPlanDetail {

    public String trainTitle;
    public String bgImg;
    public int totalAction;
    public String trainContent;
    public int errcode;

}
