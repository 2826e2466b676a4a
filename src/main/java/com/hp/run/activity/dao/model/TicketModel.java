/*
 * Adds a ticket string and a long validity period to the fields of HttpResponseModel, exposed
 * through m-prefixed getters and setters.
 */
package com.hp.run.activity.dao.model;

public class TicketModel extends HttpResponseModel {
    public String mTicket;
    public long mValidityPeriod;         //Ticket有效期

    public String getmTicket() {
        return mTicket;
    }

    public void setmTicket(String mTicket) {
        this.mTicket = mTicket;
    }

    public long getmValidityPeriod() {
        return mValidityPeriod;
    }

    public void setmValidityPeriod(long mValidityPeriod) {
        this.mValidityPeriod = mValidityPeriod;
    }
}
