/*
 * Turns JSON response bodies into model objects. Each parse method builds one JSONObject from the
 * input, copies named keys into a new model with the opt getters, and returns that model. A
 * missing key never fails; it becomes 0, 0L or an empty string. An exception thrown inside a
 * method's try block is caught and the method returns null, so callers must treat null as a failed
 * parse and read the model's error code for a failure reported in the body. parseKanbanModel
 * passes each list entry to parseExerciseModel.
 */
package com.hp.run.activity.dao;

import com.hp.run.activity.dao.model.ExerciseModel;
import com.hp.run.activity.dao.model.KanbanModel;
import com.hp.run.activity.dao.model.ModelUploadRunRecord;
import com.hp.run.activity.dao.model.PaoliModel;
import com.hp.run.activity.dao.model.PasswordModel;
import com.hp.run.activity.dao.model.PlanModel;
import com.hp.run.activity.dao.model.TicketModel;
import com.hp.run.activity.dao.model.TokenModel;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json数据解析类。
 */
public class JsonParser {
    /**
     * A null content gives an empty TokenModel rather than null, unlike the other string parsers;
     * content that is not JSON still ends in the catch and returns null. The "period" value
     * becomes the token expiry.
     */
    public static TokenModel parseToken(String _content) {
        try {
            TokenModel _tokenModel = new TokenModel();
            if (_content == null) {
                return _tokenModel;
            }
            JSONObject _jsonObject = new JSONObject(_content);
            _tokenModel.setmErrorCode(_jsonObject.optInt("errcode"));
            _tokenModel.setmToken(_jsonObject.optString("token"));
            _tokenModel.setmExpiry(_jsonObject.optLong("period"));
            return _tokenModel;
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return null;
    }

    /**
     * Null or empty content returns null before any parsing. A body without "userId" stores user
     * id 0, and one without "password" stores an empty string.
     */
    public static PasswordModel parsePassword(String _content) {
        try {
            PasswordModel _passwordModel = new PasswordModel();

            if (StringUtil.isEmpty(_content)) {
                return null;
            }

            JSONObject _jsonObject = new JSONObject(_content);

            _passwordModel.setmShowId(_jsonObject.optString("showId"));
            _passwordModel.setmPassword(_jsonObject.optString("password"));
            _passwordModel.setmUserId(_jsonObject.optLong("userId"));
            _passwordModel.setmErrorCode(_jsonObject.optInt("errcode"));
            return _passwordModel;
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return null;
    }

    /**
     * Same shape as parseToken, except that empty content returns null; here "period" becomes the
     * ticket's validity period.
     */
    public static TicketModel parseTicketModel(String _content) {
        try {
            if (StringUtil.isEmpty(_content)) {
                return null;
            }
            JSONObject _jsonObject = new JSONObject(_content);
            TicketModel _ticketModel = new TicketModel();
            _ticketModel.setmErrorCode(_jsonObject.optInt("errcode"));
            _ticketModel.setmTicket(_jsonObject.optString("ticket"));
            _ticketModel.setmValidityPeriod(_jsonObject.optLong("period"));
            return _ticketModel;
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return null;
    }

    public static PaoliModel parsePaoliModel(String _content){
        try{
            if (StringUtil.isEmpty(_content)) {
                return null;
            }
            JSONObject _jsonObject = new JSONObject(_content);
            PaoliModel _paoliModel = new PaoliModel();
            _paoliModel.setmErrorCode(_jsonObject.optInt("errcode"));
            _paoliModel.setRunIndex(_jsonObject.optInt("runIndex"));
            // The URL is set only when the key exists, so a body without it leaves the model's own
            // value in place instead of writing an empty string.
            if(_jsonObject.has("indtroduceUrl")){
                _paoliModel.setIndtroduceUrl(_jsonObject.optString("indtroduceUrl"));
            }
            return _paoliModel;
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return null;
    }

	/** 解析看板列表 */
	public static KanbanModel parseKanbanModel(String _content) {
		try {
			// There is no empty check before this line, so content that cannot be parsed ends in
			// the catch and the method returns null.
			JSONObject _jsonObject = new JSONObject(_content);
			KanbanModel _kanbanModel = new KanbanModel();
			_kanbanModel.setmErrorCode(_jsonObject.optInt("errcode"));
            _kanbanModel.setIntroHost(_jsonObject.optString("introHost"));

			// A missing or non-array "kanBanList" gives null here and leaves the model with no
			// entries. Items that are not objects, and items whose parse returns null, are
			// skipped, so the model can hold fewer entries than the array has.
			JSONArray _jsonArray = _jsonObject.optJSONArray("kanBanList");
			if (_jsonArray != null) {
				for (int i = 0; i < _jsonArray.length(); i++) {
					Object _obj = _jsonArray.get(i);
					if (_obj instanceof JSONObject) {
						JSONObject _arrayItem = (JSONObject) _obj;
						ExerciseModel _exerciseModel = parseExerciseModel(_arrayItem);
						if (_exerciseModel != null) {
							_kanbanModel.addExerciseModel(_exerciseModel);
						}
					}
				}
			}
			return _kanbanModel;
		} catch (Exception _e) {
			_e.printStackTrace();
			return null;
		}
	}

    /** 解析看板信息 */
	protected static ExerciseModel parseExerciseModel(JSONObject _jsonObject) {
		// Maps one board entry. Several JSON keys differ from the setter names: "videoKey" feeds
		// the teaching video key, "groupNumber" the actions count, "seriesNumber" the series count
		// and "introUri" the intro URL. Errors go to ExceptionHandler and null is returned.
		try {
			ExerciseModel _exerciseModel = new ExerciseModel();

			if (_jsonObject == null) {
				return null;
			}

			_exerciseModel.setmUid(_jsonObject.optInt("uid"));
			_exerciseModel.setmKanbanId(_jsonObject.optString("kanBanId"));
			_exerciseModel.setmName(_jsonObject.optString("name"));
			_exerciseModel.setmBgImageKey(_jsonObject.optString("bgImageKey"));
			_exerciseModel.setmTotalTime(_jsonObject.optString("totalTime"));
			_exerciseModel.setmTeachingVideoKey(_jsonObject.optString("videoKey"));
			_exerciseModel.setmCsvFileKey(_jsonObject.optString("csvFileKey"));
			_exerciseModel.setmActionsCount(_jsonObject.optString("groupNumber"));
			_exerciseModel.setmSeries(_jsonObject.optString("series"));
			_exerciseModel.setmFlag(_jsonObject.optInt("flag"));
			_exerciseModel.setmSeriesCount(_jsonObject.optInt("seriesNumber"));
			_exerciseModel.setmDeathFalg(_jsonObject.optString("deathFlag"));
			_exerciseModel.setmIntroUrl(_jsonObject.optString("introUri"));

			return _exerciseModel;
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
		return null;
	}

    protected static PlanModel parsePlanModel(String _content) {
        try {
            PlanModel _plan = new PlanModel();
            // Null or empty content makes this constructor throw, so such input reaches the catch
            // and the method returns null.
            JSONObject _jsonObject = new JSONObject(_content);

            if (StringUtil.isEmpty(_content)) {
                return null;
            }

            // 基础信息。
            _plan.setmErrorCode(_jsonObject.optInt("errcode"));
            _plan.setmPlanType(_jsonObject.optInt("planType"));
            _plan.setmPlanName(_jsonObject.optString("planName"));
            _plan.setmCurrentWeek(_jsonObject.optInt("currentAccWeek"));
            _plan.setmTotalWeeks(_jsonObject.optInt("totalWeeks"));
            _plan.setmLastTrainDate(_jsonObject.optString("lastTrainDate"));
            _plan.setmHasEnabledPlan(_jsonObject.optInt("hadEnabledPlan"));
            _plan.setmFinishPlan(_jsonObject.optInt("finishPlan"));
			_plan.setTarget(_jsonObject.optInt("target"));
			_plan.setTotalDays(_jsonObject.optInt("totalDays"));
			_plan.setExecuteDays(_jsonObject.optInt("executeDays"));
            _plan.setmBgImg(_jsonObject.optString("bgImg"));
            return _plan;
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return null;
    }

    protected static ModelUploadRunRecord parseUploadRunRecord(String _content) {
        try {
            if (StringUtil.isEmpty(_content)) {
                return null;
            }
            JSONObject _jsonObj = new JSONObject(_content);
            ModelUploadRunRecord _result = new ModelUploadRunRecord();
            _result.setmErrorCode(_jsonObj.optInt("errcode"));
            // For a body such as {"errcode":0,"object":42}, the object is 42 and the plan id is
            // "42". A missing "object" gives 0 and "0".
            int _recordId = _jsonObj.optInt("object");
            _result.setObject(_recordId);
            _result.setmPlanId(String.valueOf(_recordId));
            return _result;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }
}
