/*
 * Maps ExerciseRecord objects to the 23-column EXERCISE_RECORD table for greenDAO. The Properties
 * list, the CREATE TABLE text, bindValues and both readEntity methods all walk the columns in one
 * order, from ordinal 0 (_id) to 22 (RESULT). Bind indices are that ordinal plus one, and cursor
 * reads use offset plus the ordinal. Three columns, recordType, recordTime and userId, are NOT
 * NULL and held in primitive fields, while every other column is nullable and held in a boxed type
 * or String. A new column must go at the same position in each of these places.
 */
package com.hp.run.activity.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EXERCISE_RECORD".
 */
public class ExerciseRecordDao extends AbstractDao<ExerciseRecord, Long> {

    public static final String TABLENAME = "EXERCISE_RECORD";

    /**
     * Properties of entity ExerciseRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, which is the cursor offset and one less than the bind
         * index. Only Id is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A boxed Integer here means the column may be NULL and reads back as null.
         */
        public final static Property IsSubmit = new Property(1, Integer.class, "isSubmit", false, "IS_SUBMIT");
        /**
         * int, not Integer, because RECORD_TYPE is NOT NULL and the field therefore always has a
         * value.
         */
        public final static Property RecordType = new Property(2, int.class, "recordType", false, "RECORD_TYPE");
        public final static Property RecordId = new Property(3, Integer.class, "recordId", false, "RECORD_ID");
        public final static Property RecordName = new Property(4, String.class, "recordName", false, "RECORD_NAME");
        /**
         * long for both RECORD_TIME and USER_ID, which are NOT NULL like RECORD_TYPE.
         */
        public final static Property RecordTime = new Property(5, long.class, "recordTime", false, "RECORD_TIME");
        public final static Property UserId = new Property(6, long.class, "userId", false, "USER_ID");
        public final static Property Plan = new Property(7, Integer.class, "plan", false, "PLAN");
        public final static Property PlanId = new Property(8, Integer.class, "planId", false, "PLAN_ID");
        public final static Property PlanComp = new Property(9, Integer.class, "planComp", false, "PLAN_COMP");
        public final static Property DailyId = new Property(10, String.class, "dailyId", false, "DAILY_ID");
        /**
         * Double maps to a REAL column, which is read with getDouble and written with bindDouble.
         */
        public final static Property Distance = new Property(11, Double.class, "distance", false, "DISTANCE");
        public final static Property Time = new Property(12, String.class, "time", false, "TIME");
        public final static Property Pace = new Property(13, String.class, "pace", false, "PACE");
        public final static Property Freq = new Property(14, String.class, "freq", false, "FREQ");
        public final static Property WarmUp = new Property(15, String.class, "warmUp", false, "WARM_UP");
        public final static Property Stretching = new Property(16, String.class, "stretching", false, "STRETCHING");
        public final static Property ContrailStr = new Property(17, String.class, "contrailStr", false, "CONTRAIL_STR");
        public final static Property SubsectionStr = new Property(18, String.class, "subsectionStr", false, "SUBSECTION_STR");
        public final static Property RunType = new Property(19, String.class, "runType", false, "RUN_TYPE");
        // column REQUIRED_PACE, the name DatabaseOpenHelper adds on the upgrade from version 2
        public final static Property RequirePace = new Property(20, String.class, "requirePace", false, "REQUIRED_PACE");
        /**
         * The column is spelled KAN_BAN_ID here, unlike KANBAN_ID in ACTION_INTRO, so SQL that
         * uses both tables must name each column as written.
         */
        public final static Property KanBanId = new Property(21, String.class, "kanBanId", false, "KAN_BAN_ID");
        public final static Property Result = new Property(22, String.class, "result", false, "RESULT");
    }


    public ExerciseRecordDao(DaoConfig config) {
        super(config);
    }

    public ExerciseRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true turns creation into a no-op when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The three NOT NULL columns match the three primitive fields, and a raw insert that omits
        // one of them fails.
        db.execSQL("CREATE TABLE " + constraint + "\"EXERCISE_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IS_SUBMIT\" INTEGER," + // 1: isSubmit
                "\"RECORD_TYPE\" INTEGER NOT NULL," + // 2: recordType
                "\"RECORD_ID\" INTEGER," + // 3: recordId
                "\"RECORD_NAME\" TEXT," + // 4: recordName
                "\"RECORD_TIME\" INTEGER NOT NULL," + // 5: recordTime
                "\"USER_ID\" INTEGER NOT NULL," + // 6: userId
                "\"PLAN\" INTEGER," + // 7: plan
                "\"PLAN_ID\" INTEGER," + // 8: planId
                "\"PLAN_COMP\" INTEGER," + // 9: planComp
                "\"DAILY_ID\" TEXT," + // 10: dailyId
                "\"DISTANCE\" REAL," + // 11: distance
                "\"TIME\" TEXT," + // 12: time
                "\"PACE\" TEXT," + // 13: pace
                "\"FREQ\" TEXT," + // 14: freq
                "\"WARM_UP\" TEXT," + // 15: warmUp
                "\"STRETCHING\" TEXT," + // 16: stretching
                "\"CONTRAIL_STR\" TEXT," + // 17: contrailStr
                "\"SUBSECTION_STR\" TEXT," + // 18: subsectionStr
                "\"RUN_TYPE\" TEXT," + // 19: runType
                "\"REQUIRED_PACE\" TEXT," + // 20: requirePace
                "\"KAN_BAN_ID\" TEXT," + // 21: kanBanId
                "\"RESULT\" TEXT);"); // 22: result
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Passing true avoids an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXERCISE_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ExerciseRecord entity) {
        // Cleared first so that a null field leaves its parameter NULL rather than the value bound
        // for the previous entity.
        stmt.clearBindings();

        // With no id nothing is bound, and SQLite assigns the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The Integer is widened to long for bindLong, and the INTEGER column stores it unchanged.
        Integer isSubmit = entity.getIsSubmit();
        if (isSubmit != null) {
            stmt.bindLong(2, isSubmit);
        }

        // Bound without a null check, which matches the NOT NULL column and the int property.
        stmt.bindLong(3, entity.getRecordType());

        Integer recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(4, recordId);
        }

        String recordName = entity.getRecordName();
        if (recordName != null) {
            stmt.bindString(5, recordName);
        }

        // RECORD_TIME and USER_ID, the other two NOT NULL columns, are likewise bound without a
        // check.
        stmt.bindLong(6, entity.getRecordTime());

        stmt.bindLong(7, entity.getUserId());

        Integer plan = entity.getPlan();
        if (plan != null) {
            stmt.bindLong(8, plan);
        }

        Integer planId = entity.getPlanId();
        if (planId != null) {
            stmt.bindLong(9, planId);
        }

        Integer planComp = entity.getPlanComp();
        if (planComp != null) {
            stmt.bindLong(10, planComp);
        }

        String dailyId = entity.getDailyId();
        if (dailyId != null) {
            stmt.bindString(11, dailyId);
        }

        // distance goes in through bindDouble so the REAL column keeps its fractional part.
        Double distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(12, distance);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(13, time);
        }

        String pace = entity.getPace();
        if (pace != null) {
            stmt.bindString(14, pace);
        }

        String freq = entity.getFreq();
        if (freq != null) {
            stmt.bindString(15, freq);
        }

        String warmUp = entity.getWarmUp();
        if (warmUp != null) {
            stmt.bindString(16, warmUp);
        }

        String stretching = entity.getStretching();
        if (stretching != null) {
            stmt.bindString(17, stretching);
        }

        String contrailStr = entity.getContrailStr();
        if (contrailStr != null) {
            stmt.bindString(18, contrailStr);
        }

        String subsectionStr = entity.getSubsectionStr();
        if (subsectionStr != null) {
            stmt.bindString(19, subsectionStr);
        }

        String runType = entity.getRunType();
        if (runType != null) {
            stmt.bindString(20, runType);
        }

        // Bind index 21 is ordinal 20, the REQUIRED_PACE column, even though the property is named
        // requirePace.
        String requirePace = entity.getRequirePace();
        if (requirePace != null) {
            stmt.bindString(21, requirePace);
        }

        String kanBanId = entity.getKanBanId();
        if (kanBanId != null) {
            stmt.bindString(22, kanBanId);
        }

        String result = entity.getResult();
        if (result != null) {
            // Index 23 is the last of the 23 parameters, ordinal 22.
            stmt.bindString(23, result);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, and the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExerciseRecord readEntity(Cursor cursor, int offset) {
        // Arguments run in column order from 0 to 22, and the constructor call depends on that
        // order. Only offsets 2, 5 and 6 are read without an isNull check, because those columns
        // are NOT NULL and their fields are primitive.
        ExerciseRecord entity = new ExerciseRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // isSubmit
                cursor.getInt(offset + 2), // recordType
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // recordId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // recordName
                cursor.getLong(offset + 5), // recordTime
                cursor.getLong(offset + 6), // userId
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // plan
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // planId
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // planComp
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // dailyId
                cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // distance
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // time
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pace
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // freq
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // warmUp
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // stretching
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // contrailStr
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // subsectionStr
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // runType
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // requirePace
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // kanBanId
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // result
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExerciseRecord entity, int offset) {
        // Refills an existing entity in place, using the same offsets and null handling as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsSubmit(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        // No isNull check here, as in the constructor path, because RECORD_TYPE is NOT NULL.
        entity.setRecordType(cursor.getInt(offset + 2));
        entity.setRecordId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setRecordName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRecordTime(cursor.getLong(offset + 5));
        // userId is read as a long without a null check, like recordTime above.
        entity.setUserId(cursor.getLong(offset + 6));
        entity.setPlan(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPlanId(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setPlanComp(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setDailyId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // A NULL distance stays null rather than taking getDouble's value for NULL.
        entity.setDistance(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPace(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFreq(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setWarmUp(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStretching(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setContrailStr(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSubsectionStr(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRunType(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // Offset 20 reads the REQUIRED_PACE column into requirePace.
        entity.setRequirePace(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setKanBanId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setResult(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
    }

    @Override
    protected Long updateKeyAfterInsert(ExerciseRecord entity, long rowId) {
        // Since _id is an INTEGER PRIMARY KEY, the insert's row id is the stored _id. It is copied
        // back so the entity can later be found, updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExerciseRecord entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
