/*
 * Loads the current user's plan kanban list from the server and serves it, item by item, to a list
 * adapter. getPlanKanBanModel runs the request on an ExecutorManager thread using the shared
 * User's ticket. It tells the delegate of success or failure through runOnUiThread. After a valid
 * response, the positional getters read mPlanModelList. The getters in this class return 0 or null
 * while no list is stored. The adapter-interface methods format race dates, remaining days and
 * week counts with localized resource strings.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;

import com.hp.run.activity.R;
import com.hp.run.activity.adapter.AdapterSelectPlanDatasource;
import com.hp.run.activity.dao.QiniuManager;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.PlanKanBanModel;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.delegate.EngineSelectPlanDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

import java.io.Serializable;
import java.util.List;

public class EngineSelectPlan<T extends EngineSelectPlanDelegate> extends EngineBase<T>
        implements AdapterSelectPlanDatasource {

    /**
     * Stays null until the first response arrives, and every reader treats null as an empty list.
     * It is replaced on the UI thread.
     */
    private List<PlanKanBanModel.KanBanPlanList> mPlanModelList = null;

    /**
     * Builds an engine with no delegate; the notify methods check for a null delegate and then
     * skip the callback.
     */
    public EngineSelectPlan(Context _context) {
        this(_context, null);
    }

    public EngineSelectPlan(Context _context, T _delegate) {
        super(_context, _delegate);
    }

    /**
     * The surrounding try only covers handing the Runnable to ExecutorManager; the ticket check,
     * the request and the notifications all run later on the executor thread.
     */
    public void getPlanKanBanModel() {
        try {
            Runnable _runnable = new Runnable() {
                public void run() {
                    User _user = User.getSharedInstance();
                    String _ticket = _user.getmTicket();
                    // Without a ticket no request is sent and the failure callback fires.
                    if (_ticket == null) {
                        notifyPlanKanbanFail();
                        return;
                    }
                    // A null model counts as a failed request, the same as an invalid errcode.
                    PlanKanBanModel _planKanBanModel = ServerAccessManager.getPlanKanBan(_ticket);
                    if (_planKanBanModel == null) {
                        notifyPlanKanbanFail();
                        return;
                    }
                    // The list is replaced on the UI thread only for a valid response, posted
                    // before the delegate is told.
                    int _errcode = _planKanBanModel.getErrcode();
                    if (ServerAccessManager.isResultValid(_errcode)) {
                        // The list is copied into a final local so the posted Runnable can assign
                        // it. It may itself be null, which the getters treat the same as not
                        // loaded.
                        final List<PlanKanBanModel.KanBanPlanList> _list = _planKanBanModel.getKanBanPlanList();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                EngineSelectPlan.this.mPlanModelList = _list;
                            }
                        });
                        notifyPlanKanbanSuccess();
                    } else {
                        notifyPlanKanbanFail();
                    }

                }
            };
            ExecutorManager.execute(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Posts the success callback to the UI thread; nothing is sent when no delegate is set.
     */
    public void notifyPlanKanbanSuccess() {
        try {
            Runnable _runnable = new Runnable() {
                public void run() {
                    EngineSelectPlanDelegate _delegate = getDelegate();
                    if (_delegate != null)
                        _delegate.onPlanKanbanSuccess();
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Shared failure path for a missing ticket, a null response and an invalid errcode, so the
     * delegate cannot tell these cases apart.
     */
    public void notifyPlanKanbanFail() {
        try {
            Runnable _runnable = new Runnable() {
                public void run() {
                    EngineSelectPlanDelegate _delegate = getDelegate();
                    if (_delegate != null)
                        _delegate.onPlanKanbanFailure();
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Returns 0 when no list is loaded or the entry is null. An out-of-range position throws
     * inside the try, is passed to ExceptionHandler, and also yields 0.
     */
    public int getKanbanType(int _position) {
        try {
            if (mPlanModelList == null)
                return 0;
            PlanKanBanModel.KanBanPlanList _model = mPlanModelList.get(_position);
            if (_model == null)
                return 0;
            int _kanbanTpye = _model.getKanbanType();
            return _kanbanTpye;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return 0;
    }

    /**
     * Returns the plan type name at the position, or null when no list is loaded or on any
     * exception, such as a bad index.
     */
    public String getClickTypeName(int _position) {
        try {
            if (mPlanModelList == null)
                return null;
            String _typeName = mPlanModelList.get(_position).getPlanTypeName();
            if (_typeName == null)
                return null;
            return _typeName;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }


        return null;
    }

    /**
     * This getter checks the bounds itself, so a position such as -1 or size() returns 0 without
     * going through ExceptionHandler.
     */
    public int getKanBanUid(int _position) {
        try {
            if (mPlanModelList == null)
                return 0;
            if (_position < 0 || _position >= mPlanModelList.size())
                return 0;
            PlanKanBanModel.KanBanPlanList _model = mPlanModelList.get(_position);
            if (_model == null)
                return 0;
            int _uid = _model.getKanbanUid();
            return _uid;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return 0;
    }

    /**
     * Turns the remaining days before the race into a week count with integer division plus one.
     * For example, 13 days gives 13 / 7 + 1 = 2 and 6 days gives 1. Any exception from the date
     * parsing or the index yields 0.
     */
    public int getClickDuration(int _position) {
        try {
            if (mPlanModelList == null)
                return 0;
            String _date = mPlanModelList.get(_position).getRaceTime();
            int _residueDay = StringUtil.getResidueDays(_date);
            int _weeks;
            _weeks = _residueDay / 7 + 1;
            return _weeks;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return 0;
    }

    /**
     * Unlike getClickDuration, this returns the week count stored on the plan rather than one
     * computed from the race date.
     */
    public int getClickWeeks(int _position) {
        try {
            if (mPlanModelList == null)
                return 0;
            int _weeks = mPlanModelList.get(_position).getPlanWeek();
            return _weeks;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return 0;
    }


    /**
     * Returns the numeric plan type, or 0 when no list is loaded or the lookup fails.
     */
    public int getClickTypeCode(int _position) {
        try {
            if (mPlanModelList == null)
                return 0;
            int _code = mPlanModelList.get(_position).getPlanType();
            return _code;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return 0;
    }

    /**
     * Returns the display name stored on the plan, or null when no list is loaded or the lookup
     * fails.
     */
    public String getShowPlanName(int _positon) {
        try {
            if (mPlanModelList == null)
                return null;
            String _name = mPlanModelList.get(_positon).getShowPlanName();
            return _name;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }


    /**
     * The adapter-interface methods from here on have no try/catch, so a bad position or a failure
     * in parsing propagates to the adapter.
     */
    @Override
    public int getCount() {
        return mPlanModelList == null ? 0 : mPlanModelList.size();
    }

    @Override
    public Object getItem(int _position) {
        // When no list is loaded this returns a boxed Integer 0, not null.
        return mPlanModelList == null ? 0 : (Serializable)mPlanModelList.get(_position);
    }

    @Override
    public int getListType(int _position) {
        // Reads the same field as getKanbanType, but a bad position throws instead of returning 0.
        return mPlanModelList == null ? 0 : mPlanModelList.get(_position).getKanbanType();
    }

    @Override
    public String getLocation(int _position) {
        // The location shown for a cell is the kanban title.
        return mPlanModelList == null ? null : mPlanModelList.get(_position).getKanbanTitle();
    }

    @Override
    public String getType(int _position) {
        if (mPlanModelList == null)
            return null;
        String _type = mPlanModelList.get(_position).getPlanTypeName();
        return _type == null ? null : _type;
    }

    @Override
    public String getDuration(int _position) {
        // Uses the same weeks formula as getClickDuration and appends the localized week suffix.
        // For example, 20 remaining days gives 20 / 7 + 1 = 3.
        if (mPlanModelList == null)
            return null;
        String _raceTime = mPlanModelList.get(_position).getRaceTime();
        int _residueDay = StringUtil.getResidueDays(_raceTime);
        int _weeks = (_residueDay / 7 + 1);
        return _weeks + getContext().getResources().getString(R.string.cell_select_plan_week_text);
    }

    @Override
    public String getPlanWeek(int _position) {
        // Appends the same week suffix to the stored plan week count.
        if (mPlanModelList == null)
            return null;
        int _planWeek = mPlanModelList.get(_position).getPlanWeek();
        return _planWeek + getContext().getResources().getString(R.string.cell_select_plan_week_text);
    }

    /**
     * Checks for a null race time first, then lets getDate2String build the formatted text.
     */
    @Override
    public String getDate(int _position) {
        if (mPlanModelList == null)
            return null;
        String _stringRaceDate = mPlanModelList.get(_position).getRaceTime();
        if (_stringRaceDate == null)
            return null;

        String _stringDate = getDate2String(_stringRaceDate);
        return _stringDate == null ? null : _stringDate;
    }

    /**
     * Joins a localized prefix, the raw remaining-day count and a localized day suffix; the count
     * is not clamped, so a negative value is shown as is.
     */
    @Override
    public String getRemain(int _position) {
        if (mPlanModelList == null)
            return null;
        String _raceDate = mPlanModelList.get(_position).getRaceTime();
        int _residueDays = StringUtil.getResidueDays(_raceDate);
        return getContext().getString(R.string.cell_select_plan_residue_text) + (_residueDays) +
                getContext().getString(R.string.cell_select_plan_residue_day_text);
    }

    /**
     * Passes the stored background image value through QiniuManager.getBgUrl and returns its
     * result.
     */
    @Override
    public String getBgUrl(int _position) {
        if (mPlanModelList == null)
            return null;
        String _url = QiniuManager.getBgUrl(mPlanModelList.get(_position).getKanbanBgImg());
        return _url == null ? null : _url;
    }


    /**
     * Maps plan type codes to fixed labels; any code without a case, such as 4, gives an empty
     * string. For example, 5 gives "5km".
     */
    public String planType2String(int _planType) {
        String _stringType;
        switch (_planType) {
            case 2:
                _stringType = "大学生长跑测试";
                break;
            case 3:
                _stringType = "3km";
                break;
            case 5:
                _stringType = "5km";
                break;
            case 10:
                _stringType = "10km";
                break;
            case 19:
                _stringType = "半马";
                break;
            case 20:
                _stringType = "全马";
                break;
            case 21:
                _stringType = "突击训练";
                break;
            default:
                _stringType = "";
        }
        return _stringType;
    }

    /**
     * Uses elements 1 and 2 of the StringUtil.splitDate result, placed between the localized
     * prefix, month and day strings; element 0 is not used. If the array has fewer than three
     * elements, the index error is caught and null is returned.
     */
    public String getDate2String(String _stringDate) {
        if (_stringDate == null)
            return null;

        try {
            String[] _stringUnits = StringUtil.splitDate(_stringDate);
            if (_stringUnits == null)
                return null;
            return getContext().getString(R.string.cell_select_plan_match_time_text) + _stringUnits[1] +
                    getContext().getString(R.string.cell_select_plan_match_time_month_text)
                    + _stringUnits[2] + getContext().getString(R.string.cell_select_plan_match_time_day_text);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }
}
