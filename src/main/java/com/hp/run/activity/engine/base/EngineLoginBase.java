/*
 * Wraps ServerAccessManager calls used for login and stores their results in the shared User.
 * getTicket fetches a TicketModel, saveTicket copies its ticket and validity period into the User,
 * and getUserInfo fetches profile data and copies it into the User. Each method catches any
 * exception, passes it to ExceptionHandler.onException, and then returns null or does nothing.
 */
package com.hp.run.activity.engine.base;

import android.content.Context;
import android.text.TextUtils;

import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.TicketModel;
import com.hp.run.activity.dao.model.UserInfoModel;
import com.hp.run.activity.engine.exception.ExceptionHandler;

public class EngineLoginBase extends EngineBase {

    public EngineLoginBase() {
    }

    public EngineLoginBase(Context _context) {
        super(_context);

    }

    public TicketModel getTicket(String _token, String showId, String loginType) {
        try {
            return ServerAccessManager.getTicket(_token, showId, loginType);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    public UserInfoModel getUserInfo(String _ticket) {
        try {
            final UserInfoModel userInfo = ServerAccessManager.getUserInfo(_ticket);

            // A null userInfo fails here and lands in the catch, so the method returns null.
            final boolean userInfoValid = ServerAccessManager.isResultValid(userInfo.getErrcode());
            // Profile fields are stored only when the result code is valid and the name is
            // non-empty; otherwise the model is still returned, so callers must check its error
            // code themselves.
            if (userInfoValid && !TextUtils.isEmpty(userInfo.getName()) && userInfo.getName() != null) {

                User.getSharedInstance().putStringHeadKey(userInfo.getHeadImage());
                User.getSharedInstance().setUserNickName(userInfo.getName());
                User.getSharedInstance().setGender(userInfo.getGender());
                User.getSharedInstance().setBirthday(userInfo.getBirthday());
                User.getSharedInstance().setHeight(userInfo.getHeight());
                User.getSharedInstance().setWeight(userInfo.getWeight());
                User.getSharedInstance().setBindPhone(userInfo.getBindPhone());
            }
            return userInfo;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    /**
     * A null model or an absent shared User leaves the stored ticket unchanged.
     */
    public void saveTicket(TicketModel _ticketModel) {
        if (_ticketModel == null) {
            return;
        }
        try {
            final User _user = User.getSharedInstance();
            if (_user == null) {
                return;
            }
            final String _ticket = _ticketModel.getmTicket();
            final long _expiry = _ticketModel.getmValidityPeriod();
            _user.setmTicket(_ticket);
            _user.setValidity(_expiry);

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
}
