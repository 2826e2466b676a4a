/*
 * greenDAO data access object that maps planTitle objects to rows of the SQLite table PLAN_TITLE.
 * Each field has a fixed column position: Properties gives it an ordinal, createTable declares the
 * columns in that order, bindValues binds position ordinal plus one, and the readEntity methods
 * read the cursor at offset plus ordinal. greenDAO's AbstractDao drives these hooks: it calls
 * bindValues for inserts and updates, readKey and readEntity when loading query results, and
 * updateKeyAfterInsert once SQLite returns the new row id. Adding or moving a column therefore
 * needs matching edits in Properties, createTable, bindValues and both readEntity methods.
 */
package com.hp.run.activity.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PLAN_TITLE".
 */
public class planTitleDao extends AbstractDao<planTitle, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable use.
     */
    public static final String TABLENAME = "PLAN_TITLE";

    /**
     * Properties of entity planTitle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Marked as the primary key and mapped to "_id", the column name Android cursor adapters
         * look for as the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DayIndex = new Property(1, Integer.class, "dayIndex", false, "DAY_INDEX");
        public final static Property DayTrainTtile = new Property(2, String.class, "dayTrainTtile", false, "DAY_TRAIN_TTILE");
        public final static Property TrainTime = new Property(3, String.class, "trainTime", false, "TRAIN_TIME");
        public final static Property Sugg = new Property(4, Integer.class, "sugg", false, "SUGG");
        public final static Property TrainType = new Property(5, Integer.class, "trainType", false, "TRAIN_TYPE");
    }


    public planTitleDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session variant lets AbstractDao reach the owning DaoSession.
     */
    public planTitleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the SQL valid when this is joined to the table name, for
        // example "CREATE TABLE IF NOT EXISTS \"PLAN_TITLE\"".
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // In SQLite, INTEGER PRIMARY KEY makes _id an alias of the rowid, so a row inserted with
        // no id gets one assigned automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAN_TITLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DAY_INDEX\" INTEGER," + // 1: dayIndex
                "\"DAY_TRAIN_TTILE\" TEXT," + // 2: dayTrainTtile
                "\"TRAIN_TIME\" TEXT," + // 3: trainTime
                "\"SUGG\" INTEGER," + // 4: sugg
                "\"TRAIN_TYPE\" INTEGER);"); // 5: trainType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAN_TITLE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, planTitle entity) {
        // The compiled statement is reused across entities; clearing it first makes every field
        // skipped below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQLite bind positions start at 1, so column 0 binds at 1; a null id stays unbound,
            // SQLite assigns a new rowid, and updateKeyAfterInsert then copies that id back into
            // the entity.
            stmt.bindLong(1, id);
        }

        Integer dayIndex = entity.getDayIndex();
        if (dayIndex != null) {
            // The Integer is widened to long for binding and read back with getInt, which
            // preserves any int value.
            stmt.bindLong(2, dayIndex);
        }

        String dayTrainTtile = entity.getDayTrainTtile();
        if (dayTrainTtile != null) {
            stmt.bindString(3, dayTrainTtile);
        }

        String trainTime = entity.getTrainTime();
        if (trainTime != null) {
            stmt.bindString(4, trainTime);
        }

        Integer sugg = entity.getSugg();
        if (sugg != null) {
            stmt.bindLong(5, sugg);
        }

        Integer trainType = entity.getTrainType();
        if (trainType != null) {
            stmt.bindLong(6, trainType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, which lets a row that
        // holds several entities be read in parts; a NULL id yields null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public planTitle readEntity(Cursor cursor, int offset) {
        // Checks each column with isNull first, because getLong and getInt return 0 for NULL and
        // would turn a missing value into a real zero.
        planTitle entity = new planTitle(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // dayIndex
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dayTrainTtile
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // trainTime
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sugg
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // trainType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, planTitle entity, int offset) {
        // Fills an existing instance and overwrites every field, replacing a previous value with
        // null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDayIndex(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setDayTrainTtile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTrainTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSugg(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTrainType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(planTitle entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later update or delete calls can
        // find the row: an entity inserted with a null id that lands as row 7 then returns 7 from
        // getId().
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(planTitle entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update calls for this entity type.
        return true;
    }


}
