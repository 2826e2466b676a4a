/*
 * Callback delivering a TicketModel on success, with failure signalled through the inherited
 * onFailure.
 */
package com.hp.run.activity.listener;

import com.hp.run.activity.dao.model.TicketModel;

public interface GetTicketListener extends Listener {
    void onSuccess(TicketModel model);
}
