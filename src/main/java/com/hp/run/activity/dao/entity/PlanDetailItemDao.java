/*
 * Maps PlanDetailItem objects to and from the PLAN_DETAIL_ITEM SQLite table for greenDAO's
 * AbstractDao, which calls these methods when it inserts, updates, loads and deletes. The column
 * order is fixed in several places that must agree: the Properties ordinals, the CREATE TABLE
 * statement and the cursor offsets in both readEntity methods. bindValues uses the same order
 * shifted by one, because statement parameters start at 1. After an insert, updateKeyAfterInsert
 * writes the new row id into the entity, so later updates and deletes find the row through getKey.
 */
package com.hp.run.activity.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PLAN_DETAIL_ITEM".
 */
public class PlanDetailItemDao extends AbstractDao<PlanDetailItem, Long> {

    /**
     * Must stay equal to the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "PLAN_DETAIL_ITEM";

    /**
     * Properties of entity PlanDetailItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only property flagged as primary key. Its ordinal 0 matches cursor offset 0
         * and statement parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property KanbanId = new Property(1, String.class, "kanbanId", false, "KANBAN_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property AudioKey = new Property(3, String.class, "audioKey", false, "AUDIO_KEY");
        public final static Property GifKey = new Property(4, String.class, "gifKey", false, "GIF_KEY");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        /**
         * Declared with int.class rather than a boxed type, matching the NOT NULL DURATION and
         * TIMES columns.
         */
        public final static Property Duration = new Property(6, int.class, "duration", false, "DURATION");
        public final static Property Times = new Property(7, int.class, "times", false, "TIMES");
    }


    public PlanDetailItemDao(DaoConfig config) {
        super(config);
    }

    /**
     * Both the config and the session are passed to AbstractDao unchanged.
     */
    public PlanDetailItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes CREATE TABLE IF NOT EXISTS, so it can
        // run against a database that already has the table without failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column is SQLite's row id, so an insert with no bound _id lets
        // SQLite pick the next key.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAN_DETAIL_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KANBAN_ID\" TEXT," + // 1: kanbanId
                "\"NAME\" TEXT," + // 2: name
                "\"AUDIO_KEY\" TEXT," + // 3: audioKey
                "\"GIF_KEY\" TEXT," + // 4: gifKey
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"DURATION\" INTEGER NOT NULL," + // 6: duration
                "\"TIMES\" INTEGER NOT NULL);"); // 7: times
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is true, dropping a table that does not exist is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAN_DETAIL_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PlanDetailItem entity) {
        // A compiled statement keeps its bindings between executions. Without this clear, a null
        // field below, which binds nothing, would write the previous entity's value at that
        // position instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite assigns the key. For example, a new item
        // inserted into an empty table gets _id 1.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String kanbanId = entity.getKanbanId();
        if (kanbanId != null) {
            stmt.bindString(2, kanbanId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String audioKey = entity.getAudioKey();
        if (audioKey != null) {
            stmt.bindString(4, audioKey);
        }

        String gifKey = entity.getGifKey();
        if (gifKey != null) {
            stmt.bindString(5, gifKey);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }

        // duration and times are primitives, so they are bound every time, which satisfies the NOT
        // NULL constraints.
        stmt.bindLong(7, entity.getDuration());

        stmt.bindLong(8, entity.getTimes());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL key comes back as null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PlanDetailItem readEntity(Cursor cursor, int offset) {
        // Builds a new item from the row starting at column offset, so the same code works when
        // this entity's columns follow other columns in a joined query; offset 0 reads columns 0
        // to 7. duration and times are read without a null check, because their columns are NOT
        // NULL.
        PlanDetailItem entity = new PlanDetailItem( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // kanbanId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // audioKey
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // gifKey
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
                cursor.getInt(offset + 6), // duration
                cursor.getInt(offset + 7) // times
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlanDetailItem entity, int offset) {
        // Overwrites every field of an existing entity in place, with the same order and null
        // handling as the constructor form, so no stale value from an earlier row is left behind.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKanbanId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAudioKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGifKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDuration(cursor.getInt(offset + 6));
        entity.setTimes(cursor.getInt(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(PlanDetailItem entity, long rowId) {
        // Stores SQLite's row id as the entity key; because _id is INTEGER PRIMARY KEY, the row id
        // and _id are the same value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlanDetailItem entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates for this entity, matched by the key from
        // getKey.
        return true;
    }

}
