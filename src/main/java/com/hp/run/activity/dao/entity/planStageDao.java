/*
 * Maps planStage objects to the six-column PLAN_STAGE table for greenDAO's AbstractDao. The schema
 * methods create and drop the table, bindValues writes the entity into statement parameters 1 to
 * 6, and the readEntity methods read cursor columns offset to offset + 5. Each column therefore
 * keeps one position across Properties, CREATE TABLE, binding and reading. Every column, the key
 * included, may be NULL: a null field is written as NULL and read back as null, and a new entity's
 * null id lets SQLite assign the key, which updateKeyAfterInsert copies back.
 */
package com.hp.run.activity.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PLAN_STAGE".
 */
public class planStageDao extends AbstractDao<planStage, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "PLAN_STAGE";

    /**
     * Properties of entity planStage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only primary-key property; ordinal 0 matches cursor offset 0 and statement
         * parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StageName = new Property(1, String.class, "stageName", false, "STAGE_NAME");
        /**
         * This Integer property is stored in an INTEGER column and read back through getInt, with
         * null kept as NULL.
         */
        public final static Property WeekIndexOfCurrentStage = new Property(2, Integer.class, "weekIndexOfCurrentStage", false, "WEEK_INDEX_OF_CURRENT_STAGE");
        public final static Property TotalWeeksOfCurrentStage = new Property(3, Integer.class, "totalWeeksOfCurrentStage", false, "TOTAL_WEEKS_OF_CURRENT_STAGE");
        public final static Property StageUnit = new Property(4, String.class, "stageUnit", false, "STAGE_UNIT");
        public final static Property VideoUrl = new Property(5, String.class, "videoUrl", false, "VIDEO_URL");
    }


    public planStageDao(DaoConfig config) {
        super(config);
    }

    public planStageDao(DaoConfig config, DaoSession daoSession) {
        // The session is passed to AbstractDao unchanged.
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has the table without
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY is SQLite's row id; no other column has a constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAN_STAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STAGE_NAME\" TEXT," + // 1: stageName
                "\"WEEK_INDEX_OF_CURRENT_STAGE\" INTEGER," + // 2: weekIndexOfCurrentStage
                "\"TOTAL_WEEKS_OF_CURRENT_STAGE\" INTEGER," + // 3: totalWeeksOfCurrentStage
                "\"STAGE_UNIT\" TEXT," + // 4: stageUnit
                "\"VIDEO_URL\" TEXT);"); // 5: videoUrl
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAN_STAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, planStage entity) {
        // Clearing the bindings keeps values from a previous execution of this statement from
        // being written in place of a skipped null field.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so an insert gets a key chosen by SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String stageName = entity.getStageName();
        if (stageName != null) {
            stmt.bindString(2, stageName);
        }

        Integer weekIndexOfCurrentStage = entity.getWeekIndexOfCurrentStage();
        if (weekIndexOfCurrentStage != null) {
            // The Integer is unboxed and widened to long; parameter 3 is the column at offset 2.
            stmt.bindLong(3, weekIndexOfCurrentStage);
        }

        Integer totalWeeksOfCurrentStage = entity.getTotalWeeksOfCurrentStage();
        if (totalWeeksOfCurrentStage != null) {
            stmt.bindLong(4, totalWeeksOfCurrentStage);
        }

        String stageUnit = entity.getStageUnit();
        if (stageUnit != null) {
            stmt.bindString(5, stageUnit);
        }

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(6, videoUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL key is returned as null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public planStage readEntity(Cursor cursor, int offset) {
        // planStage is built positionally from columns offset to offset + 5, so these arguments
        // must stay in the table's column order.
        planStage entity = new planStage( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // stageName
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // weekIndexOfCurrentStage
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // totalWeeksOfCurrentStage
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stageUnit
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // videoUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, planStage entity, int offset) {
        // Refills an existing planStage in place, with the same positions and null handling as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWeekIndexOfCurrentStage(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTotalWeeksOfCurrentStage(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setStageUnit(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideoUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(planStage entity, long rowId) {
        // Stores the row id from the insert as the key, which equals _id for an INTEGER PRIMARY
        // KEY column.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(planStage entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates for this entity, matched by getKey.
        return true;
    }

}
