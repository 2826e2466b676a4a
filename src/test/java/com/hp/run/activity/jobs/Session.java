package com.hp.run.activity.jobs;

import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.PasswordModel;
import com.hp.run.activity.dao.model.TicketModel;

/** A signed-in user for tests that start after the login, made the way the phone login makes one. */
public final class Session {

    private Session() {
    }

    /** A phone number no earlier test in this JVM used. */
    public static String newPhone() {
        return String.format("139%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    /** What the app's phone login does at the server and in User; returns the ticket. */
    public static String signIn(String phone) {
        String token = ServerAccessManager.getTokenSync().getmToken();
        PasswordModel password = ServerAccessManager.loginPhone(token, phone);
        TicketModel ticket = ServerAccessManager.getTicket(token, password.getmShowId(), password.getmPassword());
        User user = User.getSharedInstance();
        user.setUserId(password.getmUserId());
        user.setmTicket(ticket.getmTicket());
        user.setValidity(ticket.getmValidityPeriod());
        return ticket.getmTicket();
    }
}
