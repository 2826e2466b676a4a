package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's API server (https://www.runner-api.example/hpwy/ ...): the 30
 * (method, path) pairs of dao/ServerAccessManager, worked out from what was sent and stored in
 * memory, with the catalogues (plans, stages, courses, ads, push tags, app version) from
 * stubserver/data.json.
 *
 * errcode: 0 success; 30001 profile not set (user/get/userinfo/basic); 40001 unknown or expired
 * ticket; 40002 bad or missing parameter; 40003 wrong showId/password; 40004 no such item (plan,
 * record, version); 40400 no such API.
 *
 * Running index: Daniels and Gilbert's VDOT of the submitted race (distance d metres, time t
 * minutes, v = d/t metres per minute):
 *   VO2 = -4.60 + 0.182258 v + 0.000104 v^2,
 *   %max = 0.8 + 0.1894393 e^(-0.012778 t) + 0.2989558 e^(-0.1932605 t),
 *   index = round(VO2 / %max).
 * Expected results: Riegel's T2 = T1 (D2 / D1)^1.06 to 21097.5 m and 42195 m. Training paces: the
 * speed whose VO2 is the run type's share of the index (E 70 %, M 80 %, T 88 %, I 98 %, R 105 %,
 * shares in the data file); the race day's time is the one whose VDOT equals the index. A user
 * without a result trains at the data file's default index. A plan's target is the index it aims
 * at: the current one plus one point per four weeks (at least one).
 *
 * Plans: the weeks are split over the plan type's stages by their shares; each day takes the
 * workout its stage's week template names for that weekday ("-" rest, "P" the trial strength
 * course, the last day of a race plan the race). A day is done when every dailyId of it has a
 * submitted record; completion counts non-rest days.
 */
class StubApi {
    static final int OK = 0, ERR_PROFILE_NOT_SET = 30001, ERR_TICKET = 40001, ERR_PARAM = 40002,
            ERR_LOGIN = 40003, ERR_NOT_FOUND = 40004, ERR_NO_SUCH_API = 40400;
    static final int RUN = 101, PLAN_STRENGTH = 102, COURSE = 201;
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final Pattern MEDIA_KEY = Pattern.compile("^[\\w.-]+\\.(png|jpg|gif|wav|mp4)$");

    final StubServer server;
    final JsonObject data;
    final SecureRandom random = new SecureRandom();
    final List<User> users = new ArrayList<User>();
    final Map<String, Session> tickets = new HashMap<String, Session>();
    /** App tokens and when they expire. */
    final Map<String, Long> tokens = new HashMap<String, Long>();
    final List<Plan> plans = new ArrayList<Plan>();
    final List<Record> records = new ArrayList<Record>();
    /** Every file key the data file names, served as placeholders on the media hosts. */
    final Set<String> mediaKeys = new HashSet<String>();

    static class User {
        long id;
        String phone, weixinId, unionId, showId, password;
        boolean profileSet;
        String name = "", headImage = "", birthday = "", bindPhone = "";
        int gender, height, weight;
        int runIndex, lastRunningStatus, systemTarget;
        double lastDistance, lastSeconds;
        /** Best time (seconds) per recres field: threeKm, fkm, tkm, hm, wm. */
        Map<String, Double> best = new HashMap<String, Double>();
    }

    static class Session {
        User user;
        long expires;
    }

    static class Plan {
        int id, type, weeks, kanbanUid, target;
        User user;
        String name, bgImg;
        LocalDate start;
        boolean enabled;
        /** Per day: the workout key, and the day it was first planned on (it names the dailyIds). */
        String[] workouts;
        int[] origin;
    }

    static class Record {
        int id, type, planId, comp;
        User user;
        long time;
        double distance;
        String name, kanBanId, duration, trainTitle, runType, dailyId, subsectionStr, requirePace;
    }

    StubApi(StubServer _server) {
        server = _server;
        data = _server.data;
        collectMediaKeys(data);
    }

    void collectMediaKeys(JsonElement _element) {
        if (_element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> _entry : _element.getAsJsonObject().entrySet()) {
                collectMediaKeys(_entry.getValue());
            }
        } else if (_element.isJsonArray()) {
            for (JsonElement _item : _element.getAsJsonArray()) {
                collectMediaKeys(_item);
            }
        } else if (_element.isJsonPrimitive() && MEDIA_KEY.matcher(_element.getAsString()).matches()) {
            mediaKeys.add(_element.getAsString());
        }
    }

    /** Answers one API call; null for an unknown path. */
    synchronized Object call(String _method, String _path, Map<String, String> _query, String _body) {
        JsonObject _json = _method.equals("POST") && _body.trim().length() > 0
                ? StubServer.GSON.fromJson(_body, JsonObject.class) : new JsonObject();
        String _route = _method + " " + _path;
        switch (_route) {
            // Session calls need no ticket.
            case "GET basic/get/token/acquire": return token(_query);
            case "POST basic/post/phone/Login": return loginPhone(_json);
            case "POST basic/post/weixin/Login": return loginWechat(_json);
            case "GET basic/get/ticket/acquire": return ticket(_query);
            case "GET basic/get/appVersion/Check": return appVersion(_query);
            default: break;
        }
        String _ticket = _method.equals("GET") ? _query.get("ticket") : str(_json, "ticket");
        Session _session = _ticket == null ? null : tickets.get(_ticket);
        if (_session == null || _session.expires < System.currentTimeMillis()) {
            return error(ERR_TICKET, "unknown or expired ticket");
        }
        User _user = _session.user;
        switch (_route) {
            case "GET user/get/userinfo/basic": return userInfo(_user);
            case "POST user/get/userinfo/basic": return updateUserInfo(_user, _json);
            case "GET basic/get/qiniuToken/acquire": return qiniuToken(_query);
            case "GET push/get/taglist/acquire": return pushTags(_user);
            case "GET basic/get/ADKanBan/load": return ads();
            case "GET user/get/runindex/acquire": return runIndex(_user);
            case "POST user/post/runindex/submit": return submitRunIndex(_user, _json);
            case "POST user/post/expectedResult/calculate": return expectedResult(_json);
            case "GET user/get/bestRunInfo/acquire": return bestRunInfo(_user);
            case "GET basic/get/planKanBan/load": return planOffers();
            case "GET plan/get/plangroups/acquire": return planGroups(_user);
            case "GET plan/get/planbasic/acquire": return planBasic(_user);
            case "GET plan/get/stages/acquire": return stages(_user, _query);
            case "GET plan/get/planList/acquire/V3": return planList(_user, _query);
            case "POST plan/post/plan/reOrder": return reOrder(_user, _json);
            case "POST plan/post/plan/quit": return quit(_user);
            case "GET basic/get/ptKanBan/load": return courses();
            case "GET record/get/PT/lastTime/acquire": return lastCourseTime(_user, _query);
            case "POST record/post/powerTrainKanBan/submit": return submitCourse(_user, _json);
            case "POST record/post/recordRun/submit": return submitRun(_user, _json);
            case "POST record/post/recordMusc/submit": return submitPlanStrength(_user, _json);
            case "GET user/get/trainMileage/acquire": return mileage(_user);
            case "GET record/get/recordList/acquire": return recordList(_user, _query);
            case "GET record/detail": return recordDetail(_user, _query);
            case "POST record/post/record/Delete": return deleteRecord(_user, _json);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- session and profile

    Object token(Map<String, String> _query) {
        if (blank(_query.get("appId")) || blank(_query.get("secret"))) {
            return error(ERR_PARAM, "appId and secret required");
        }
        String _token = randomId(24);
        long _period = data.get("tokenPeriod").getAsLong();
        tokens.put(_token, System.currentTimeMillis() + _period * 1000);
        return map("errcode", OK, "token", _token, "period", _period);
    }

    /** The app logs in without a token when its token request failed; a token it sends must be one of ours. */
    boolean tokenOk(String _token) {
        return _token == null || (tokens.containsKey(_token) && tokens.get(_token) > System.currentTimeMillis());
    }

    Object loginPhone(JsonObject _json) {
        String _phone = str(_json, "phone");
        if (blank(_phone) || !tokenOk(str(_json, "token"))) {
            return error(ERR_PARAM, "phone and a valid token required");
        }
        User _user = null;
        for (User _u : users) {
            if (_phone.equals(_u.phone)) {
                _user = _u;
            }
        }
        if (_user == null) {
            _user = newUser();
            _user.phone = _phone;
            _user.bindPhone = _phone;
        }
        return credentials(_user);
    }

    Object loginWechat(JsonObject _json) {
        String _weixinId = str(_json, "weixinId");
        if (blank(_weixinId) || !tokenOk(str(_json, "token"))) {
            return error(ERR_PARAM, "weixinId and a valid token required");
        }
        User _user = null;
        for (User _u : users) {
            if (_weixinId.equals(_u.weixinId)) {
                _user = _u;
            }
        }
        if (_user == null) {
            _user = newUser();
            _user.weixinId = _weixinId;
        }
        if (!blank(str(_json, "unionidId"))) {
            _user.unionId = str(_json, "unionidId");
        }
        return credentials(_user);
    }

    User newUser() {
        User _user = new User();
        _user.id = 10001 + users.size();
        _user.showId = "hp" + _user.id;
        _user.password = randomId(16);
        users.add(_user);
        return _user;
    }

    Object credentials(User _user) {
        return map("errcode", OK, "showId", _user.showId, "password", _user.password, "userId", _user.id);
    }

    Object ticket(Map<String, String> _query) {
        if (!tokenOk(_query.get("token"))) {
            return error(ERR_PARAM, "unknown or expired token");
        }
        for (User _user : users) {
            if (_user.showId.equals(_query.get("showId")) && _user.password.equals(_query.get("password"))) {
                Session _session = new Session();
                _session.user = _user;
                long _period = data.get("ticketPeriod").getAsLong();
                _session.expires = System.currentTimeMillis() + _period * 1000;
                String _ticket = randomId(32);
                tickets.put(_ticket, _session);
                return map("errcode", OK, "ticket", _ticket, "period", _period);
            }
        }
        return error(ERR_LOGIN, "wrong showId or password");
    }

    Object userInfo(User _user) {
        if (!_user.profileSet) {
            return map("errcode", ERR_PROFILE_NOT_SET, "errmsg", "profile not set", "bindPhone", _user.bindPhone);
        }
        return map("errcode", OK, "name", _user.name, "headImage", _user.headImage, "gender", _user.gender,
                "birthday", _user.birthday, "height", _user.height, "weight", _user.weight, "bindPhone", _user.bindPhone);
    }

    Object updateUserInfo(User _user, JsonObject _json) {
        if (_json.has("name")) _user.name = str(_json, "name");
        if (_json.has("headImage")) _user.headImage = str(_json, "headImage");
        if (_json.has("birthday")) _user.birthday = str(_json, "birthday");
        if (_json.has("telPhone")) _user.bindPhone = str(_json, "telPhone");
        _user.gender = num(_json, "gender", _user.gender);
        _user.height = num(_json, "height", _user.height);
        _user.weight = num(_json, "weight", _user.weight);
        _user.profileSet = true;
        return map("errcode", OK);
    }

    Object qiniuToken(Map<String, String> _query) {
        if (blank(_query.get("key"))) {
            return error(ERR_PARAM, "key required");
        }
        return map("errcode", OK, "token", server.qiniuToken(_query.get("key")));
    }

    // ---------------------------------------------------------------- app level

    Object appVersion(Map<String, String> _query) {
        for (JsonElement _item : data.getAsJsonArray("appVersions")) {
            JsonObject _version = _item.getAsJsonObject();
            if (_version.get("classify").getAsString().equalsIgnoreCase(String.valueOf(_query.get("classify")))) {
                return map("errcode", OK, "classify", _version.get("classify"), "version", _version.get("version"),
                        "appLink", _version.get("appLink"), "updateContent", _version.get("updateContent").toString(),
                        "flag", _version.get("flag"));
            }
        }
        return error(ERR_NOT_FOUND, "no version for this classify");
    }

    /** The data file's tags for everyone, plus one per gender and one for the enabled plan's type. */
    Object pushTags(User _user) {
        JsonObject _tags = data.getAsJsonObject("pushTags");
        List<Object> _list = new ArrayList<Object>();
        for (JsonElement _tag : _tags.getAsJsonArray("all")) {
            _list.add(map("tagType", _tag));
        }
        if (_user.profileSet) {
            _list.add(map("tagType", _tags.get("genderPrefix").getAsString() + _user.gender));
        }
        Plan _plan = currentPlan(_user);
        if (_plan != null) {
            _list.add(map("tagType", _tags.get("planPrefix").getAsString() + _plan.type));
        }
        return map("errcode", OK, "object", _list);
    }

    /** The data file's ads that are not retired (deathFlag 0). */
    Object ads() {
        JsonArray _list = new JsonArray();
        for (JsonElement _ad : data.getAsJsonArray("ads")) {
            if (_ad.getAsJsonObject().get("deathFlag").getAsInt() == 0) {
                _list.add(_ad);
            }
        }
        return map("errcode", OK, "actionList", _list);
    }

    // ---------------------------------------------------------------- running index

    Object runIndex(User _user) {
        return map("errcode", OK, "runIndex", _user.runIndex, "indtroduceUrl", data.getAsJsonObject("runIndex").get("introUrl"));
    }

    Object submitRunIndex(User _user, JsonObject _json) {
        double _distance = dbl(_json, "distance");
        double _seconds = seconds(str(_json, "usedTime"));
        if (num(_json, "systemTarget", 1) == 0 && _seconds <= 0) {
            // "System recommend": no race result, so the index stays the one the server had
            // (the default for a runner without one, then kept) and the running level is stored.
            _user.lastRunningStatus = num(_json, "lastRunningStatus", _user.lastRunningStatus);
            _user.systemTarget = 0;
            _user.runIndex = effectiveIndex(_user);
            return map("errcode", OK, "runIndex", _user.runIndex);
        }
        if (_distance <= 0 || _seconds <= 0) {
            return error(ERR_PARAM, "distance and usedTime required");
        }
        _user.runIndex = (int) Math.round(vdot(_distance, _seconds));
        _user.lastDistance = _distance;
        _user.lastSeconds = _seconds;
        _user.lastRunningStatus = num(_json, "lastRunningStatus", _user.lastRunningStatus);
        _user.systemTarget = num(_json, "systemTarget", _user.systemTarget);
        String _field = recresField(_distance);
        if (_field != null && (!_user.best.containsKey(_field) || _user.best.get(_field) > _seconds)) {
            _user.best.put(_field, _seconds);
        }
        return map("errcode", OK, "runIndex", _user.runIndex);
    }

    Object expectedResult(JsonObject _json) {
        double _distance = dbl(_json, "distance");
        double _seconds = seconds(str(_json, "usedTime"));
        if (_distance <= 0 || _seconds <= 0) {
            return error(ERR_PARAM, "distance and usedTime required");
        }
        return map("errcode", OK, "hmTarget", hms(riegel(_seconds, _distance, 21097.5)),
                "wmTarget", hms(riegel(_seconds, _distance, 42195)));
    }

    Object bestRunInfo(User _user) {
        JsonObject _runIndex = data.getAsJsonObject("runIndex");
        Map<String, Object> _result = map("errcode", OK, "runindexIntroUrl", _runIndex.get("introUrl"),
                "lastRunningStatus", _user.lastRunningStatus, "runStatusLevels", _runIndex.get("runStatusLevels"));
        if (_user.lastSeconds > 0) {
            Map<String, Object> _recres = map("systemTarget", _user.systemTarget);
            for (Map.Entry<String, Double> _best : _user.best.entrySet()) {
                _recres.put(_best.getKey(), hms(_best.getValue()));
            }
            _result.put("recres", _recres);
            _result.put("expectedReuslt", map("hmTraget", hms(riegel(_user.lastSeconds, _user.lastDistance, 21097.5)),
                    "wmTarget", hms(riegel(_user.lastSeconds, _user.lastDistance, 42195))));
        }
        return _result;
    }

    static String recresField(double _distance) {
        double[] _distances = {3000, 5000, 10000, 21097.5, 42195};
        String[] _fields = {"threeKm", "fkm", "tkm", "hm", "wm"};
        for (int i = 0; i < _distances.length; i++) {
            if (Math.abs(_distance - _distances[i]) <= _distances[i] * 0.01) {
                return _fields[i];
            }
        }
        return null;
    }

    static double vdot(double _metres, double _seconds) {
        double _minutes = _seconds / 60, _speed = _metres / _minutes;
        double _vo2 = -4.60 + 0.182258 * _speed + 0.000104 * _speed * _speed;
        double _share = 0.8 + 0.1894393 * Math.exp(-0.012778 * _minutes) + 0.2989558 * Math.exp(-0.1932605 * _minutes);
        return _vo2 / _share;
    }

    /** Metres per minute at which the VO2 formula gives _vo2. */
    static double speedAt(double _vo2) {
        double _a = 0.000104, _b = 0.182258, _c = -4.60 - _vo2;
        return (-_b + Math.sqrt(_b * _b - 4 * _a * _c)) / (2 * _a);
    }

    /** Race time (seconds) over _metres whose VDOT is _index, by bisection (VDOT falls as time grows). */
    static double raceSeconds(double _index, double _metres) {
        double _low = _metres / 10, _high = _metres * 3;
        for (int i = 0; i < 60; i++) {
            double _mid = (_low + _high) / 2;
            if (vdot(_metres, _mid) > _index) {
                _low = _mid;
            } else {
                _high = _mid;
            }
        }
        return (_low + _high) / 2;
    }

    static double riegel(double _seconds, double _from, double _to) {
        return _seconds * Math.pow(_to / _from, 1.06);
    }

    int effectiveIndex(User _user) {
        return _user.runIndex > 0 ? _user.runIndex : data.getAsJsonObject("runIndex").get("defaultIndex").getAsInt();
    }

    /** Pace (per km, HH:MM:SS) of a run type for this user. */
    String pace(User _user, String _runType) {
        JsonObject _type = data.getAsJsonObject("runTypes").getAsJsonObject(_runType);
        if (_type.has("pace")) {
            return _type.get("pace").getAsString();
        }
        return hms(60000 / speedAt(_type.get("share").getAsDouble() * effectiveIndex(_user)));
    }

    // ---------------------------------------------------------------- plan catalogues

    Object planOffers() {
        List<Object> _offers = new ArrayList<Object>();
        for (JsonElement _item : data.getAsJsonArray("planOffers")) {
            Map<String, Object> _offer = copy(_item.getAsJsonObject());
            if (_offer.containsKey("raceInDays")) {
                int _days = ((JsonPrimitive) _offer.remove("raceInDays")).getAsInt();
                _offer.put("raceTime", LocalDate.now().plusDays(_days).toString());
            }
            _offers.add(_offer);
        }
        return map("errcode", OK, "kanBanPlanList", _offers);
    }

    /** The groups of the data file; the advised level is the highest whose fromIndex the user reached. */
    Object planGroups(User _user) {
        int _advise = 1;
        JsonArray _groups = data.getAsJsonArray("planGroups");
        for (int i = 0; i < _groups.size(); i++) {
            if (_user.runIndex >= _groups.get(i).getAsJsonObject().get("fromIndex").getAsInt()) {
                _advise = i + 1;
            }
        }
        return map("errcode", OK, "adviseLevel", _advise, "listPlanGroup", _groups);
    }

    JsonObject planType(int _type) {
        return data.getAsJsonObject("planTypes").getAsJsonObject(String.valueOf(_type));
    }

    JsonArray stagesOf(int _type) {
        return data.getAsJsonObject("stageSets").getAsJsonArray(planType(_type).get("stages").getAsString());
    }

    /** Weeks per stage: shares of the total, each at least one, rounding put on the longest. */
    int[] stageWeeks(int _type, int _weeks) {
        JsonArray _stages = stagesOf(_type);
        int[] _result = new int[_stages.size()];
        int _sum = 0, _longest = 0;
        for (int i = 0; i < _result.length; i++) {
            _result[i] = Math.max(1, (int) Math.round(_stages.get(i).getAsJsonObject().get("share").getAsDouble() * _weeks));
            _sum += _result[i];
            _longest = _result[i] > _result[_longest] ? i : _longest;
        }
        _result[_longest] = Math.max(1, _result[_longest] + _weeks - _sum);
        return _result;
    }

    /** Index of the stage holding plan week _week (0-based). */
    int stageOfWeek(int[] _stageWeeks, int _week) {
        for (int i = 0, _end = 0; i < _stageWeeks.length; i++) {
            _end += _stageWeeks[i];
            if (_week < _end) {
                return i;
            }
        }
        return _stageWeeks.length - 1;
    }

    Object stages(User _user, Map<String, String> _query) {
        int _type = num(_query.get("planType"), 0), _weeks = num(_query.get("planWeek"), 0);
        String _name;
        int _target;
        if (_type == 0 && _weeks == 0) {
            Plan _plan = currentPlan(_user);
            if (_plan == null) {
                return error(ERR_NOT_FOUND, "no plan enabled");
            }
            _type = _plan.type;
            _weeks = _plan.weeks;
            _name = _plan.name;
            _target = _plan.target;
        } else {
            if (planType(_type) == null || _weeks <= 0) {
                return error(ERR_PARAM, "unknown plan type or weeks");
            }
            _name = planType(_type).get("name").getAsString() + " " + _weeks + data.get("weekUnit").getAsString();
            _target = target(_user, _weeks);
        }
        JsonObject _planType = planType(_type);
        JsonArray _stages = stagesOf(_type);
        int[] _stageWeeks = stageWeeks(_type, _weeks);
        List<Object> _details = new ArrayList<Object>();
        for (int i = 0; i < _stages.size(); i++) {
            JsonObject _stage = _stages.get(i).getAsJsonObject();
            // Minutes per week of each run type (P: the strength course) in the stage's week.
            Map<String, Integer> _minutes = new LinkedHashMap<String, Integer>();
            for (JsonElement _day : _stage.getAsJsonArray("week")) {
                for (Map<String, Object> _part : parts(_user, _day.getAsString(), _type)) {
                    String _runType = (String) _part.get("runType");
                    Integer _sum = _minutes.get(_runType);
                    _minutes.put(_runType, (_sum == null ? 0 : _sum) + (Integer) _part.get("minutes"));
                }
            }
            List<Object> _summaries = new ArrayList<Object>();
            for (Map.Entry<String, Integer> _entry : _minutes.entrySet()) {
                JsonObject _runType = runType(_entry.getKey());
                _summaries.add(map("trainItemName", _runType.get("name"), "trainType", _entry.getKey(),
                        "runTypeIntroduceUrl", _runType.get("introUrl"), "bgImg", _runType.get("bgImg"),
                        "trainTime", _entry.getValue() / 60, "timeUnit", data.get("hourPerWeekUnit")));
            }
            _details.add(map("stageIndex", i + 1, "stageName", _stage.get("name"), "stageDescription", _stage.get("description"),
                    "stageUnit", data.get("weekUnit"), "stageWeeks", _stageWeeks[i], "stageSummaries", _summaries));
        }
        return map("errcode", OK, "stageTitle", _name, "detailBgImg", _planType.get("bgImg"), "stageAttr", _planType.get("attr"),
                "target", _target, "classRoomUrl", _planType.get("classRoomUrl"), "leanVedioUrl", _planType.get("videoUrl"),
                "stageDetails", _details);
    }

    int target(User _user, int _weeks) {
        return effectiveIndex(_user) + Math.max(1, _weeks / 4);
    }

    /** The run type's entry; "P" (strength) is described by the trial course. */
    JsonObject runType(String _key) {
        if (_key.equals("P")) {
            JsonObject _course = trialCourse();
            JsonObject _result = new JsonObject();
            _result.add("name", _course.get("name"));
            _result.addProperty("introUrl", data.get("introHost").getAsString() + _course.get("introUri").getAsString());
            _result.add("bgImg", _course.get("bgImageKey"));
            return _result;
        }
        return data.getAsJsonObject("runTypes").getAsJsonObject(_key);
    }

    // ---------------------------------------------------------------- the user's plan

    Plan currentPlan(User _user) {
        for (Plan _plan : plans) {
            if (_plan.user == _user && _plan.enabled) {
                return _plan;
            }
        }
        return null;
    }

    Object planList(User _user, Map<String, String> _query) {
        int _type = num(_query.get("planType"), 0), _weeks = num(_query.get("planWeek"), 0);
        LocalDate _today = Instant.ofEpochMilli(lng(_query.get("today"), System.currentTimeMillis()))
                .atZone(ZoneId.systemDefault()).toLocalDate();
        Plan _plan;
        if (_type == 0 && _weeks == 0) {
            _plan = currentPlan(_user);
            if (_plan == null) {
                return error(ERR_NOT_FOUND, "no plan enabled");
            }
        } else {
            if (planType(_type) == null || _weeks <= 0 || _weeks > data.get("maxPlanWeeks").getAsInt()) {
                return error(ERR_PARAM, "unknown plan type or weeks");
            }
            _plan = createPlan(_user, _type, _weeks, _today, _query.get("showPlanName"), num(_query.get("kanbanUid"), 0));
        }
        Set<String> _done = doneDailyIds(_plan);
        int[] _stageWeeks = stageWeeks(_plan.type, _plan.weeks);
        JsonArray _stages = stagesOf(_plan.type);
        JsonObject _planType = planType(_plan.type);
        List<Object> _days = new ArrayList<Object>();
        for (int i = (int) Math.max(0, ChronoUnit.DAYS.between(_plan.start, _today)); i < _plan.workouts.length; i++) {
            LocalDate _date = _plan.start.plusDays(i);
            List<Map<String, Object>> _parts = dayParts(_plan, i);
            int _minutes = 0;
            boolean _allDone = !_parts.isEmpty();
            for (Map<String, Object> _part : _parts) {
                _minutes += (Integer) _part.remove("minutes");
                _allDone &= _done.contains(_part.get("dailyId"));
            }
            int _stage = stageOfWeek(_stageWeeks, i / 7);
            int _stageStart = 0;
            for (int s = 0; s < _stage; s++) {
                _stageStart += _stageWeeks[s];
            }
            _days.add(map("dailyPlanTitle", map("weekIndex", _date.getDayOfWeek().getValue() - 1, "dayIndex", i + 1,
                            "erveryDaytime", _date.format(DAY), "dayTrainTtile", workoutTitle(_plan.workouts[i]),
                            "trainTime", _minutes, "sugg", _allDone ? 20 : 0, "trainType", trainType(_plan.workouts[i])),
                    "currentStageInfo", map("stageIndex", _stage + 1, "stageName", _stages.get(_stage).getAsJsonObject().get("name"),
                            "weekIndexOfCurrentStage", i / 7 - _stageStart + 1, "totalWeeksOfCurrentStage", _stageWeeks[_stage],
                            "stageUnit", data.get("weekUnit"), "leanVedioUrl", _planType.get("videoUrl"),
                            "classRoomUrl", _planType.get("classRoomUrl")),
                    "dailyTrainDetails", _parts));
        }
        JsonObject _warmUp = course(data.get("warmUpCourse").getAsString()), _stretch = course(data.get("stretchCourse").getAsString());
        return map("errcode", OK, "planId", _plan.id,
                "trainDetailBase", map("warmupBgImgUrl", _warmUp.get("bgImageKey"), "stretchBgImgUrl", _stretch.get("bgImageKey"),
                        "warmupIntroduceUrl", data.get("introHost").getAsString() + _warmUp.get("introUri").getAsString(),
                        "stretchIntroduceUrl", data.get("introHost").getAsString() + _stretch.get("introUri").getAsString(),
                        "detailBgImg", _plan.bgImg),
                "trainPlanList", _days);
    }

    Plan createPlan(User _user, int _type, int _weeks, LocalDate _start, String _showName, int _kanbanUid) {
        Plan _old = currentPlan(_user);
        if (_old != null) {
            _old.enabled = false;
        }
        JsonObject _planType = planType(_type);
        Plan _plan = new Plan();
        _plan.id = plans.size() + 1;
        _plan.user = _user;
        _plan.type = _type;
        _plan.weeks = _weeks;
        _plan.start = _start;
        _plan.kanbanUid = _kanbanUid;
        _plan.enabled = true;
        _plan.target = target(_user, _weeks);
        _plan.name = blank(_showName) ? _planType.get("name").getAsString() : _showName;
        _plan.bgImg = _planType.get("bgImg").getAsString();
        int _days = _weeks * 7;
        for (JsonElement _item : data.getAsJsonArray("planOffers")) {
            JsonObject _offer = _item.getAsJsonObject();
            if (_kanbanUid != 0 && _offer.get("kanbanUid").getAsInt() == _kanbanUid) {
                _plan.bgImg = _offer.get("kanbanBgImg").getAsString();
                // A race offer's plan ends on its race day (the app asks for days / 7 + 1 weeks).
                _days = _offer.has("raceInDays") ? Math.min(_days, _offer.get("raceInDays").getAsInt() + 1) : _days;
            }
        }
        int[] _stageWeeks = stageWeeks(_type, _weeks);
        JsonArray _stages = stagesOf(_type);
        _plan.workouts = new String[_days];
        _plan.origin = new int[_days];
        for (int i = 0; i < _plan.workouts.length; i++) {
            JsonArray _week = _stages.get(stageOfWeek(_stageWeeks, i / 7)).getAsJsonObject().getAsJsonArray("week");
            _plan.workouts[i] = _week.get(_start.plusDays(i).getDayOfWeek().getValue() - 1).getAsString();
            _plan.origin[i] = i + 1;
        }
        if (_planType.get("raceDistance").getAsInt() > 0) {
            _plan.workouts[_plan.workouts.length - 1] = "RACE";
        }
        plans.add(_plan);
        return _plan;
    }

    int trainType(String _workout) {
        if (_workout.equals("-")) return -1;
        if (_workout.equals("P")) return 1;
        if (_workout.equals("RACE")) return 3;
        return data.getAsJsonObject("workouts").getAsJsonObject(_workout).get("trainType").getAsInt();
    }

    String workoutTitle(String _workout) {
        if (_workout.equals("-")) return data.get("restTitle").getAsString();
        if (_workout.equals("P")) return trialCourse().get("name").getAsString();
        if (_workout.equals("RACE")) return data.get("raceTitle").getAsString();
        return data.getAsJsonObject("workouts").getAsJsonObject(_workout).get("title").getAsString();
    }

    /** The dailyTrainDetails of a plan's day, with their dailyIds "<planId>-<first planned day>-<part>". */
    List<Map<String, Object>> dayParts(Plan _plan, int _day) {
        List<Map<String, Object>> _parts = parts(_plan.user, _plan.workouts[_day], _plan.type);
        for (int i = 0; i < _parts.size(); i++) {
            _parts.get(i).put("dailyId", _plan.id + "-" + _plan.origin[_day] + "-" + (i + 1));
        }
        return _parts;
    }

    /** The dailyTrainDetails of a workout, each with a "minutes" entry (its length) for the caller. */
    List<Map<String, Object>> parts(User _user, String _workout, int _planType) {
        List<Map<String, Object>> _parts = new ArrayList<Map<String, Object>>();
        if (_workout.equals("-")) {
            return _parts;
        }
        if (_workout.equals("P")) {
            JsonObject _course = trialCourse();
            _parts.add(map("runType", "P", "trainTitle", _course.get("name"), "bgImg", _course.get("bgImageKey"),
                    "totalAction", actionCount(_course), "trainContent", _course.get("name"), "runTypeBgImg", _course.get("bgImageKey"),
                    "runTypeIntroduceUrl", data.get("introHost").getAsString() + _course.get("introUri").getAsString(),
                    "frequency", 1, "unitPlanList", new ArrayList<Object>(), "minutes", courseMinutes(_course)));
            return _parts;
        }
        JsonArray _list;
        if (_workout.equals("RACE")) {
            // One unit: the race distance in the time the user's index predicts.
            double _metres = planType(_planType).get("raceDistance").getAsDouble();
            double _seconds = raceSeconds(effectiveIndex(_user), _metres);
            JsonObject _unit = new JsonObject();
            _unit.addProperty("runType", "M");
            _unit.addProperty("seconds", Math.round(_seconds));
            _unit.addProperty("pace", hms(_seconds * 1000 / _metres));
            JsonObject _part = new JsonObject();
            _part.addProperty("runType", "M");
            _part.addProperty("title", data.get("raceTitle").getAsString() + " " + planType(_planType).get("name").getAsString());
            _part.add("units", new JsonArray());
            _part.getAsJsonArray("units").add(_unit);
            _list = new JsonArray();
            _list.add(_part);
        } else {
            _list = data.getAsJsonObject("workouts").getAsJsonObject(_workout).getAsJsonArray("parts");
        }
        for (JsonElement _element : _list) {
            JsonObject _part = _element.getAsJsonObject();
            String _runType = _part.get("runType").getAsString();
            JsonObject _type = runType(_runType);
            int _frequency = _part.has("frequency") ? _part.get("frequency").getAsInt() : 1;
            List<Object> _units = new ArrayList<Object>();
            long _seconds = 0;
            for (JsonElement _unitElement : _part.getAsJsonArray("units")) {
                JsonObject _unit = _unitElement.getAsJsonObject();
                long _unitSeconds = _unit.has("seconds") ? _unit.get("seconds").getAsLong() : _unit.get("minutes").getAsLong() * 60;
                _seconds += _unitSeconds * _frequency;
                boolean _rest = _unit.has("rest");
                String _unitType = _rest ? null : _unit.get("runType").getAsString();
                _units.add(map("name", _rest ? data.get("restTitle").getAsString() : runType(_unitType).get("name").getAsString(),
                        "time", hms(_unitSeconds), "paceReq", _rest ? "" : _unit.has("pace") ? _unit.get("pace").getAsString() : pace(_user, _unitType),
                        "freqReq", _rest ? "" : data.get("cadence").getAsString(), "remark", "",
                        "isRest", _rest ? 1 : 0, "walk", !_rest && _unitType.equals("W") ? 1 : 0));
            }
            _parts.add(map("runType", _runType, "trainTitle", _part.get("title"), "bgImg", _type.get("bgImg"), "totalAction", 0,
                    "trainContent", _type.get("description"), "runTypeBgImg", _type.get("bgImg"),
                    "runTypeIntroduceUrl", _type.get("introUrl"), "frequency", _frequency, "unitPlanList", _units,
                    "minutes", (int) ((_seconds + 59) / 60)));
        }
        return _parts;
    }

    Set<String> doneDailyIds(Plan _plan) {
        Set<String> _done = new HashSet<String>();
        for (Record _record : records) {
            if (_record.user == _plan.user && _record.planId == _plan.id && _record.dailyId != null) {
                _done.add(_record.dailyId);
            }
        }
        return _done;
    }

    Object planBasic(User _user) {
        Plan _plan = currentPlan(_user);
        if (_plan == null) {
            return map("errcode", OK, "hadEnabledPlan", 0, "finishPlan", 0);
        }
        Set<String> _done = doneDailyIds(_plan);
        int _totalDays = 0, _executeDays = 0;
        for (int i = 0; i < _plan.workouts.length; i++) {
            if (_plan.workouts[i].equals("-")) {
                continue;
            }
            _totalDays++;
            for (Map<String, Object> _part : dayParts(_plan, i)) {
                if (_done.contains(_part.get("dailyId"))) {
                    _executeDays++;
                    break;
                }
            }
        }
        long _last = 0;
        for (Record _record : records) {
            if (_record.planId == _plan.id && _record.user == _user) {
                _last = Math.max(_last, _record.time);
            }
        }
        long _day = ChronoUnit.DAYS.between(_plan.start, LocalDate.now());
        boolean _finished = _day >= _plan.workouts.length || _executeDays == _totalDays;
        return map("errcode", OK, "planType", _plan.type, "planName", _plan.name,
                "currentAccWeek", (int) Math.min(_plan.weeks, Math.max(0, _day) / 7 + 1), "totalWeeks", _plan.weeks,
                "lastTrainDate", _last == 0 ? "" : DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")
                        .format(Instant.ofEpochMilli(_last).atZone(ZoneId.systemDefault())),
                "hadEnabledPlan", 1, "finishPlan", _finished ? 1 : 0, "target", _plan.target,
                "totalDays", _totalDays, "executeDays", _executeDays, "bgImg", _plan.bgImg);
    }

    /**
     * The days from today to the first Sunday (in the plan) take, in turn, the trainings of the
     * dates sent; days whose date was left out of the list become rest days.
     */
    Object reOrder(User _user, JsonObject _json) {
        Plan _plan = currentPlan(_user);
        if (_plan == null || _plan.id != num(_json, "planId", -1) || !_json.has("orderDates")) {
            return error(ERR_NOT_FOUND, "no such plan enabled");
        }
        int _first = (int) ChronoUnit.DAYS.between(_plan.start, LocalDate.now());
        if (_first < 0 || _first >= _plan.workouts.length) {
            return error(ERR_PARAM, "today is outside the plan");
        }
        int _last = _first;
        while (_last + 1 < _plan.workouts.length && _plan.start.plusDays(_last).getDayOfWeek().getValue() != 7) {
            _last++;
        }
        List<Integer> _order = new ArrayList<Integer>();
        for (JsonElement _date : _json.getAsJsonArray("orderDates")) {
            int _day = (int) ChronoUnit.DAYS.between(_plan.start, LocalDate.parse(_date.getAsString(), DAY));
            if (_day < _first || _day > _last) {
                return error(ERR_PARAM, "date outside this week: " + _date.getAsString());
            }
            _order.add(_day);
        }
        String[] _workouts = _plan.workouts.clone();
        int[] _origin = _plan.origin.clone();
        for (int i = _first; i <= _last; i++) {
            int _k = i - _first;
            _plan.workouts[i] = _k < _order.size() ? _workouts[_order.get(_k)] : "-";
            _plan.origin[i] = _k < _order.size() ? _origin[_order.get(_k)] : i + 1;
        }
        return map("errcode", OK);
    }

    Object quit(User _user) {
        Plan _plan = currentPlan(_user);
        if (_plan == null) {
            return error(ERR_NOT_FOUND, "no plan enabled");
        }
        _plan.enabled = false;
        return map("errcode", OK);
    }

    // ---------------------------------------------------------------- strength courses

    JsonObject course(String _kanBanId) {
        for (JsonElement _course : data.getAsJsonArray("courses")) {
            if (_course.getAsJsonObject().get("kanBanId").getAsString().equals(_kanBanId)) {
                return _course.getAsJsonObject();
            }
        }
        return null;
    }

    /** The course the app uses for a plan's strength days (deathFlag "1"). */
    JsonObject trialCourse() {
        for (JsonElement _course : data.getAsJsonArray("courses")) {
            if (_course.getAsJsonObject().get("deathFlag").getAsString().equals("1")) {
                return _course.getAsJsonObject();
            }
        }
        return null;
    }

    boolean isRest(JsonArray _action) {
        return _action.get(0).getAsString().equals(data.get("restTitle").getAsString());
    }

    int actionCount(JsonObject _course) {
        int _count = 0;
        for (JsonElement _action : _course.getAsJsonArray("actions")) {
            if (!isRest(_action.getAsJsonArray()) && _action.getAsJsonArray().get(5).getAsInt() > 0) {
                _count++;
            }
        }
        return _count;
    }

    int courseMinutes(JsonObject _course) {
        int _seconds = 0;
        for (JsonElement _action : _course.getAsJsonArray("actions")) {
            _seconds += _action.getAsJsonArray().get(3).getAsInt();
        }
        return (_seconds + 59) / 60;
    }

    Object courses() {
        List<Object> _list = new ArrayList<Object>();
        for (JsonElement _element : data.getAsJsonArray("courses")) {
            JsonObject _course = _element.getAsJsonObject();
            int _inSeries = 0;
            for (JsonElement _other : data.getAsJsonArray("courses")) {
                _inSeries += _other.getAsJsonObject().get("series").equals(_course.get("series")) ? 1 : 0;
            }
            _list.add(map("uid", _course.get("uid"), "kanBanId", _course.get("kanBanId"), "name", _course.get("name"),
                    "bgImageKey", _course.get("bgImageKey"), "totalTime", String.valueOf(courseMinutes(_course)),
                    "videoKey", _course.get("videoKey"), "csvFileKey", _course.get("kanBanId").getAsString() + ".csv",
                    "groupNumber", String.valueOf(actionCount(_course)), "series", _course.get("series"), "flag", _course.get("flag"),
                    "seriesNumber", _inSeries, "deathFlag", _course.get("deathFlag"), "introUri", _course.get("introUri")));
        }
        return map("errcode", OK, "introHost", data.get("introHost"), "kanBanList", _list);
    }

    /**
     * The CSV dao/CsvParser reads, for "<kanBanId>.csv": a header, one line per action
     * (name,audioKey,gifKey,duration seconds,description,times), then the intros ("name_times"),
     * one per counted action. Null for other keys.
     */
    synchronized String courseCsv(String _key) {
        JsonObject _course = _key.endsWith(".csv") ? course(_key.substring(0, _key.length() - 4)) : null;
        if (_course == null) {
            return null;
        }
        StringBuilder _csv = new StringBuilder(data.get("csvHeader").getAsString()).append('\n');
        StringBuilder _intros = new StringBuilder();
        for (JsonElement _element : _course.getAsJsonArray("actions")) {
            JsonArray _action = _element.getAsJsonArray();
            for (int i = 0; i < 6; i++) {
                _csv.append(i > 0 ? "," : "").append(_action.get(i).getAsString());
            }
            _csv.append('\n');
            if (!isRest(_action) && _action.get(5).getAsInt() > 0) {
                _intros.append(_intros.length() > 0 ? "," : "").append(_action.get(0).getAsString()).append('_')
                        .append(_action.get(5).getAsString()).append(data.get("timesUnit").getAsString());
            }
        }
        return _csv.append(_intros).append('\n').toString();
    }

    Object lastCourseTime(User _user, Map<String, String> _query) {
        String _kanBanId = _query.get("kanBanId");
        Record _last = null;
        for (Record _record : records) {
            if (_record.user == _user && _record.type == COURSE && _record.kanBanId.equals(_kanBanId)
                    && (_last == null || _record.time > _last.time)) {
                _last = _record;
            }
        }
        return map("errcode", OK, "kanBanId", _kanBanId, "recordId", _last == null ? 0 : _last.id,
                "recordTime", _last == null ? 0 : _last.time, "userId", _user.id);
    }

    // ---------------------------------------------------------------- records

    Record newRecord(User _user, int _type) {
        Record _record = new Record();
        _record.id = records.isEmpty() ? 1 : records.get(records.size() - 1).id + 1;
        _record.user = _user;
        _record.type = _type;
        records.add(_record);
        return _record;
    }

    Object submitCourse(User _user, JsonObject _json) {
        if (blank(str(_json, "kanBanId"))) {
            return error(ERR_PARAM, "kanBanId required");
        }
        Record _record = newRecord(_user, COURSE);
        _record.kanBanId = str(_json, "kanBanId");
        _record.name = str(_json, "kanBanName");
        _record.time = _json.has("recordTime") ? _json.get("recordTime").getAsLong() : System.currentTimeMillis();
        return map("errcode", OK, "recordId", _record.id, "userId", _user.id);
    }

    Object submitRun(User _user, JsonObject _json) {
        Record _record = newRecord(_user, RUN);
        _record.planId = num(_json, "planId", 0);
        _record.comp = num(_json, "planComp", 0);
        _record.dailyId = str(_json, "dailyId");
        _record.time = time(str(_json, "date"));
        _record.duration = str(_json, "time");
        _record.distance = dbl(_json, "distance");
        _record.runType = str(_json, "runType");
        _record.trainTitle = str(_json, "trainTitle");
        _record.name = blank(_record.trainTitle) ? data.get("runRecordName").getAsString() : _record.trainTitle;
        _record.subsectionStr = str(_json, "subsectionStr");
        _record.requirePace = str(_json, "requirePace");
        return map("errcode", OK, "object", _record.id);
    }

    Object submitPlanStrength(User _user, JsonObject _json) {
        Record _record = newRecord(_user, PLAN_STRENGTH);
        _record.planId = num(_json, "planId", 0);
        _record.dailyId = str(_json, "dailyId");
        _record.time = time(str(_json, "date"));
        _record.duration = str(_json, "time");
        _record.trainTitle = str(_json, "trainTitle");
        _record.name = blank(_record.trainTitle) ? trialCourse().get("name").getAsString() : _record.trainTitle;
        _record.comp = 100;
        return map("errcode", OK, "object", _record.id);
    }

    /** Days with any record, and the km of all runs. */
    Object mileage(User _user) {
        Set<LocalDate> _days = new HashSet<LocalDate>();
        double _km = 0;
        for (Record _record : records) {
            if (_record.user == _user) {
                _days.add(Instant.ofEpochMilli(_record.time).atZone(ZoneId.systemDefault()).toLocalDate());
                _km += _record.type == RUN ? _record.distance : 0;
            }
        }
        return map("errcode", OK, "trainTotalDays", _days.size(), "totalDistance", Math.round(_km * 100) / 100.0);
    }

    /** One page (newest first) of the user's records older than referTime (all, without it). */
    Object recordList(User _user, Map<String, String> _query) {
        long _refer = lng(_query.get("referTime"), Long.MAX_VALUE);
        List<Record> _mine = new ArrayList<Record>();
        for (Record _record : records) {
            if (_record.user == _user && _record.time < _refer) {
                _mine.add(_record);
            }
        }
        Collections.sort(_mine, new Comparator<Record>() {
            @Override
            public int compare(Record _a, Record _b) {
                return _a.time != _b.time ? Long.compare(_b.time, _a.time) : _b.id - _a.id;
            }
        });
        _mine = _mine.subList(0, Math.min(_mine.size(), data.get("recordPageSize").getAsInt()));
        List<Object> _runs = new ArrayList<Object>(), _planStrength = new ArrayList<Object>(), _courses = new ArrayList<Object>();
        for (Record _record : _mine) {
            Map<String, Object> _item = map("recordId", _record.id, "name", _record.name, "recordType", _record.type,
                    "recordTime", _record.time, "distance", _record.distance, "comp", _record.comp, "kanBanId", _record.kanBanId,
                    "time", _record.duration, "trainTitle", _record.trainTitle, "runType", _record.runType);
            (_record.type == RUN ? _runs : _record.type == PLAN_STRENGTH ? _planStrength : _courses).add(_item);
        }
        return map("errcode", OK, "userId", _user.id,
                "lowLimitTime", _mine.isEmpty() ? 0 : _mine.get(_mine.size() - 1).time,
                "upLimitTime", _mine.isEmpty() ? 0 : _mine.get(0).time,
                "T_runRecordList", _runs, "T_ForceRecordList", _planStrength, "PTRecordList", _courses);
    }

    Record record(User _user, int _id) {
        for (Record _record : records) {
            if (_record.user == _user && _record.id == _id) {
                return _record;
            }
        }
        return null;
    }

    Object recordDetail(User _user, Map<String, String> _query) {
        Record _record = record(_user, num(_query.get("recordId"), 0));
        if (_record == null || _record.type != RUN) {
            return error(ERR_NOT_FOUND, "no such run record");
        }
        return map("errcode", OK, "subsectionStr", _record.subsectionStr, "requirePace", _record.requirePace);
    }

    Object deleteRecord(User _user, JsonObject _json) {
        Record _record = record(_user, num(_json, "recordId", 0));
        if (_record == null || (_json.has("recordType") && num(_json, "recordType", 0) != _record.type)) {
            return error(ERR_NOT_FOUND, "no such record");
        }
        records.remove(_record);
        return map("errcode", OK);
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> map(Object... _keysAndValues) {
        Map<String, Object> _map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < _keysAndValues.length; i += 2) {
            _map.put((String) _keysAndValues[i], _keysAndValues[i + 1]);
        }
        return _map;
    }

    static Map<String, Object> copy(JsonObject _object) {
        Map<String, Object> _map = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, JsonElement> _entry : _object.entrySet()) {
            _map.put(_entry.getKey(), _entry.getValue());
        }
        return _map;
    }

    static Map<String, Object> error(int _code, String _message) {
        return map("errcode", _code, "errmsg", _message);
    }

    String randomId(int _length) {
        String _chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder _id = new StringBuilder();
        for (int i = 0; i < _length; i++) {
            _id.append(_chars.charAt(random.nextInt(_chars.length())));
        }
        return _id.toString();
    }

    static boolean blank(String _text) {
        return _text == null || _text.trim().length() == 0;
    }

    static String str(JsonObject _json, String _key) {
        JsonElement _value = _json.get(_key);
        return _value == null || _value.isJsonNull() ? null : _value.getAsString();
    }

    static int num(JsonObject _json, String _key, int _default) {
        return (int) Math.round(_json.has(_key) ? dbl(_json, _key) : _default);
    }

    static int num(String _text, int _default) {
        return (int) lng(_text, _default);
    }

    static long lng(String _text, long _default) {
        try {
            return Long.parseLong(_text.trim());
        } catch (Exception _e) {
            return _default;
        }
    }

    /** A number sent as JSON number or string; a decimal comma (some locales) is read as a point. */
    static double dbl(JsonObject _json, String _key) {
        try {
            return Double.parseDouble(str(_json, _key).replace(',', '.'));
        } catch (Exception _e) {
            return 0;
        }
    }

    /** "HH:MM:SS" (or "MM:SS") → seconds; 0 when it is not such a time. */
    static double seconds(String _time) {
        if (_time == null || !_time.matches("\\d+(:\\d+){1,2}")) {
            return 0;
        }
        double _seconds = 0;
        for (String _part : _time.split(":")) {
            _seconds = _seconds * 60 + Integer.parseInt(_part);
        }
        return _seconds;
    }

    static String hms(double _seconds) {
        long _s = Math.round(_seconds);
        return String.format("%02d:%02d:%02d", _s / 3600, _s / 60 % 60, _s % 60);
    }

    /** A sent date ("yyyy-MM-dd HH:mm:ss[ SSS]" or similar, or epoch ms) → epoch ms; now if unreadable. */
    static long time(String _date) {
        if (_date != null && _date.trim().matches("\\d{10,}")) {
            return Long.parseLong(_date.trim());
        }
        List<Integer> _numbers = new ArrayList<Integer>();
        Matcher _matcher = Pattern.compile("\\d+").matcher(_date == null ? "" : _date);
        while (_matcher.find()) {
            _numbers.add(Integer.parseInt(_matcher.group()));
        }
        if (_numbers.size() < 6 || _numbers.get(0) < 1000) {
            return System.currentTimeMillis();
        }
        LocalDateTime _time = LocalDateTime.of(_numbers.get(0), _numbers.get(1), _numbers.get(2), _numbers.get(3), _numbers.get(4),
                _numbers.get(5), _numbers.size() > 6 ? _numbers.get(6) * 1000000 : 0);
        return _time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
