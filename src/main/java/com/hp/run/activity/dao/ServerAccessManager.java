/*
 * Wraps the app's HTTP calls to its backend. Each public method builds query pairs or a JSON body,
 * sends it through the shared OkHttpClient, and turns the reply text into a model with Gson or
 * JsonParser. GET requests go through get(url, params), which appends the pairs to the url, and
 * POST requests go through post, which sends a JSON object. Many reads use getResponseStr, which
 * asks the server only when a Context exists and the network is reachable, writes each successful
 * reply to a file keyed by the base url, and can fall back to that file. Calls block on
 * Call.execute, and most public methods catch exceptions and return null, so callers must treat
 * null as failure.
 */
package com.hp.run.activity.dao;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.hp.run.activity.app.SRApplication;
import com.hp.run.activity.dao.model.DynamicADModel;
import com.hp.run.activity.dao.model.ExpectedResultModel;
import com.hp.run.activity.dao.model.GetUploadTokenModel;
import com.hp.run.activity.dao.model.HttpResponseModel;
import com.hp.run.activity.dao.model.KanbanModel;
import com.hp.run.activity.dao.model.ModelLastExerciseTime;
import com.hp.run.activity.dao.model.ModelPlanDetailListV3;
import com.hp.run.activity.dao.model.ModelSubmitPlanExercise;
import com.hp.run.activity.dao.model.ModelUploadRunRecord;
import com.hp.run.activity.dao.model.MyInfoResultModel;
import com.hp.run.activity.dao.model.NameValuePair;
import com.hp.run.activity.dao.model.PaoliInfoModel;
import com.hp.run.activity.dao.model.PaoliModel;
import com.hp.run.activity.dao.model.PasswordModel;
import com.hp.run.activity.dao.model.PlanKanBanModel;
import com.hp.run.activity.dao.model.PlanModel;
import com.hp.run.activity.dao.model.PlanStagesModel;
import com.hp.run.activity.dao.model.PlanTypeModel;
import com.hp.run.activity.dao.model.QuitPlanModel;
import com.hp.run.activity.dao.model.ReOrderModel;
import com.hp.run.activity.dao.model.RecordDeleteModel;
import com.hp.run.activity.dao.model.RecordReponseModel;
import com.hp.run.activity.dao.model.RunRecordDetailModel;
import com.hp.run.activity.dao.model.TicketModel;
import com.hp.run.activity.dao.model.TokenModel;
import com.hp.run.activity.dao.model.UMPushTagModel;
import com.hp.run.activity.dao.model.UploadExerciseResponseModel;
import com.hp.run.activity.dao.model.UserExerciseInfoModel;
import com.hp.run.activity.dao.model.UserInfoModel;
import com.hp.run.activity.dao.model.VersionModel;
import com.hp.run.activity.dao.model.WechatLoginModel;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.NetworkUtils;
import com.hp.run.activity.util.SRLog;
import com.hp.run.activity.util.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static state and static methods, so every caller shares one HTTP client, one Gson and
 * one file cache.
 */
public class ServerAccessManager {
    /**
     * Shared by every get and post call and created lazily by getOkHttpClient, so code should read
     * it through that method rather than use the field directly.
     */
    protected static OkHttpClient sOkHttpClient;
    /**
     * Created lazily by getsGson and reused for every Gson-based parse in this class.
     */
    protected static Gson sGson;

    /**
     * Content type passed to RequestBody.create in post, so every POST body goes out as UTF-8
     * JSON.
     */
    protected static MediaType MEDIATYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Connect timeout in seconds, read only when the client is first built. For example, 3 means a
     * host that does not accept the connection within 3 seconds makes execute throw, and get or
     * post turns that into a null Response. Changing this value after sOkHttpClient exists has no
     * effect.
     */
    protected static int SOCKET_CONNECT_TIME = 3;

    /**
     * Fetches a token string with a GET that carries fixed appId and secret query parameters.
     * Returns null when the request fails, the status is not 2xx, JsonParser yields no model or
     * anything throws. Unlike getTokenSync it does not check the model's error code, so the token
     * field of a reply with a non-zero code is still returned.
     */
    public static String getToken(){
        String _defaultResult = null;
        try {
            List<NameValuePair> _params = new ArrayList<NameValuePair>();
            _params.add(new NameValuePair("appId", "test"));
            _params.add(new NameValuePair("secret", "test"));

            Response _response = get("https://www.runner-api.example/hpwy/ basic/get/token/acquire", _params);
            // A non-successful response is closed here because its body is never read. A
            // successful one is released when body().string() consumes the body.
            if(_response == null || !_response.isSuccessful()){
                if (_response != null) {
                    _response.close();
                }
                return _defaultResult;
            }

            String _responseString = _response.body().string();
            TokenModel _tokenModel = JsonParser.parseToken(_responseString);
            if (_tokenModel == null) {
                return _defaultResult;
            }

            return _tokenModel.getmToken();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return _defaultResult;
        }
    }

    /**
     * Sends the same request as getToken but returns the whole TokenModel, and only when
     * isResultValid sees error code 0. Any other code, a failed request, a non-2xx status or an
     * exception gives null.
     */
    public static TokenModel getTokenSync() {
        try {
            List<NameValuePair> _params = new ArrayList<NameValuePair>();
            _params.add(new NameValuePair("appId", "test"));
            _params.add(new NameValuePair("secret", "test"));

            Response _response = get("https://www.runner-api.example/hpwy/ basic/get/token/acquire", _params);
            if (_response != null && _response.isSuccessful()) {
                Gson _gson = getsGson();
                String _responseStr = _response.body().string();

                if (_gson == null) {
                    return null;
                }

                TokenModel _tokenModel = JsonParser.parseToken(_responseStr);
                // Error code 0 passes; a reply carrying code 1, for example, falls through to the
                // null return.
                if (isResultValid(_tokenModel)) {
                    return _tokenModel;
                }
            } else if (_response != null) {
                _response.close();
            }
            return null;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }
    }

    /**
     * Logs in with a WeChat identity by posting the caller's token and ids as JSON, with the same
     * wechat id sent as both weixinId and openId. Returns the Gson-parsed model, or null on a
     * failed request, a non-2xx status or an exception.
     */
    public static WechatLoginModel loginWechat(String _token, String _wechatId, String _unionId) {
        WechatLoginModel _defaultResult = null;
        try {
            JSONObject _jsonBody = new JSONObject();
            _jsonBody.put("token", _token);
            _jsonBody.put("weixinId", _wechatId);
            _jsonBody.put("unionidId", _unionId);
            _jsonBody.put("openId", _wechatId);

            Response _response = post("https://www.runner-api.example/hpwy/ basic/post/weixin/Login", _jsonBody);
            if(_response == null || !_response.isSuccessful()){
                if (_response != null) {
                    _response.close();
                }
                return _defaultResult;
            }
            String _responseString = _response.body().string();
            WechatLoginModel _wechatModel = getsGson().fromJson(_responseString, WechatLoginModel.class);
            return _wechatModel;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return _defaultResult;
        }
    }

    /**
     * Posts a phone login and parses the reply with JsonParser.parsePassword. Only a null Response
     * is rejected before reading, so the body of a non-2xx reply is still read and handed to the
     * parser.
     */
    public static PasswordModel loginPhone(String _token, String _phoneNo) {

        PasswordModel _defaultResult = null;
        try {
            JSONObject _jsonBody = new JSONObject();
            _jsonBody.put("phone", _phoneNo);
            _jsonBody.put("token", _token);

            Response _response = post("https://www.runner-api.example/hpwy/ basic/post/phone/Login", _jsonBody);
            if (_response == null) {
                return _defaultResult;
            }

            String _responseString = _response.body().string();
            PasswordModel _result = JsonParser.parsePassword(_responseString);

            return _result;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return _defaultResult;
        }
    }

    /**
     * Requests a ticket, sending token, showId and password as query parameters. Returns
     * JsonParser's model, or null on a failed request, a non-2xx status or an exception. Many
     * other methods here send a parameter named ticket.
     */
    public static TicketModel getTicket(String _token, String _showId, String _password) {
        TicketModel _defaultResult = null;
        try {
            List<NameValuePair> _params = new ArrayList<NameValuePair>();
            _params.add(new NameValuePair("token", _token));
            _params.add(new NameValuePair("showId", _showId));
            _params.add(new NameValuePair("password", _password));

            Response _response = get("https://www.runner-api.example/hpwy/ basic/get/ticket/acquire", _params);
            if(_response == null || !_response.isSuccessful()){
                if (_response != null) {
                    _response.close();
                }
                return _defaultResult;
            }

            String _responseString = _response.body().string();
            TicketModel _ticketModel = JsonParser.parseTicketModel(_responseString);

            return _ticketModel;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return _defaultResult;
        }
    }

    /**
     * Loads basic user info for a ticket through getResponseStr, so an offline or failed call can
     * return the cached reply from an earlier success. An empty ticket or an empty reply gives
     * null without parsing.
     */
    public static UserInfoModel getUserInfo(String _ticket) {
        UserInfoModel _defaultResult = null;
        try {
            if (StringUtil.isEmpty(_ticket)) {
                return _defaultResult;
            }

            List<NameValuePair> _params = new ArrayList<NameValuePair>();
            _params.add(new NameValuePair("ticket", _ticket));
            String _responseString = getResponseStr("https://www.runner-api.example/hpwy/ user/get/userinfo/basic", _params);

            if (StringUtil.isEmpty(_responseString)) {
                return _defaultResult;
            }

            UserInfoModel _userInfo = getsGson().fromJson(_responseString, UserInfoModel.class);

            return _userInfo;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return _defaultResult;
        }
    }

    /**
     * Asks for version info with classify set to Android and parses the reply with Gson. Returns
     * null when the request fails, the status is not 2xx, the body is empty or parsing throws.
     */
    public static VersionModel checkVersion(){
        VersionModel _result = null;
        try{
            List<NameValuePair> _params = new ArrayList<NameValuePair>();
            _params.add(new NameValuePair("classify", "Android"));

            Response _response = get("https://www.runner-api.example/hpwy/ basic/get/appVersion/Check", _params);
            if(_response == null || !_response.isSuccessful()){
                if (_response != null) {
                    _response.close();
                }
                return _result;
            }
            String _responseString = _response.body().string();
            if (StringUtil.isEmpty(_responseString)) {
                return _result;
            }
            _result = getsGson().fromJson(_responseString, VersionModel.class);
            return _result;
        } catch (Exception _e){
            ExceptionHandler.onException(_e);
            return null;
        }
    }

    /**
     * Posts profile fields for the ticket held by the User singleton, with age always sent as 0.
     * The status code is not checked, so any non-empty body, error replies included, reaches Gson.
     */
    public static MyInfoResultModel uploadUserInfo(String _name, int _genders, String _birthday, int _height,
                                                   int _weight, String _headImage, String _phone){
        MyInfoResultModel _myDefultInfoResultMode = null;
        try{
            User _user = User.getSharedInstance();
            String _ticket = _user.getmTicket();

            JSONObject _param = new JSONObject();
            _param.put("ticket", _ticket);
            _param.put("name", _name);
            _param.put("gender", _genders);
            _param.put("birthday", _birthday);
            _param.put("height", _height);
            _param.put("age", 0);
            _param.put("weight", _weight);
            _param.put("headImage", _headImage);
            _param.put("telPhone", _phone);

            // Uses the same path as getUserInfo, but as a POST with a JSON body instead of a GET
            // with query pairs.
            Response _response = post("https://www.runner-api.example/hpwy/ user/get/userinfo/basic", _param);
            if(_response == null){
                return _myDefultInfoResultMode;
            }

            String _responseString = _response.body().string();
            if (StringUtil.isEmpty(_responseString)) {
                return _myDefultInfoResultMode;
            }

            MyInfoResultModel _result = getsGson().fromJson(_responseString, MyInfoResultModel.class);
            return _result;
        } catch (Exception _e){
            ExceptionHandler.onException(_e);
            return _myDefultInfoResultMode;
        }
    }

    /**
     * Requests an upload token for a storage key. A null ticket returns null before any network
     * call, while an empty ticket is still sent.
     */
    public static GetUploadTokenModel getQiNiuToken(String _ticket, String _key){
        if(_ticket == null){
            return null;
        }

        try {
            List<NameValuePair> _params = new ArrayList<NameValuePair>();
            _params.add(new NameValuePair("ticket", _ticket));
            _params.add(new NameValuePair("key",_key));

            Response _response = get("https://www.runner-api.example/hpwy/ basic/get/qiniuToken/acquire", _params);
            if(_response == null || !_response.isSuccessful()){
                if (_response != null) {
                    _response.close();
                }
                return null;
            }
            String _responseString = _response.body().string();
            if (StringUtil.isEmpty(_responseString)) {
                return null;
            }
            GetUploadTokenModel _result = getsGson().fromJson(_responseString, GetUploadTokenModel.class);
            return _result;

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }
    }

    /**
     * Posts the ticket to the quit endpoint and returns the parsed QuitPlanModel. Returns null on
     * failure, a non-2xx status or an empty body.
     */
    public static QuitPlanModel quitPlan(String _ticket){
        QuitPlanModel _defultQuitExercisePlan = null;
        try{
            JSONObject _param = new JSONObject();
            _param.put("ticket", _ticket);
            Response _response = post("https://www.runner-api.example/hpwy/ plan/post/plan/quit", _param);
            if(_response == null || !_response.isSuccessful()){
                if (_response != null) {
                    _response.close();
                }
                return _defultQuitExercisePlan;
            }
            String _responseString = _response.body().string();
            if (StringUtil.isEmpty(_responseString)) {
                return _defultQuitExercisePlan;
            }
            QuitPlanModel _result = getsGson().fromJson(_responseString, QuitPlanModel.class);
            return _result;
        } catch (Exception _e){
            ExceptionHandler.onException(_e);
            return _defultQuitExercisePlan;
        }
    }

    /**
     * Reads the run index through getResponseStr and JsonParser. It differs from getRunIndex only
     * by returning null up front for a null ticket; an empty ticket still goes to the server.
     */
    public static PaoliModel getPaoliRunIndex(String _ticket){
        if(_ticket == null){
            return null;
        }

        try {
            List<NameValuePair> _params = new ArrayList<NameValuePair>();
            _params.add(new NameValuePair("ticket", _ticket));

            String _responseString = getResponseStr("https://www.runner-api.example/hpwy/ user/get/runindex/acquire",
                    _params);
            if (StringUtil.isEmpty(_responseString)) {
                return null;
            }

            PaoliModel _result = JsonParser.parsePaoliModel(_responseString);
            return _result;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }
    }

    /**
     * Uses the same endpoint and parsing as getPaoliRunIndex but has no null-ticket guard, so a
     * null ticket is passed into NameValuePair and buildUrl as it is.
     */
    public static PaoliModel getRunIndex(String _ticket) {

        try {
            List<NameValuePair> _params = new ArrayList<NameValuePair>();
            _params.add(new NameValuePair("ticket", _ticket));

            String _strResponse = getResponseStr("https://www.runner-api.example/hpwy/ user/get/runindex/acquire", _params);
            if (TextUtils.isEmpty(_strResponse)) {
                return null;
            }

            PaoliModel _result = JsonParser.parsePaoliModel(_strResponse);
            return _result;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }
    }

    /**
     * Queries the last exercise time with readCache set to false, so an offline or failed call
     * gives a null string instead of a cached copy. Gson.fromJson returns null for a null string,
     * so that case yields null rather than throwing.
     */
    public static ModelLastExerciseTime queryLastExerciseTime(String _ticket, long _userId, String _kanbanId){
        try {
            List<NameValuePair> _params = new ArrayList<NameValuePair>();
            _params.add(new NameValuePair("ticket", _ticket));
            _params.add(new NameValuePair("userId", _userId));
            _params.add(new NameValuePair("kanBanId",_kanbanId));

            String _responseString = getResponseStr("https://www.runner-api.example/hpwy/ record/get/PT/lastTime/acquire",
                    _params,false);
            ModelLastExerciseTime _result = getsGson().fromJson(_responseString,ModelLastExerciseTime.class);
            return _result;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }
    }

    /**
     * Loads the kanban through getResponseStr with cache fallback. The reply goes to JsonParser
     * without an empty check, so JsonParser decides what a null or empty string yields.
     */
    public static KanbanModel loadPtKanban(String _ticket) {
        try {
            if (StringUtil.isEmpty(_ticket)) {
                return null;
            }
            List<NameValuePair> _params = new ArrayList<NameValuePair>();
            _params.add(new NameValuePair("ticket", _ticket));
            String _responseString = getResponseStr("https://www.runner-api.example/hpwy/ basic/get/ptKanBan/load", _params);
            KanbanModel _result = JsonParser.parseKanbanModel(_responseString);
            return _result;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }
    }

    /**
     * Loads the plan kanban through getResponseStr with cache fallback. A null reply becomes a
     * null model through Gson; malformed JSON throws and the catch returns null.
     */
    public static PlanKanBanModel getPlanKanBan(String _ticket){
        try {
            List<NameValuePair> _param = new ArrayList<NameValuePair>();
            _param.add(new NameValuePair("ticket", _ticket));
            String _responseString = getResponseStr("https://www.runner-api.example/hpwy/ basic/get/planKanBan/load",_param);
            PlanKanBanModel _result = getsGson().fromJson(_responseString,PlanKanBanModel.class);
            return _result;
        } catch (Exception _e){
            ExceptionHandler.onException(_e);
            return null;
        }
    }

    /**
     * Fetches basic plan data through getResponseStr. An empty reply, whether it came from the
     * server or from the cache, returns null before JsonParser runs.
     */
    public static PlanModel checkPlan(String _ticket) {
        try {
            List<NameValuePair> _params = new ArrayList<NameValuePair>();
            _params.add(new NameValuePair("ticket", _ticket));

            String _responseString = getResponseStr("https://www.runner-api.example/hpwy/ plan/get/planbasic/acquire",
                    _params);
            if (TextUtils.isEmpty(_responseString)) {
                return null;
            }

            PlanModel _plan = JsonParser.parsePlanModel(_responseString);
            return _plan;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }
    }

    /**
     * Posts distance, used time, last running status and system target for the ticket. The reply
     * is parsed with JsonParser into the same PaoliModel type that getRunIndex returns; a failed
     * request, a non-2xx status or an empty body gives null.
     */
    public static PaoliModel uploadPaoliIndex(String _ticket, float _distance, String _time, int _lastRunningStatus,
                                              int _systemTarget) {

        PaoliModel _defaultResult = null;
        try {
            JSONObject _param = new JSONObject();
            _param.put("ticket", _ticket);
            _param.put("distance", _distance);
            _param.put("usedTime", _time);
            _param.put("lastRunningStatus", _lastRunningStatus);
            _param.put("systemTarget", _systemTarget);

            Response _response = post("https://www.runner-api.example/hpwy/ user/post/runindex/submit", _param);
            if(_response == null || !_response.isSuccessful()){
                if (_response != null) {
                    _response.close();
                }
                return _defaultResult;
            }

            String _responseString = _response.body().string();
            if (StringUtil.isEmpty(_responseString)) {
                return _defaultResult;
            }

            PaoliModel _result = JsonParser.parsePaoliModel(_responseString);
            return _result;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return _defaultResult;
        }
    }

    /**
     * Posts distance and used time to the calculate endpoint and returns the Gson model. Only a
     * null Response is rejected, so a non-2xx reply is still read and parsed.
     */
    public static ExpectedResultModel getExpectedResult(String _ticket, float _distance, String _time) {
        ExpectedResultModel _defaultResult = null;

        try {
            JSONObject _param = new JSONObject();
            _param.put("ticket", _ticket);
            _param.put("distance", _distance);
            _param.put("usedTime", _time);

            Response _response = post("https://www.runner-api.example/hpwy/ user/post/expectedResult/calculate", _param);
            if (_response == null) {
                return _defaultResult;
            }

            String _responseString = _response.body().string();
            if (StringUtil.isEmpty(_responseString)) {
                return _defaultResult;
            }

            ExpectedResultModel _result = getsGson().fromJson(_responseString, ExpectedResultModel.class);
            return _result;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return _defaultResult;
        }
    }

    /**
     * Reads best-run info through getResponseStr with cache fallback. Returns null on an empty
     * reply, or when Gson throws and the catch hands back the still-null model.
     */
    public static PaoliInfoModel getPaoliInfo(String _ticket) {
        PaoliInfoModel _resultModel = null;

        try {
            List<NameValuePair> _params = new ArrayList<NameValuePair>();
            _params.add(new NameValuePair("ticket", _ticket));
            String _responseString = getResponseStr("https://www.runner-api.example/hpwy/ user/get/bestRunInfo/acquire",
                    _params);

            if (StringUtil.isEmpty(_responseString)) {
                return _resultModel;
            }

            _resultModel = getsGson().fromJson(_responseString, PaoliInfoModel.class);
            return _resultModel;

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return _resultModel;
        }
    }

    /**
     * Fetches plan stages, sending planType, planWeek and the uid as kanbanUid. _readCache is
     * passed straight to getResponseStr, so true lets an offline call return the cached reply. The
     * cache is written under the base url, so a week 1 call and a week 2 call write to the same
     * entry, and the cached copy cannot tell the weeks apart.
     */
    public static PlanStagesModel getPlanStages(String _ticket, int _planType, int _planWeek, int _planUid,
                                                boolean _readCache) {

        try {
            List<NameValuePair> _params = new ArrayList<NameValuePair>();
            _params.add(new NameValuePair("ticket", _ticket));
            _params.add(new NameValuePair("planType", _planType));
            _params.add(new NameValuePair("planWeek", _planWeek));
            _params.add(new NameValuePair("kanbanUid", _planUid));

            String _strResponse = getResponseStr("https://www.runner-api.example/hpwy/ plan/get/stages/acquire", _params,
                    _readCache);
            if (TextUtils.isEmpty(_strResponse)) {
                return null;
            }

            Gson _gson = getsGson();
            if (_gson == null) {
                return null;
            }

            return _gson.fromJson(_strResponse, PlanStagesModel.class);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }
    }

    /**
     * Requests the V3 plan list, sending today as the current time in milliseconds at call time
     * and the kanban uid as kanbanUid. The reply goes through getResponseStr, so on failure the
     * cached copy for the base url is used, whatever parameters produced it.
     */
    public static ModelPlanDetailListV3 getPlanDetailListV3(String _ticket, String _planName,
                                                            int _kanBanUid, int _planType, int _weekCount) {
        try {
            List<NameValuePair> _params = new ArrayList<NameValuePair>();
            _params.add(new NameValuePair("ticket", _ticket));
            _params.add(new NameValuePair("planType", _planType));
            _params.add(new NameValuePair("planWeek", _weekCount));
            _params.add(new NameValuePair("today", System.currentTimeMillis()));
            _params.add(new NameValuePair("showPlanName", _planName));
            _params.add(new NameValuePair("kanbanUid", _kanBanUid));

            String _responseString = getResponseStr("https://www.runner-api.example/hpwy/ plan/get/planList/acquire/V3",
                    _params);
            if (StringUtil.isEmpty(_responseString)) {
                return null;
            }

            Gson _gson = getsGson();
            if (_gson == null) {
                return null;
            }

            ModelPlanDetailListV3 _planDetailList
                    =_gson.fromJson(_responseString, ModelPlanDetailListV3.class);
            return _planDetailList;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }
    }

    /**
     * Reads plan groups using the ticket held by the User singleton instead of a parameter. An
     * empty ticket returns null without a request.
     */
    public static PlanTypeModel getPlanGroups() {
        PlanTypeModel _planTypeModel = null;

        try {
            String _ticket = User.getSharedInstance().getmTicket();
            if (StringUtil.isEmpty(_ticket)) {
                return _planTypeModel;
            }

            List<NameValuePair> _params = new ArrayList<NameValuePair>();
            _params.add(new NameValuePair("ticket", _ticket));
            String _responseString = getResponseStr("https://www.runner-api.example/hpwy/ plan/get/plangroups/acquire",
                    _params);
            if (StringUtil.isEmpty(_responseString)) {
                return null;
            }

            PlanTypeModel _planTypeModel1 = getsGson().fromJson(_responseString, PlanTypeModel.class);
            return _planTypeModel1;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }
    }

    /**
     * Posts a new date order for a plan. The dates list is wrapped in a JSONArray, so the body
     * holds them as a JSON array under orderDates. Returns null on failure, a non-2xx status or an
     * empty body.
     */
    public static ReOrderModel postPlanReOrder(String _ticket, long _planId, List<String> _orderDates){
        ReOrderModel _defaultReOrderMode = null;
        try{
            JSONObject _params = new JSONObject();
            _params.put("ticket", _ticket);
            _params.put("planId", _planId);

            // JSONArray built from a collection keeps the list's iteration order, which is the
            // order the server receives.
            JSONArray _jsonArray = new JSONArray(_orderDates);
            _params.put("orderDates", _jsonArray);

            Response _response = post("https://www.runner-api.example/hpwy/ plan/post/plan/reOrder", _params);
            if(_response == null || !_response.isSuccessful()){
                if (_response != null) {
                    _response.close();
                }
                return _defaultReOrderMode;
            }
            String _responseString = _response.body().string();
            if(StringUtil.isEmpty(_responseString)){
                return _defaultReOrderMode;
            }
            ReOrderModel _reOrderModel = getsGson().fromJson(_responseString,ReOrderModel.class);
            return _reOrderModel;
        } catch (Exception _e){
            ExceptionHandler.onException(_e);
            return _defaultReOrderMode;
        }
    }

    /**
     * Posts the user id, kanban id, kanban name and record time as JSON. Returns the parsed
     * response, or null on failure, a non-2xx status, an empty body or an exception.
     */
    public static UploadExerciseResponseModel uploadExerciseRecord(String _ticket, long _userId,
                                                                   String _kanbanId, String _kanbanName, long _recordTime){

        UploadExerciseResponseModel _defaultResult = null;
        try {
            JSONObject _params = new JSONObject();
            _params.put("ticket", _ticket);
            _params.put("userId", _userId);
            _params.put("kanBanId", _kanbanId);
            _params.put("kanBanName", _kanbanName);
            _params.put("recordTime", _recordTime);

            Response _response = post("https://www.runner-api.example/hpwy/ record/post/powerTrainKanBan/submit", _params);
            if(_response == null || !_response.isSuccessful()){
                if (_response != null) {
                    _response.close();
                }
                return _defaultResult;
            }
            String _responseString = _response.body().string();
            if(StringUtil.isEmpty(_responseString)){
                return _defaultResult;
            }
            UploadExerciseResponseModel _responseModel = getsGson().fromJson(_responseString,UploadExerciseResponseModel.class);

            return _responseModel;

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return _defaultResult;
        }
    }

    /**
     * Posts run data (plan ids, date, time, distance, run type, title and pace strings), with
     * _paceStr sent under the key subsectionStr. Only a null Response is rejected, so the body of
     * any status is logged and then parsed by JsonParser.
     */
    public static ModelUploadRunRecord uploadRunRecord(String _ticket, int _plan, int _planId,
                                                       int _planComp, String _dailyId, String _date, String _time,
                                                       String _distance, String _runType, String _trainTitle,
                                                       String _paceStr, String _requirePace){
        ModelUploadRunRecord _defaultResult = null;
        try {
            JSONObject _param = new JSONObject();
            _param.put("ticket", _ticket);
            _param.put("plan", _plan);
            _param.put("planId", _planId);
            _param.put("planComp", _planComp);
            _param.put("dailyId", _dailyId);
            _param.put("date", _date);
            _param.put("time", _time);
            _param.put("distance", _distance);
            _param.put("runType", _runType);
            _param.put("trainTitle", _trainTitle);
            _param.put("subsectionStr", _paceStr);
            _param.put("requirePace", _requirePace);

            Response _response = post("https://www.runner-api.example/hpwy/ record/post/recordRun/submit",_param);
            if(_response == null){
                return _defaultResult;
            }
            String _responseString = _response.body().string();
            // Logged before the empty check, so an empty reply is logged too.
            SRLog.e(_responseString.toString());
            if(StringUtil.isEmpty(_responseString)){
                return _defaultResult;
            }
            ModelUploadRunRecord _result = JsonParser.parseUploadRunRecord(_responseString);

            return _result;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return _defaultResult;
        }
    }

    /**
     * Posts a record with result, time, warm-up and stretching values, and parses the body of any
     * non-null Response with Gson. Exceptions here are only printed, not passed to
     * ExceptionHandler as most methods in this class do.
     */
    public static ModelSubmitPlanExercise submitRecord(String _ticket, int _plan, int _planId, String _dailyId,
                                                       String _date, int _result, String _time, int _warmUp,
                                                       int _stretching, String _trainTitle){

        ModelSubmitPlanExercise _defaultResultMode = null;
        try {
            JSONObject _param = new JSONObject();
            _param.put("ticket", _ticket);
            _param.put("plan", _plan);
            _param.put("planId", _planId);
            _param.put("dailyId", _dailyId);
            _param.put("date", _date);
            _param.put("result", _result);
            _param.put("time", _time);
            _param.put("warmUp", _warmUp);
            _param.put("stretching", _stretching);
            _param.put("trainTitle", _trainTitle);

            Response _response = post("https://www.runner-api.example/hpwy/ record/post/recordMusc/submit", _param);
            if(_response == null){
                return _defaultResultMode;
            }
            String _responseString = _response.body().string();
            if(StringUtil.isEmpty(_responseString)){
                return _defaultResultMode;
            }
            ModelSubmitPlanExercise _resultMode = getsGson().fromJson(_responseString,ModelSubmitPlanExercise.class);
            return _resultMode;
        } catch (Exception _e){
            _e.printStackTrace();
            return _defaultResultMode;
        }
    }

    /**
     * Loads training mileage through getResponseStr with cache fallback. An empty ticket returns
     * null before any request, and an empty reply returns null before parsing.
     */
    public static UserExerciseInfoModel getExerciseInfo(String _ticket){
        UserExerciseInfoModel _defaultResult = null;
        try {
            List<NameValuePair> _params = new ArrayList<NameValuePair>();
            if(StringUtil.isEmpty(_ticket)){
                return _defaultResult;
            }
            _params.add(new NameValuePair("ticket",_ticket));
            String _responseString = getResponseStr("https://www.runner-api.example/hpwy/ user/get/trainMileage/acquire",
                    _params);

            if(StringUtil.isEmpty(_responseString)){
                return _defaultResult;
            }

            UserExerciseInfoModel _result = getsGson().fromJson(_responseString,UserExerciseInfoModel.class);

            return _result;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return _defaultResult;
        }
    }

    /**
     * Fetches the record list with get directly, so unlike the getResponseStr-based reads it
     * neither writes nor reads the file cache.
     */
    public static RecordReponseModel getRecord(String _ticket, long _userId){
        RecordReponseModel _defaultResult = null;
        try {
            List<NameValuePair> _params = new ArrayList<NameValuePair>();
            _params.add(new NameValuePair("ticket",_ticket));
            _params.add(new NameValuePair("userId",_userId));

            Response _response = get("https://www.runner-api.example/hpwy/ record/get/recordList/acquire",_params);
            if(_response == null || !_response.isSuccessful()){
                if (_response != null) {
                    _response.close();
                }
                return _defaultResult;
            }

            String _responseString = _response.body().string();
            if(StringUtil.isEmpty(_responseString)){
                return _defaultResult;
            }
            RecordReponseModel _result = getsGson().fromJson(_responseString,RecordReponseModel.class);
            return _result;

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return _defaultResult;
        }
    }

    /**
     * Uses the same endpoint and parsing as getRecord, with an extra referTime parameter, and
     * likewise bypasses the file cache.
     */
    public static RecordReponseModel getMoreRecord(String _ticket, long _userId, long _referTime){
        RecordReponseModel _defaultResult = null;
        try {
            List<NameValuePair> _params = new ArrayList<NameValuePair>();
            _params.add(new NameValuePair("ticket",_ticket));
            _params.add(new NameValuePair("userId", _userId));
            _params.add(new NameValuePair("referTime", _referTime));

            Response _response = get("https://www.runner-api.example/hpwy/ record/get/recordList/acquire",_params);
            if(_response == null || !_response.isSuccessful()){
                if (_response != null) {
                    _response.close();
                }
                return _defaultResult;
            }
            String _responseString = _response.body().string();
            if(StringUtil.isEmpty(_responseString)){
                return _defaultResult;
            }
            RecordReponseModel _result = getsGson().fromJson(_responseString,RecordReponseModel.class);
            return _result;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return _defaultResult;
        }
    }

    /**
     * Loads one record's detail by id through getResponseStr. A failed call can fall back to the
     * reply cached under the base url, which may belong to a different recordId.
     */
    public static RunRecordDetailModel getRunRecordDetail(String _ticket, int _recordId){
        try {
            List<NameValuePair> _params = new ArrayList<NameValuePair>();
            _params.add(new NameValuePair("ticket",_ticket));
            _params.add(new NameValuePair("recordId", _recordId));

            String _responseString = getResponseStr("https://www.runner-api.example/hpwy/ record/detail",_params);
            if (StringUtil.isEmpty(_responseString)) {
                return null;
            }

            RunRecordDetailModel _runRecordDetailModel = getsGson().fromJson(_responseString,RunRecordDetailModel.class);
            return _runRecordDetailModel;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }
    }

    /**
     * Deletes a record, taking recordId and recordType from the given PtRecord and the ticket from
     * the User singleton. A null record or a null user returns null before any request.
     */
    public static RecordDeleteModel deleteRecord(RecordReponseModel.PtRecord _ptRecord){
        try {
            JSONObject _params = new JSONObject();
            if (_ptRecord == null) {
                return null;
            }

            User _user = User.getSharedInstance();
            if(_user == null ){
                return null;
            }

            String _ticket = _user.getmTicket();
            int _recordId = _ptRecord.recordId;
            int _recordType = _ptRecord.recordType;
            _params.put("ticket",_ticket);
            _params.put("recordId", _recordId);
            _params.put("recordType", _recordType);

            Response _response = post("https://www.runner-api.example/hpwy/ record/post/record/Delete",_params);
            if (_response == null || !_response.isSuccessful()) {
                if (_response != null) {
                    _response.close();
                }
                return null;
            }

            String _responseString = _response.body().string();
            if (StringUtil.isEmpty(_responseString)) {
                return null;
            }

            RecordDeleteModel _recordDeleteModel = getsGson().fromJson(_responseString,RecordDeleteModel.class);
            return _recordDeleteModel;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }
    }

    /**
     * Loads ad kanban data through getResponseStr and returns the model only when its action list
     * has at least one entry. A null reply, a null model or an empty list gives null. A null list
     * makes size() throw, and the catch also returns null.
     */
    public static DynamicADModel checkDynamicAD(String _ticket){
        try{
            List<NameValuePair> _params = new ArrayList<NameValuePair>();
            if(StringUtil.isEmpty(_ticket)){
                return null;
            }
            _params.add(new NameValuePair("ticket",_ticket));
            String _responseString = getResponseStr("https://www.runner-api.example/hpwy/ basic/get/ADKanBan/load",_params);
            if(_responseString==null){
                return null;
            }

            DynamicADModel _dynamicAD = getsGson().fromJson(_responseString,DynamicADModel.class);

            if(_dynamicAD!=null && _dynamicAD.getActionList().size()>0){
                return _dynamicAD;
            }

            return null;
        } catch(Exception _e){
            ExceptionHandler.onException(_e);
            return null;
        }
    }

    /**
     * Reads the push tag list with cache fallback. A null reply makes Gson return null, which is
     * passed on; malformed JSON is caught and gives null.
     */
    public static UMPushTagModel getPushTagList(String _ticket) {
        UMPushTagModel _umPushTagModel;
        try {
            ArrayList<NameValuePair> _param = new ArrayList<NameValuePair>();
            _param.add(new NameValuePair("ticket", _ticket));
            String _stringResponse = getResponseStr("https://www.runner-api.example/hpwy/ push/get/taglist/acquire", _param);
            _umPushTagModel = getsGson().fromJson(_stringResponse, UMPushTagModel.class);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }

        if (_umPushTagModel == null) {
            return null;
        }

        return _umPushTagModel;
    }

    /**
     * Returns the body stream of a successful GET to a full url. The Response stays open behind
     * the stream, so the caller must close the stream to free the connection; a failed request or
     * a non-2xx status gives null.
     */
    public static InputStream getInputstream(String _url) {
        try{
            Response _response = get(_url);
            if(_response == null || !_response.isSuccessful()){
                if (_response != null) {
                    _response.close();
                }
                return null;
            }
            return _response.body().byteStream();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }
    }

    /**
     * Generic read: getResponseStr with cache fallback, then Gson into _resultClass. There is no
     * catch, so malformed JSON throws to the caller, while a null reply gives null because Gson
     * returns null for a null string.
     */
    public static Object getResponseFromServer(String _url, List<? extends NameValuePair> _params, Class _resultClass) {

        String _resultString = getResponseStr(_url, _params);
        return getsGson().fromJson(_resultString, _resultClass);
    }

    /**
     * Returns the open Response of a successful GET with parameters and leaves reading and closing
     * to the caller. A non-2xx response is closed here and gives null.
     */
    public static Response getInputStreamWithParams(String _url, List<? extends NameValuePair> _params) {
        try {
            Response _response = get(_url, _params);
            if(_response == null || !_response.isSuccessful()){
                if (_response != null) {
                    _response.close();
                }
                return null;
            }

            return _response;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }
    }

    /**
     * Core read path for the cached methods. The server is asked only when SRApplication has a
     * Context and NetworkUtils reports a usable network; otherwise _result stays null. When
     * _readCache is true and the result is null or empty, the file written by an earlier
     * successful call for this base url is read instead. Example: offline with _readCache true
     * gives whatever FileManager reads for the url, while offline with _readCache false gives
     * null.
     */
    public static String getResponseStr(String _url, List<? extends NameValuePair> _params, boolean _readCache) {
        String _result = null;

        Context _context = SRApplication.getContext();
        if( _context != null && NetworkUtils.isNetworkAccessable(_context)){
            _result = getResponseStrFromServer(_url, _params);
        }

        // TextUtils.isEmpty covers both a failed request (null) and an empty 2xx body, so either
        // case falls back to the file.
        if (_readCache && TextUtils.isEmpty(_result)) {
            _result = getResponseStrFromFile(_url);
        }

        return _result;
    }

    // 从服务器获取数据，并且写入到缓存本地
    public static String getResponseStr(String _url, List<? extends NameValuePair> _params) {
        // Passing true means two-argument callers always get the cache fallback when the server
        // gives nothing.
        return getResponseStr(_url, _params, true);
    }

    /**
     * Fetches a full url without parameters. On a 2xx reply it writes the body to the file cache
     * under that url before returning it; any failure returns null and writes nothing.
     */
    public static String getResponseStrFromServer(String _url) {
        try {
            Response _response = get(_url);
            if(_response == null || !_response.isSuccessful()){
                if (_response != null) {
                    _response.close();
                }
                return null;
            }
            String _responseStr = _response.body().string();
            FileManager.writeFile(_url, _responseStr);
            return _responseStr;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }
    }

    /**
     * Parameterised form of the server read. An empty url returns null at once; otherwise the
     * pairs are appended with StringUtil.buildUrl. Only a successful body is written to the cache,
     * so a failed request leaves any earlier cached copy in place.
     */
    public static String getResponseStrFromServer(String _url, List<? extends NameValuePair> _params) {
        try {
            if (TextUtils.isEmpty(_url)) {
                return null;
            }
            // The full url is used only for the request; _url without parameters stays the cache
            // key.
            String _urlWithParam = StringUtil.buildUrl(_url, _params);
            Response _response = get(_urlWithParam);

            if(_response == null || !_response.isSuccessful()){
                if (_response != null) {
                    _response.close();
                }
                return null;
            }
            String _responseStr = _response.body().string();
            // cached under the base url so getResponseStrFromFile can find it
            FileManager.writeFile(_url, _responseStr);
            return _responseStr;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }
    }

    /**
     * Reads the cached reply for a base url through FileManager and never touches the network.
     */
    public static String getResponseStrFromFile(String _url) {
        return FileManager.readFileToString(_url);
    }

    /**
     * Appends the parameter pairs to _url with StringUtil.buildUrl and delegates to get(String).
     * An exception while building returns null.
     */
    public static Response get(String _url, List<? extends NameValuePair> _params){
        try {
            _url = StringUtil.buildUrl(_url, _params);
            return get(_url);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }
    }

    /**
     * Runs a blocking GET with the shared client, so the calling thread waits for the network.
     * Null comes back for an empty url, a missing client or any exception such as a timeout.
     * Otherwise the Response is returned whatever its status, and the caller is responsible for
     * closing it.
     */
    protected static Response get(String _url) {
        try {
            if (StringUtil.isEmpty(_url)) {
                return null;
            }

            OkHttpClient _okHttpClient = getOkHttpClient();
            if (_okHttpClient == null) {
                return null;
            }

            Request _request = new Request.Builder()
                    .addHeader("USER-AGENT", System.getProperty("http.agent"))
                    .url(_url)
                    .build();

            Call _call = _okHttpClient.newCall(_request);
            return _call.execute();

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }
    }

    /**
     * Runs a blocking POST of _jsonBody, serialised with toString, under the JSON media type. Any
     * exception, a connect timeout included, is printed and turned into null. A non-2xx Response
     * is returned as it is, for the caller to check and close.
     */
    protected static Response post(String _url, JSONObject _jsonBody) {
        try {
            OkHttpClient _okHttpClient = getOkHttpClient();
            if (_okHttpClient == null) {
                return null;
            }

            String _userAgent = System.getProperty("http.agent");
            Request _request = new Request.Builder()
                    .url(_url)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("USER-AGENT", _userAgent)
                    .post(RequestBody.create(MEDIATYPE_JSON, _jsonBody.toString()))
                    .build();

            return _okHttpClient.newCall(_request).execute();
        } catch (Exception _e) {
            _e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the shared client on the first call, with the connect timeout from
     * SOCKET_CONNECT_TIME and a Stetho network interceptor, then returns that same instance on
     * later calls.
     */
    protected static OkHttpClient getOkHttpClient() {
        try {
            if (sOkHttpClient == null) {
                sOkHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(SOCKET_CONNECT_TIME, TimeUnit.SECONDS)
                        .addNetworkInterceptor(new StethoInterceptor())
                        .build();
            }

            return sOkHttpClient;
        } catch (Exception _e) {
            _e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates the shared Gson on first use and returns it afterwards. Callers such as
     * getPlanStages still check for null because the catch path returns null.
     */
    public static Gson getsGson() {
        try {
            if (sGson == null) {
                sGson = new Gson();
            }
            return sGson;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }
    }

    /**
     * True only for a non-null model whose error code is 0; a null model counts as invalid without
     * any code being read.
     */
    public static boolean isResultValid(HttpResponseModel _response) {
        return _response != null && isResultValid(_response.getmErrorCode());
    }

    /**
     * Zero is the only success code: 0 gives true, while 1 or -1 gives false.
     */
    public static boolean isResultValid(int _errorCode) {
        return _errorCode == 0;
    }
}
