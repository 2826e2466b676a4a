/*
 * Registers the eight DAO classes of the app's database with greenDAO under schema version 3. It
 * also offers static helpers that create or drop all their tables in one call. OpenHelper creates
 * the tables on a new database, and newSession hands the registered configs to a DaoSession that
 * shares this master's database.
 */
package com.hp.run.activity.dao.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * DatabaseOpenHelper upgrades step by step from 1 to 2 and from 2 to 3.
     */
    public static final int SCHEMA_VERSION = 3;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // The same eight DAOs appear in the same order here, in dropAllTables and in the
        // constructor, so a new table needs an entry in all three.
        PlanDetailItemDao.createTable(db, ifNotExists);
        ActionIntroDao.createTable(db, ifNotExists);
        ResourceDao.createTable(db, ifNotExists);
        planTitleDao.createTable(db, ifNotExists);
        planDetailDao.createTable(db, ifNotExists);
        planStageDao.createTable(db, ifNotExists);
        kanbanDao.createTable(db, ifNotExists);
        ExerciseRecordDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        PlanDetailItemDao.dropTable(db, ifExists);
        ActionIntroDao.dropTable(db, ifExists);
        ResourceDao.dropTable(db, ifExists);
        planTitleDao.dropTable(db, ifExists);
        planDetailDao.dropTable(db, ifExists);
        planStageDao.dropTable(db, ifExists);
        kanbanDao.dropTable(db, ifExists);
        ExerciseRecordDao.dropTable(db, ifExists);
    }

    /**
     * Creates all tables of a new database; upgrades are left to the subclass.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // SQLiteOpenHelper compares the stored database version with SCHEMA_VERSION, so a
            // database below 3 is passed to onUpgrade.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // false because a new database has no tables yet. CREATE TABLE without IF NOT EXISTS
            // fails if the table already exists.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(PlanDetailItemDao.class);
        registerDaoClass(ActionIntroDao.class);
        registerDaoClass(ResourceDao.class);
        registerDaoClass(planTitleDao.class);
        registerDaoClass(planDetailDao.class);
        registerDaoClass(planStageDao.class);
        registerDaoClass(kanbanDao.class);
        registerDaoClass(ExerciseRecordDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps loaded entities by key for the session's lifetime, so repeated loads
        // return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * The caller picks the identity scope, for example one without caching.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
