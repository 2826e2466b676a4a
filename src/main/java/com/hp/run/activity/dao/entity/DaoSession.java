/*
 * Holds one greenDAO session over an open SQLite database. It builds a DAO for each of eight
 * entity types and registers each DAO against its entity class so the session can route entity
 * operations to it. Each DAO gets its own clone of the shared DaoConfig from the map, with an
 * identity scope of the requested type, so entity caches belong to this session alone. clear()
 * empties those caches without touching the database, and the getters return the DAOs built in the
 * constructor.
 */
package com.hp.run.activity.dao.entity;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master configuration, each carrying this session's identity scope.
     */
    private final DaoConfig planDetailItemDaoConfig;
    private final DaoConfig actionIntroDaoConfig;
    private final DaoConfig resourceDaoConfig;
    private final DaoConfig planTitleDaoConfig;
    private final DaoConfig planDetailDaoConfig;
    private final DaoConfig planStageDaoConfig;
    private final DaoConfig kanbanDaoConfig;
    private final DaoConfig exerciseRecordDaoConfig;

    private final PlanDetailItemDao planDetailItemDao;
    private final ActionIntroDao actionIntroDao;
    private final ResourceDao resourceDao;
    private final planTitleDao planTitleDao;
    private final planDetailDao planDetailDao;
    private final planStageDao planStageDao;
    private final kanbanDao kanbanDao;
    private final ExerciseRecordDao exerciseRecordDao;

    /**
     * The map must hold an entry for all eight DAO classes; if one is missing, get returns null,
     * the clone call throws and the session is never built.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // Cloning keeps initIdentityScope from changing the shared config that other sessions also
        // clone from.
        planDetailItemDaoConfig = daoConfigMap.get(PlanDetailItemDao.class).clone();
        planDetailItemDaoConfig.initIdentityScope(type);

        actionIntroDaoConfig = daoConfigMap.get(ActionIntroDao.class).clone();
        actionIntroDaoConfig.initIdentityScope(type);

        resourceDaoConfig = daoConfigMap.get(ResourceDao.class).clone();
        resourceDaoConfig.initIdentityScope(type);

        planTitleDaoConfig = daoConfigMap.get(planTitleDao.class).clone();
        planTitleDaoConfig.initIdentityScope(type);

        planDetailDaoConfig = daoConfigMap.get(planDetailDao.class).clone();
        planDetailDaoConfig.initIdentityScope(type);

        planStageDaoConfig = daoConfigMap.get(planStageDao.class).clone();
        planStageDaoConfig.initIdentityScope(type);

        kanbanDaoConfig = daoConfigMap.get(kanbanDao.class).clone();
        kanbanDaoConfig.initIdentityScope(type);

        exerciseRecordDaoConfig = daoConfigMap.get(ExerciseRecordDao.class).clone();
        exerciseRecordDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its identity scope, since each DAO is
        // built from its config.
        planDetailItemDao = new PlanDetailItemDao(planDetailItemDaoConfig, this);
        actionIntroDao = new ActionIntroDao(actionIntroDaoConfig, this);
        resourceDao = new ResourceDao(resourceDaoConfig, this);
        planTitleDao = new planTitleDao(planTitleDaoConfig, this);
        planDetailDao = new planDetailDao(planDetailDaoConfig, this);
        planStageDao = new planStageDao(planStageDaoConfig, this);
        kanbanDao = new kanbanDao(kanbanDaoConfig, this);
        exerciseRecordDao = new ExerciseRecordDao(exerciseRecordDaoConfig, this);

        // Registration maps each entity class to its DAO, which AbstractDaoSession uses for its
        // generic insert, update, delete and load calls.
        registerDao(PlanDetailItem.class, planDetailItemDao);
        registerDao(ActionIntro.class, actionIntroDao);
        registerDao(Resource.class, resourceDao);
        registerDao(planTitle.class, planTitleDao);
        registerDao(planDetail.class, planDetailDao);
        registerDao(planStage.class, planStageDao);
        registerDao(kanban.class, kanbanDao);
        registerDao(ExerciseRecord.class, exerciseRecordDao);
    }

    /**
     * Drops the cached entity objects in every identity scope, so later loads read fresh rows; the
     * stored data is unchanged. Adding an entity type means adding its config, its DAO, its
     * registration, a scope clear here and a getter.
     */
    public void clear() {
        planDetailItemDaoConfig.getIdentityScope().clear();
        actionIntroDaoConfig.getIdentityScope().clear();
        resourceDaoConfig.getIdentityScope().clear();
        planTitleDaoConfig.getIdentityScope().clear();
        planDetailDaoConfig.getIdentityScope().clear();
        planStageDaoConfig.getIdentityScope().clear();
        kanbanDaoConfig.getIdentityScope().clear();
        exerciseRecordDaoConfig.getIdentityScope().clear();
    }

    public PlanDetailItemDao getPlanDetailItemDao() {
        return planDetailItemDao;
    }

    public ActionIntroDao getActionIntroDao() {
        return actionIntroDao;
    }

    public ResourceDao getResourceDao() {
        return resourceDao;
    }

    public planTitleDao getPlanTitleDao() {
        return planTitleDao;
    }

    public planDetailDao getPlanDetailDao() {
        return planDetailDao;
    }

    public planStageDao getPlanStageDao() {
        return planStageDao;
    }

    public kanbanDao getKanbanDao() {
        return kanbanDao;
    }

    public ExerciseRecordDao getExerciseRecordDao() {
        return exerciseRecordDao;
    }

}
