/*
 * Provides the app's static data-access layer over one greenDAO SQLite database. A static
 * initializer opens the database once and caches one DAO per table, and every method reads or
 * writes through those shared DAOs. Plan detail items and action introductions are stored per
 * kanban id, downloaded resources by key, and plan titles, plan details and the plan stage as
 * whole tables. Kanban rows carry series, executing index and download flags, and exercise records
 * are kept per user with record time as their match key. Most methods catch exceptions, report
 * them, and return null, false or 0, so these values mean both "nothing" and "failed".
 */
package com.hp.run.activity.dao;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.hp.run.activity.app.SRApplication;
import com.hp.run.activity.dao.entity.ActionIntro;
import com.hp.run.activity.dao.entity.ActionIntroDao;
import com.hp.run.activity.dao.entity.DaoMaster;
import com.hp.run.activity.dao.entity.DaoSession;
import com.hp.run.activity.dao.entity.DatabaseOpenHelper;
import com.hp.run.activity.dao.entity.ExerciseRecord;
import com.hp.run.activity.dao.entity.ExerciseRecordDao;
import com.hp.run.activity.dao.entity.ExerciseRecordDao.Properties;
import com.hp.run.activity.dao.entity.PlanDetailItem;
import com.hp.run.activity.dao.entity.PlanDetailItemDao;
import com.hp.run.activity.dao.entity.Resource;
import com.hp.run.activity.dao.entity.ResourceDao;
import com.hp.run.activity.dao.entity.kanban;
import com.hp.run.activity.dao.entity.kanbanDao;
import com.hp.run.activity.dao.entity.planDetail;
import com.hp.run.activity.dao.entity.planDetailDao;
import com.hp.run.activity.dao.entity.planStage;
import com.hp.run.activity.dao.entity.planStageDao;
import com.hp.run.activity.dao.entity.planTitle;
import com.hp.run.activity.dao.entity.planTitleDao;
import com.hp.run.activity.dao.model.ActionIntroModel;
import com.hp.run.activity.dao.model.ActionItemModel;
import com.hp.run.activity.dao.model.PlanDetailModel;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * All state is static, so every caller shares one database handle and one DAO session; there are
 * no instances to create or close.
 */
public class DbManager {

    /**
     * Assigned once in the static block below and never reassigned afterwards.
     */
    private static SQLiteDatabase db;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static PlanDetailItemDao sPlanDetailItemDao;
    private static ActionIntroDao sActionIntroDao;
    private static ResourceDao sResourceDao;
    private static planTitleDao sPlanTitleDao; // 日计划title
    private static planDetailDao sPlanDetailDao; // 日计划details
    private static planStageDao sPlanStageDao; // 计划汇总
    private static kanbanDao sKanbanDao;
    private static ExerciseRecordDao sExerciseDao;

    static {
        // Runs on first use of the class, so SRApplication.getContext() must already return a
        // context by then; an exception here fails class initialization and with it every later
        // use of DbManager.
        DatabaseOpenHelper helper = new DatabaseOpenHelper(SRApplication.getContext(), "smarun-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        // Every DAO below comes from this one session, so they share its entity cache.
        daoSession = daoMaster.newSession();
        sPlanDetailItemDao = daoSession.getPlanDetailItemDao();
        sActionIntroDao = daoSession.getActionIntroDao();
        sResourceDao = daoSession.getResourceDao();
        sPlanTitleDao = daoSession.getPlanTitleDao();
        sPlanDetailDao = daoSession.getPlanDetailDao();
        sPlanStageDao = daoSession.getPlanStageDao();
        sKanbanDao = daoSession.getKanbanDao();
        sExerciseDao = daoSession.getExerciseRecordDao();
    }

    /**
     * Replaces all stored detail items for one kanban with the given list. An empty id or a null
     * or empty list returns false before the delete, so an empty download never wipes existing
     * rows; true is returned after the loop even if some models yielded no entity.
     */
    public static boolean savePlanDetailItems(String _kanbanId, List<ActionItemModel> _planDetailItems) {
        try {
            if (StringUtil.isEmpty(_kanbanId)) {
                return false;
            }
            if (_planDetailItems == null || _planDetailItems.size() <= 0) {
                return false;
            }
            // 存下载后的明细到数据库
            QueryBuilder<PlanDetailItem> _query = sPlanDetailItemDao.queryBuilder();
            _query.where(PlanDetailItemDao.Properties.KanbanId.eq(_kanbanId));
            DeleteQuery<PlanDetailItem> _deleteQuery = _query.buildDelete();
            // The delete runs directly in SQL and leaves already loaded entity objects attached to
            // the session cache; it comes before the inserts so the kanban's items are replaced
            // rather than appended to.
            _deleteQuery.executeDeleteWithoutDetachingEntities();// 清空原来保存的明细
            // 遍历保存
            for (int i = 0; i < _planDetailItems.size(); i++) {
                ActionItemModel _planDetailItem = _planDetailItems.get(i);
                PlanDetailItem _planDetailEntity = _planDetailItem.getEntity();
                // Models with no entity are skipped; each kept entity is stamped with the kanban
                // id so queryPlanDetailItems can find it.
                if (_planDetailEntity != null) {
                    _planDetailEntity.setKanbanId(_kanbanId);
                    sPlanDetailItemDao.insert(_planDetailEntity);
                }
            }
            return true;
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return false;
    }

    // 根据kanbanid 查询明细
    public static List<PlanDetailItem> queryPlanDetailItems(String _kanbanId) {
        // Returns null for an empty id, a missing DAO or a failed query, otherwise the matching
        // rows in database order, which may be an empty list.
        List<PlanDetailItem> _result = null;
        try {
            if (StringUtil.isEmpty(_kanbanId)) {
                return _result;
            }
            if (null == sPlanDetailItemDao) {
                return _result;
            }

            QueryBuilder<PlanDetailItem> _queryBuilder = sPlanDetailItemDao.queryBuilder();
            _queryBuilder.where(PlanDetailItemDao.Properties.KanbanId.eq(_kanbanId));
            _result = _queryBuilder.list();
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return _result;
    }

    public static void deletePlanDetailItems() {
        try {
            if (null == sPlanDetailItemDao) {
                return;
            }
            QueryBuilder<PlanDetailItem> _queryBuilder = sPlanDetailItemDao.queryBuilder();
            if (null == _queryBuilder)
                return;

            // With no where clause this delete matches every row, so detail items of all kanbans
            // are removed, unlike the per-kanban delete in savePlanDetailItems.
            DeleteQuery<PlanDetailItem> _deleteQuery = _queryBuilder.buildDelete();
            _deleteQuery.executeDeleteWithoutDetachingEntities();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Same replace-by-kanban pattern as savePlanDetailItems, applied to action introductions, with
     * failures reported through ExceptionHandler; null models in the list are skipped.
     */
    public static boolean saveActionIntros(String _kanbanId, List<ActionIntroModel> _actionIntros) {
        try {
            if (StringUtil.isEmpty(_kanbanId)) {
                return false;
            }
            if (_actionIntros == null || _actionIntros.size() <= 0) {
                return false;
            }

            if (null == sActionIntroDao) {
                return false;
            }

            // 存下载后的动作介绍到数据库
            QueryBuilder<ActionIntro> _queryBuilder = sActionIntroDao.queryBuilder();
            _queryBuilder.where(ActionIntroDao.Properties.KanbanId.eq(_kanbanId));
            DeleteQuery<ActionIntro> _deleteQuery = _queryBuilder.buildDelete();
            _deleteQuery.executeDeleteWithoutDetachingEntities();// 清空原来保存的明细

            // 遍历保存
            for (int i = 0; i < _actionIntros.size(); i++) {
                ActionIntroModel _actionItem = _actionIntros.get(i);
                if (null != _actionItem) {
                    ActionIntro _actionEntity = _actionItem.getEntity();
                    _actionEntity.setKanbanId(_kanbanId);
                    sActionIntroDao.insert(_actionEntity);
                }
            }

            return true;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return false;
    }

    /**
     * Wraps each stored ActionIntro row for the kanban in an ActionIntroModel.
     */
    public static List<ActionIntroModel> queryActionIntro(String _kanbanId) {
        try {
            if (StringUtil.isEmpty(_kanbanId)) {
                return null;
            }

            if (null == sActionIntroDao) {
                return null;
            }

            QueryBuilder<ActionIntro> _queryBuilder = sActionIntroDao.queryBuilder();
            _queryBuilder.where(ActionIntroDao.Properties.KanbanId.eq(_kanbanId));
            List<ActionIntro> _actionIntroEntities = _queryBuilder.list();
            // An empty result is returned as null rather than an empty list, so callers see the
            // same value for no rows, an empty id and a failure.
            if (null != _actionIntroEntities && _actionIntroEntities.size() > 0) {
                List<ActionIntroModel> _actionIntros = new ArrayList<ActionIntroModel>();
                for (int i = 0; i < _actionIntroEntities.size(); i++) {
                    ActionIntro _actionIntroEntity = _actionIntroEntities.get(i);
                    if (null != _actionIntroEntity) {
                        ActionIntroModel _actionIntroModel = new ActionIntroModel(_actionIntroEntity);
                        _actionIntros.add(_actionIntroModel);
                    }
                }
                return _actionIntros;
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    public static void deleteActionIntro() {
        try {
            if (null == sActionIntroDao) {
                return;
            }

            QueryBuilder<ActionIntro> _queryBuilder = sActionIntroDao.queryBuilder();
            if (null == _queryBuilder)
                return;

            // No condition was added, so action introductions of every kanban are removed.
            DeleteQuery<ActionIntro> _deleteQuery = _queryBuilder.buildDelete();
            _deleteQuery.executeDeleteWithoutDetachingEntities();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Records a resource key once: if the key is already present nothing is written, so repeated
     * calls for the same name add no duplicate rows.
     */
    public static void saveDownloadedResource(String _resourceName) {
        try {
            if (StringUtil.isEmpty(_resourceName)) {
                return;
            }
            QueryBuilder<Resource> _queryBuilder = sResourceDao.queryBuilder();
            _queryBuilder.where(ResourceDao.Properties.ResourceKey.eq(_resourceName));
            List<Resource> _resultList = _queryBuilder.list();
            if (null != _resultList && _resultList.size() > 0) {
                return;
            }

            Resource _resource = new Resource();
            _resource.setResourceKey(_resourceName);
            sResourceDao.insert(_resource);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public static boolean isDownloaded(String _resourceName) {
        try {
            QueryBuilder<Resource> _queryBuilder = sResourceDao.queryBuilder();
            _queryBuilder.where(ResourceDao.Properties.ResourceKey.eq(_resourceName));
            List<Resource> _resultList = _queryBuilder.list();
            // True when at least one row carries this key; a query failure yields false, the same
            // as not downloaded.
            if (null != _resultList && _resultList.size() > 0) {
                return true;
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return false;
    }

	/* 保存下载的计划标题到数据库 */

    public static void deletePlanTitles() {
        // Empties the plan title table entirely, since the builder has no where clause.
        try {
            QueryBuilder<planTitle> _queryBuilder = sPlanTitleDao.queryBuilder();
            if (null == _queryBuilder)
                return;
            DeleteQuery<planTitle> _deleteQuery = _queryBuilder.buildDelete();
            _deleteQuery.executeDeleteWithoutDetachingEntities();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public static void savePlanTitle(List<PlanDetailModel.PlanTitle> _titles) {
        try {
            // A null or empty list returns before the delete, so previously stored titles stay in
            // place.
            if (null == _titles || _titles.size() <= 0)
                return;
            // All titles are dropped before inserting, so the table holds only the latest list;
            // EntityConverter maps each model to a planTitle entity.
            QueryBuilder<planTitle> _queryBuilder = sPlanTitleDao.queryBuilder();
            DeleteQuery<planTitle> _deleteQuery = _queryBuilder.buildDelete();
            _deleteQuery.executeDeleteWithoutDetachingEntities();

            planTitle _planEntity;
            PlanDetailModel.PlanTitle _plan;
            for (int i = 0; i < _titles.size(); i++) {
                _plan = _titles.get(i);
                _planEntity = EntityConverter.getPlanTitleEntity(_plan);
                sPlanTitleDao.insert(_planEntity);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Returns every stored title, or null if the query fails.
     */
    public static List<planTitle> getPlanTitles() {
        List<planTitle> _result = null;
        try {
            QueryBuilder<planTitle> _queryBuilder = sPlanTitleDao.queryBuilder();
            _result = _queryBuilder.list();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return _result;
    }

	/* 保存下载的计划details 到数据库 */

    public static void deleteAllPlanItem() {
        // Clears every planDetail row; savePlanItem only inserts, so this is what keeps repeated
        // saves from accumulating rows.
        try {
            QueryBuilder<planDetail> _queryBuilder = sPlanDetailDao.queryBuilder();
            DeleteQuery<planDetail> _deleteQuery = _queryBuilder.buildDelete();
            _deleteQuery.executeDeleteWithoutDetachingEntities();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Inserts one row without looking for an existing one; a null argument is ignored.
     */
    public static void savePlanItem(planDetail _plan) {
        if (null == _plan) {
            return;
        }
        try {
            sPlanDetailDao.insert(_plan);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Returns all planDetail rows, or null on failure.
     */
    public static List<planDetail> getPlanItems() {
        List<planDetail> _result = null;
        try {
            QueryBuilder<planDetail> _queryBuilder = sPlanDetailDao.queryBuilder();
            _result = _queryBuilder.list();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return _result;
    }

	/* 保存下载的planStage到数据库 */

    public static void deleteStage() {
        // Clears the planStage table, so a following savePlanStage leaves exactly one row, the
        // case getPlanStage reads.
        try {
            QueryBuilder<planStage> _querybuilder = sPlanStageDao.queryBuilder();
            DeleteQuery<planStage> _deleteQuery = _querybuilder.buildDelete();
            _deleteQuery.executeDeleteWithoutDetachingEntities();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Inserts without clearing, so two inserts without deleteStage in between leave two rows.
     */
    public static void savePlanStage(planStage _planStage) {
        if (null == _planStage) {
            return;
        }
        try {
            sPlanStageDao.insert(_planStage);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public static planStage getPlanStage() {
        planStage _result = null;
        try {

            QueryBuilder<planStage> _queryBuilder = sPlanStageDao.queryBuilder();
            // greenDAO's unique() returns null for no rows and throws for more than one, so the
            // result is null when the table is empty or holds several rows, the latter also being
            // reported.
            Object _obj = _queryBuilder.unique();
            if (_obj instanceof planStage) {
                _result = (planStage) _obj;
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return _result;
    }

	/* 保存看板 */
    public static void deleteKanban() {
        // Removes every kanban row, and with them all download flags and executing indexes.
        try {
            if (null == sKanbanDao) {
                return;
            }

            QueryBuilder<kanban> _queryBuilder = sKanbanDao.queryBuilder();
            if (null == _queryBuilder) {
                return;
            }

            DeleteQuery<kanban> _deleteQuery = _queryBuilder.buildDelete();
            if (null == _deleteQuery) {
                return;
            }

            _deleteQuery.executeDeleteWithoutDetachingEntities();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 不检测重复，此方法已废弃
     */
    @Deprecated
    public static void saveKanban(kanban _kanban) {
        // Inserts unconditionally, so saving the same kanban id twice stores two rows;
        // saveKanbanDistinct checks first.
        try {
            if (_kanban == null)
                return;

            if (null == sKanbanDao) {
                return;
            }

            sKanbanDao.insert(_kanban);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Inserts only when no row with the same kanban id exists yet; a kanban with an empty id is
     * never stored. The method is synchronized on the DbManager class, so two calls of it cannot
     * both pass the existence check and insert the same id, but the deprecated saveKanban does not
     * take that lock.
     */
    public static synchronized void saveKanbanDistinct(kanban _kanban) {
        try {
            if (null == sKanbanDao) {
                return;
            }

            if (_kanban == null)
                return;

            String _kanbanId = _kanban.getKanbanId();
            if (StringUtil.isEmpty(_kanbanId)) {
                return;
            }

            // 先查询数据库中是否存在该id的kanban
            List<kanban> _kanbans = queryKanban(_kanbanId);
            // A failed lookup returns null and therefore falls through to the insert.
            if (null != _kanbans && _kanbans.size() > 0) {
                return;
            }

            sKanbanDao.insert(_kanban);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

    }

    /**
     * Returns all kanban rows, or null when the DAO is missing or the query fails.
     */
    public static List<kanban> queryKanban() {
        try {
            if (null == sKanbanDao) {
                return null;
            }
            QueryBuilder<kanban> _queryBuilder = sKanbanDao.queryBuilder();
            if (null == _queryBuilder) {
                return null;
            }

            List<kanban> _result = _queryBuilder.list();
            return _result;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    /**
     * 通过kanbanId查询看板名称，主要用来查询执行中的kanbanId，看板标题
     */
    public static String queryKanbanName(String _kanbanId) {
        // Builds a display title from the first row with this id: the name alone, or, when the
        // series count is above 1, the name followed by the 1-based executing position and the
        // count. Name Core, executingIndex 1 and seriesCount 3 give "Core 2/3".
        try {
            List<kanban> _kanbans = queryKanban(_kanbanId);
            if (null != _kanbans && _kanbans.size() > 0) {
                kanban _kanbanItem = _kanbans.get(0);
                if (null == _kanbanItem) {
                    return null;
                }
                StringBuilder _sb = new StringBuilder();
                _sb.append(_kanbanItem.getName());
                if (_kanbanItem.getSeriesCount() > 1) {
                    _sb.append(" ").append(_kanbanItem.getExecutingIndex() + 1).append("/").append(_kanbanItem.getSeriesCount());
                }
                return _sb.toString();
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    /**
     * Returns every row with this kanban id; callers that need exactly one, such as isCsvParsed
     * and getUniqueKanban, check the size themselves. Null on a missing DAO or failure.
     */
    public static List<kanban> queryKanban(String _kanbanId) {
        List<kanban> _result = null;
        try {
            if (null == sKanbanDao) {
                return _result;
            }
            QueryBuilder<kanban> _queryBuilder = sKanbanDao.queryBuilder();
            if (null == _queryBuilder) {
                return _result;
            }
            _queryBuilder.where(kanbanDao.Properties.KanbanId.eq(_kanbanId));
            _result = _queryBuilder.list();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return _result;
    }


    //根据series查询数据库中kanban,返回值为一个list
    public static List<kanban> queryKanbanSeries(String _kanbanSeries) {
        // Returns all kanban rows in the given series. There is no try-catch here, so a query
        // exception reaches the caller.
        if (null == sKanbanDao) {
            return null;
        }
        QueryBuilder<kanban> _qb = sKanbanDao.queryBuilder();
        if (null == _qb) {
            return null;
        }
        _qb.where(kanbanDao.Properties.Series.eq(_kanbanSeries));
        return _qb.list();
    }

    /**
     * 必须在去掉隐藏选择后调用，否则无法正确取值
     * 同一个System中可查到两个kanbanId,但只有一个是显示出来的，这个接口用来通过System来获取显示出来的看板属性
     * 要注意disable的影响
     */
    public static int queryShowIndex(String _series) {
        // Returns the position, within the series query result, of the first kanban whose isShow
        // is 1. Rows A (isShow 0) and B (isShow 1) give 1. Zero comes back both when the shown
        // kanban is first and when none is shown, the series is empty or a failure occurs.
        try {
            if (TextUtils.isEmpty(_series) || (null == sKanbanDao)) {
                return 0;
            }
            QueryBuilder<kanban> _queryBuilder = sKanbanDao.queryBuilder();
            if (null == _queryBuilder) {
                return 0;
            }
            _queryBuilder.where(kanbanDao.Properties.Series.eq(_series));
            List<kanban> _kanbanList = _queryBuilder.list();
            if (null == _kanbanList || _kanbanList.size() <= 0) {
                return 0;
            }

            for (int i = 0; i < _kanbanList.size(); i++) {
                kanban _kanbanItem = _kanbanList.get(i);
                if (null == _kanbanItem) {
                    continue;
                }
                if (1 == _kanbanItem.getIsShow()) {
                    return i;
                }
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return 0;
    }

    /**
     * Returns the single kanban with this id; when several rows match, unique() throws, which is
     * reported and gives null, as for no match.
     */
    public static kanban queryUniqueKanban(String _kanbanId) {
        try {
            if (null == sKanbanDao) {
                return null;
            }
            QueryBuilder<kanban> _queryBuilder = sKanbanDao.queryBuilder();
            if (null == _queryBuilder) {
                return null;
            }
            _queryBuilder.where(kanbanDao.Properties.KanbanId.eq(_kanbanId));
            Object _obj = _queryBuilder.unique();
            if (null != _obj && _obj instanceof kanban) {
                return (kanban) _obj;
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }


    /**
     * Returns the first kanban whose DeathFalg column equals the given flag, or null if none
     * matches or the query fails.
     */
    public static kanban queryDeathKanban(String _deathFlag) {
        try {
            if (null == sKanbanDao) {
                return null;
            }
            QueryBuilder<kanban> _queryBuilder = sKanbanDao.queryBuilder();
            if (null == _queryBuilder) {
                return null;
            }

            _queryBuilder.where(kanbanDao.Properties.DeathFalg.eq(_deathFlag));
            List<kanban> _resultList = _queryBuilder.list();
            if (null != _resultList && _resultList.size() > 0) {
                return _resultList.get(0);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    // 更新是否解析了kanbanid对应的csv
    public static void setKanbanCsvDownloaded(String _kanbanId) {
        // Sets the CSV flag on every row with this id and writes each back; nothing happens for an
        // empty id or no matching row.
        try {
            if (null == sKanbanDao) {
                return;
            }
            if (StringUtil.isEmpty(_kanbanId)) {
                return;
            }
            // 先查询kanban
            List<kanban> _kanbanList = queryKanban(_kanbanId);
            if (null == _kanbanList || _kanbanList.size() <= 0) {
                return;
            }
            for (int i = 0; i < _kanbanList.size(); i++) {
                kanban _kanban = _kanbanList.get(i);
                if (null != _kanban) {
                    _kanban.setCsvFileDownloaded(true);
                    sKanbanDao.update(_kanban);
                }
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    // 更新是否下载了kanbanid对应的资源zip包
    public static void setKanbanResourceDownloaded(String _kanbanId) {
        // Same walk as setKanbanCsvDownloaded, setting the resource-downloaded flag to true on
        // every row with this id.
        try {
            if (null == sKanbanDao) {
                return;
            }
            if (StringUtil.isEmpty(_kanbanId)) {
                return;
            }
            // 先查询kanban
            List<kanban> _kanbanList = queryKanban(_kanbanId);
            if (null == _kanbanList || _kanbanList.size() <= 0) {
                return;
            }
            for (int i = 0; i < _kanbanList.size(); i++) {
                kanban _kanban = _kanbanList.get(i);
                if (null != _kanban) {
                    _kanban.setResourceDownloaded(true);
                    sKanbanDao.update(_kanban);
                }
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

    }


    // 根据布尔值更新是否下载了kanbanid对应的资源zip包
    public static void setKanbanResourceDownloaded(String _kanbanId, boolean _downloaded) {
        // Writes the given value instead of always true, so this variant can also clear the flag.
        try {
            if (null == sKanbanDao) {
                return;
            }
            if (StringUtil.isEmpty(_kanbanId)) {
                return;
            }
            // 先查询kanban
            List<kanban> _kanbanList = queryKanban(_kanbanId);
            if (null == _kanbanList || _kanbanList.size() <= 0) {
                return;
            }
            for (int i = 0; i < _kanbanList.size(); i++) {
                kanban _kanban = _kanbanList.get(i);
                if (null != _kanban) {
                    _kanban.setResourceDownloaded(_downloaded);
                    sKanbanDao.update(_kanban);
                }
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }


    // 获得指定KanbanId是否已經下載解析csv
    public static boolean isCsvParsed(String _kanbanId) {
        // True only when exactly one row has this id and its CSV flag is set; no row, duplicate
        // rows or a failure all give false.
        try {
            if (StringUtil.isEmpty(_kanbanId)) {
                return false;
            }
            List<kanban> _listKanban = queryKanban(_kanbanId);
            if (null != _listKanban && _listKanban.size() > 0 && _listKanban.size() <= 1) {
                kanban _kanban = _listKanban.get(0);
                if (null != _kanban && _kanban.getCsvFileDownloaded()) {
                    return true;
                }
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return false;
    }

    // 判断指定的kanbanid的zip包是否已经下载了
    public static boolean isResourceDownloaded(String _kanbanId) {
        // Same exactly-one-row rule as isCsvParsed, applied to the resource-downloaded flag.
        try {
            if (StringUtil.isEmpty(_kanbanId)) {
                return false;
            }

            List<kanban> _listKanban = queryKanban(_kanbanId);
            if (null != _listKanban && _listKanban.size() > 0 && _listKanban.size() <= 1) {
                kanban _kanban = _listKanban.get(0);
                if (null != _kanban && _kanban.getResourceDownloaded())
                    return true;
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return false;
    }

    /**
     * Reads executingIndex from the first row with this id; 0 when there is none, the row is null
     * or the query fails, which is indistinguishable from a real index of 0.
     */
    public static int getExecutingIndex(String _kanbanId) {
        try {
            List<kanban> _kanbanList = queryKanban(_kanbanId);
            if (null != _kanbanList && _kanbanList.size() > 0) {
                kanban _kanban = _kanbanList.get(0);
                if (null == _kanban) {
                    return 0;
                }
                return _kanban.getExecutingIndex();
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return 0;
    }


    //要先查到seriesIndex,通过循环查找
    public static int getSeriesIndex(String _series, String _kanbanId) {
        // Returns the position of this kanban id within the series rows in query order; series
        // rows X, Y, Z and id Z give 2. An id not in the series, an empty argument or a missing
        // DAO give 0.
        if (TextUtils.isEmpty(_series) || TextUtils.isEmpty(_kanbanId) || null == sKanbanDao) {
            return 0;
        }
        QueryBuilder<kanban> _qb = sKanbanDao.queryBuilder().where(kanbanDao.Properties.Series.eq(_series));
        List<kanban> _kanban;
        if (null == _qb) {
            return 0;
        } else {
            _kanban = _qb.list();
            if (null == _kanban) {
                return 0;
            }
        }
        // The id is compared from the argument side, so a row whose kanban id is null does not
        // throw.
        for (int i = 0; i < _kanban.size(); ++i) {
            if (_kanbanId.equals(_kanban.get(i).getKanbanId())) {
                return i;
            }
        }
        return 0;
    }


    //设置当前执行kanbanId对应的executingIndex
    public static void updateExecIndex(String _kanbanSeries) {
        // Advances the executing index of a whole series by one, wrapping to 0 after the last
        // kanban. The current value is read from the first row only and the new value written to
        // every row, keeping them equal. With three kanbans, 0 becomes 1, 1 becomes 2, and 2
        // becomes 0.
        if (TextUtils.isEmpty(_kanbanSeries)) {
            return;
        }
        List<kanban> _exercises = queryKanbanSeries(_kanbanSeries);
        if (null != _exercises && _exercises.size() > 0) {
            //存储了一个index
            int _index = _exercises.get(0).getExecutingIndex();
            //到最后一个之后回到0
            if (_index == _exercises.size() - 1) {
                _index = 0;
            } else {
                _index = _index + 1;
            }
            for (kanban _kanbanItem : _exercises) {
                _kanbanItem.setExecutingIndex(_index);
                sKanbanDao.update(_kanbanItem);
            }
        }
    }


    //get unique kanban
    public static kanban getUniqueKanban(String _kanbanId) {
        // Returns the kanban only when exactly one row has this id; no row or duplicates give
        // null.
        if (StringUtil.isEmpty(_kanbanId)) {
            return null;
        }

        List<kanban> _listKanban = queryKanban(_kanbanId);
        if (null != _listKanban && _listKanban.size() > 0 && _listKanban.size() <= 1) {
            return _listKanban.get(0);
        }

        return null;
    }

    /**
     * Epoch milliseconds of the last updateTime call, 0 until it is first called; being protected,
     * it is also reachable from subclasses and this package.
     */
    protected static long sLastUpdateTime;

    // 记录最后更新时间
    public static void updateTime() {
        try {
            sLastUpdateTime = System.currentTimeMillis();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Returns the stored time as is, or 0 if updateTime was never called.
     */
    public static long getsLastUpdateTime() {
        return sLastUpdateTime;
    }

	/*
	 * 以下是训练记录相关的操作
	 */
    public static long saveExerciseRecord(ExerciseRecord _record, long _userId) {

        // Saves a record unless this user already has one with the same record time. A new record
        // is inserted and its row id returned; otherwise the argument is not stored, each existing
        // match gets isSubmit 0 and is updated, and 1 is returned. A null record, a missing DAO or
        // a failure return 0.
        if (_record == null) {
            return 0;
        }
        try {
            if (null == sExerciseDao) {
                return 0;
            }
            // Record time and user together act as the duplicate key; a failed lookup returns null
            // and so leads to an insert.
            List<ExerciseRecord> _result = queryExerciseRecordByRecordTime(_userId, _record.getRecordTime());
            if (_result == null || _result.size() == 0) {
                return sExerciseDao.insert(_record);
            } else {

                for (ExerciseRecord _r : _result) {
                    _r.setIsSubmit(0);
                    sExerciseDao.update(_r);
                }

                return 1;
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return 0;
    }

    //get the record has a certain amount of paging（page size）
    public static List<ExerciseRecord> queryExerciseRecord(long _userId, long _recordTime, int _pageSize) {
        // Pages backwards in time: returns up to _pageSize records of this user older than
        // _recordTime, newest first. Passing the last item's record time fetches the next page;
        // because lt is strict, a record whose time equals _recordTime is not included.
        List<ExerciseRecord> _result = null;
        try {
            if (null == sExerciseDao) {
                return null;
            }

            QueryBuilder<ExerciseRecord> _builder = sExerciseDao.queryBuilder();
            if (_builder == null) {
                return null;
            }
            _result = _builder.where(Properties.UserId.eq(_userId), Properties.RecordTime.lt(_recordTime)).orderDesc(Properties.RecordTime).limit(_pageSize)
                    .list();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return _result;
    }


    /**
     * Returns the record time of this user's newest record for the kanban, found by sorting
     * descending and taking one row; 0 for an empty id, a missing DAO or no record. No exceptions
     * are caught here.
     */
    public static long getRecentExerciseTime(long _userId, String _kanbanId) {
        if (TextUtils.isEmpty(_kanbanId)) {
            return 0;
        }

        if (null == sExerciseDao) {
            return 0;
        }

        QueryBuilder<ExerciseRecord> _queryBuilder = sExerciseDao.queryBuilder();
        if (null == _queryBuilder) {
            return 0;
        }

        List<ExerciseRecord> _rawResultList = _queryBuilder.where(Properties.UserId.eq(_userId), Properties.KanBanId.eq(_kanbanId)).orderDesc(Properties.RecordTime).limit(1).list();
        if (null != _rawResultList && _rawResultList.size() > 0) {
            Object _obj = _rawResultList.get(0);
            if (null != _obj && _obj instanceof ExerciseRecord) {
                ExerciseRecord _record = (ExerciseRecord) _obj;
                return _record.getRecordTime();
            }
        }

        return 0;
    }

    //get the records newer than the record time
    public static List<ExerciseRecord> queryExerciseRecord(long _userId, long _recordTime) {
        // Returns all of this user's records strictly newer than _recordTime, newest first,
        // without a size limit.
        List<ExerciseRecord> _result = null;
        try {
            if (null == sExerciseDao) {
                return null;
            }

            QueryBuilder<ExerciseRecord> _builder = sExerciseDao.queryBuilder();
            if (_builder == null) {
                return null;
            }
            _result = _builder.where(Properties.UserId.eq(_userId), Properties.RecordTime.gt(_recordTime)).orderDesc(Properties.RecordTime).list();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return _result;
    }


    /**
     * Returns this user's records whose isSubmit equals the given value, in database order.
     */
    public static List<ExerciseRecord> queryExerciseRecordByIsSubmit(long _userId, int _isSubmit) {
        List<ExerciseRecord> _result = null;
        try {
            if (null == sExerciseDao) {
                return null;
            }

            QueryBuilder<ExerciseRecord> _builder = sExerciseDao.queryBuilder();
            if (_builder == null) {
                return null;
            }
            _result = _builder.where(Properties.UserId.eq(_userId), Properties.IsSubmit.eq(_isSubmit)).list();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return _result;
    }

    // records according to the record time for query
    public static List<ExerciseRecord> queryExerciseRecordByRecordTime(long _userId, long _time) {
        // Exact match on record time and user; saveExerciseRecord and deleteRecord use it to find
        // records with the same time.
        List<ExerciseRecord> _result = null;
        try {
            if (null == sExerciseDao) {
                return null;
            }

            QueryBuilder<ExerciseRecord> _builder = sExerciseDao.queryBuilder();
            if (_builder == null) {
                return null;
            }

            _builder.where(Properties.RecordTime.eq(_time), Properties.UserId.eq(_userId));

            _result = _builder.list();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return _result;
    }


    //更新submit stae
    public static void setUploaded(ExerciseRecord _record, int _recordId) {
        // Sets isSubmit to 0 and the given record id on the passed object first, then persists it
        // if the DAO exists; a null record is ignored.
        if (_record == null) {
            return;
        }
        try {
            _record.setIsSubmit(0);
            _record.setRecordId(_recordId);
            if (null != sExerciseDao) {
                sExerciseDao.update(_record);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Deletes, by primary key, every record of this user whose record time equals the given
     * record's, so all rows saved with that time go. Returns true only if at least one such row
     * was found; the passed object's own id is not used.
     */
    public static boolean deleteRecord(long _userId, ExerciseRecord _record) {
        if (_record == null) {
            return false;
        }
        try {
            List<ExerciseRecord> _recordlist = queryExerciseRecordByRecordTime(_userId, _record.getRecordTime());
            if (_recordlist != null && _recordlist.size() != 0) {
                if (null == sExerciseDao) {
                    return false;
                }
                for (ExerciseRecord _r : _recordlist) {
                    sExerciseDao.deleteByKey(_r.getId());
                }
                return true;
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

        return false;
    }

    /**
     * Returns this user's records for the plan made after local midnight today; a plan id or user
     * id of 0 returns null before any query.
     */
    public static List<ExerciseRecord> getRecordOfToday(int _planId, long _userId) {
        if (_planId == 0 || 0 == _userId){
            return null;
        }
        List<ExerciseRecord> _result;
        // 本地时区当天零点
        long _offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        // Local midnight in epoch milliseconds: shift now into local time, floor to a whole day of
        // 86,400,000 ms, then shift back. With an offset of 28,800,000 (UTC+8) and local time
        // 01:00, now + offset is n * 86,400,000 + 3,600,000, so _zero = n * 86,400,000 -
        // 28,800,000. getOffset includes daylight saving in effect now, so the zone's current
        // offset is applied.
        long _zero = (System.currentTimeMillis() + _offset) / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24) - _offset;
        QueryBuilder<ExerciseRecord> _builder = sExerciseDao.queryBuilder();
        // gt is strict, so a record stamped exactly at midnight is not counted as today's.
        _builder.where(Properties.RecordTime.gt(_zero), Properties.UserId.eq(_userId), Properties.PlanId.eq(_planId));
        _result = _builder.list();
        return _result;
    }

    /**
     * Returns this user's records for the plan whose daily id is one of the given ids, using a
     * single IN condition; a null or empty id list or a missing DAO gives null.
     */
    public static List<ExerciseRecord> getRecord(int _planId, long _userId, ArrayList<String> _dailyIdList) {
        if (null == _dailyIdList || _dailyIdList.size() <= 0) {
            return null;
        }
        if (null == sExerciseDao) {
            return null;
        }
        QueryBuilder<ExerciseRecord> _builder = sExerciseDao.queryBuilder();
        _builder.where(Properties.PlanId.eq(_planId), Properties.UserId.eq(_userId), Properties.DailyId.in(_dailyIdList));
        return _builder.list();

    }

    /**
     * save the training records
     */
    //vip
    public static void saveRecordForPlanExercise(int _submit, int _recordId, String _recordName, long _recordTime, int _plan, int _planId, String _dailyId, int _stretching,
                                                 int _result) {
        // Stores a plan exercise record with record type 102 for the current user; stretching and
        // result are stored as strings, and unused distance, pace and similar fields get 0 or
        // empty strings.
        try {
            long _userId = User.getSharedInstance().getUserId();
            saveRecord(_submit, 102, _recordId, _recordName, _recordTime, _userId, _plan, _planId, 0, _dailyId, 0D, "", "", "", "",
                    String.valueOf(_stretching), "", "", "", "", "", String.valueOf(_result));
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    //non vip
    public static void saveRecordForNoPlan(int _submit, int _recordId, String _recordName, long _recordTime, String _kanbanId) {
        // Stores a record of type 201 for the current user, linked only to a kanban id, with plan
        // fields 0 and the other text fields empty.
        try {
            long _userId = User.getSharedInstance().getUserId();
            saveRecord(_submit, 201, _recordId, _recordName, _recordTime, _userId, 0, 0, 0, "", 0D, "", "", "", "", "", "", "", "", "", _kanbanId, "");
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

	/* 保存不同类型的训练数据 runtype(陪跑) */

    public static ExerciseRecord saveRecord(Integer _isSubmit, int _recordType, Integer _recordId, String _recordName, long _recordTime, long _userId, Integer _plan, Integer _planId,
                                            Integer _planComp, String _dailyId, Double _distance, String _time, String _pace, String _freq, String _warmUp, String _stretching,
                                            String _contrailStr, String _subsectionStr, String _runType, String _requirePace, String _kanBanId, String _result) {
        // Builds the entity from the arguments in constructor order and saves it through
        // saveExerciseRecord. The returned object is the one built here even when a record with
        // the same time already exists and this one is not inserted; null only when an exception
        // reaches this catch.
        try {
            ExerciseRecord _record = new ExerciseRecord(_isSubmit, _recordType, _recordId, _recordName, _recordTime, _userId, _plan, _planId, _planComp, _dailyId, _distance, _time,
                    _pace, _freq, _warmUp, _stretching, _contrailStr, _subsectionStr, _runType, _requirePace, _kanBanId, _result);
            saveExerciseRecord(_record, _userId);
            return _record;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    /**
     * save the run records
     * NOTE: record name = train title
     */
    public static ExerciseRecord saveRunRecord(long _userId, int _plan, int _planId, int _planComp, String _dailyId, long _date, String _time, double _distance, String _runType,
                                               String _trainTitle, String _paceStr, String _requiredPace) {
        // Saves a run record of type 101 with isSubmit 1 and record id 0, using the train title as
        // record name and _date as record time.
        ExerciseRecord _result = null;
        // Null strings become empty strings before saving, so these text fields are never stored
        // as null.
        _dailyId = _dailyId == null ? "" : _dailyId;
        _time = _time == null ? "" : _time;
        _runType = _runType == null ? "" : _runType;
        _trainTitle = _trainTitle == null ? "" : _trainTitle;
        _paceStr = _paceStr == null ? "" : _paceStr;
        _requiredPace = _requiredPace == null ? "" : _requiredPace;
        try {
            _result = saveRecord(1, 101, 0, _trainTitle, _date, _userId, _plan, _planId, _planComp, _dailyId, _distance, _time, _paceStr, "", "", "",
                    "", "", _runType, _requiredPace, "", "");
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return _result;
    }



}
