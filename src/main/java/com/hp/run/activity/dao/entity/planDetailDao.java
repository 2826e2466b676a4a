/*
 * Converts between planDetail objects and rows of the PLAN_DETAIL table for greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, and bindValues copies an entity into
 * statement parameters 1 to 7 for inserts and updates. readKey and the two readEntity methods read
 * cursor columns offset to offset + 6 back into an entity, and updateKeyAfterInsert stores the row
 * id that SQLite assigns. Every mapping here is by position, so the seven-column order must stay
 * the same in Properties, CREATE TABLE, bindValues and both readEntity methods.
 */
package com.hp.run.activity.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PLAN_DETAIL".
 */
public class planDetailDao extends AbstractDao<planDetail, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "PLAN_DETAIL";

    /**
     * Properties of entity planDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only primary-key property; ordinal 0 matches cursor offset 0 and statement
         * parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * An Integer property, so the value may be null, unlike the int columns of
         * PLAN_DETAIL_ITEM.
         */
        public final static Property DayIndex = new Property(1, Integer.class, "dayIndex", false, "DAY_INDEX");
        public final static Property DailyId = new Property(2, String.class, "dailyId", false, "DAILY_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        public final static Property Sugg = new Property(5, Integer.class, "sugg", false, "SUGG");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
    }


    public planDetailDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is passed to AbstractDao unchanged.
     */
    public planDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has the table without
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column carries NOT NULL, so an entity with every field but the key null can still be
        // inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAN_DETAIL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DAY_INDEX\" INTEGER," + // 1: dayIndex
                "\"DAILY_ID\" TEXT," + // 2: dailyId
                "\"NAME\" TEXT," + // 3: name
                "\"TIME\" TEXT," + // 4: time
                "\"SUGG\" INTEGER," + // 5: sugg
                "\"REMARK\" TEXT);"); // 6: remark
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAN_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, planDetail entity) {
        // A compiled statement keeps its bindings between executions, so clearing them first makes
        // every skipped null field write NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // When id is null, parameter 1 stays unbound and SQLite assigns the _id, since an INTEGER
        // PRIMARY KEY column is the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer dayIndex = entity.getDayIndex();
        if (dayIndex != null) {
            // The Integer is unboxed and widened to long for bindLong; dayIndex and sugg are the
            // only integer columns besides _id.
            stmt.bindLong(2, dayIndex);
        }

        String dailyId = entity.getDailyId();
        if (dailyId != null) {
            stmt.bindString(3, dailyId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }

        Integer sugg = entity.getSugg();
        if (sugg != null) {
            stmt.bindLong(6, sugg);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL key comes back as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public planDetail readEntity(Cursor cursor, int offset) {
        // Reads seven columns starting at offset, so the entity can sit anywhere in a wider joined
        // row. For example, offset 3 reads the id from column 3 and the remark from column 9.
        planDetail entity = new planDetail( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // dayIndex
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dailyId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sugg
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // remark
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, planDetail entity, int offset) {
        // Overwrites every field of an existing entity in place, in the same column order and with
        // the same null handling as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDayIndex(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setDailyId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSugg(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(planDetail entity, long rowId) {
        // The row id returned by the insert becomes the entity key, so later updates and deletes
        // find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(planDetail entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows of this entity by key.
        return true;
    }

}
