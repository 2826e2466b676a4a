/*
 * Maps ActionIntro objects to the four-column ACTION_INTRO SQLite table for greenDAO. createTable
 * and dropTable handle the schema, and bindValues copies an entity into a prepared statement. The
 * two readEntity methods build or refill an entity from a cursor row, and updateKeyAfterInsert
 * stores the new row id back in the entity. Column order must match across Properties, the CREATE
 * TABLE text, the 1-based bind indices and the 0-based cursor offsets.
 */
package com.hp.run.activity.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ACTION_INTRO".
 */
public class ActionIntroDao extends AbstractDao<ActionIntro, Long> {

    public static final String TABLENAME = "ACTION_INTRO";

    /**
     * Properties of entity ActionIntro.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, which is also its cursor offset. Only Id is
         * marked as the primary key, and it is stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property KanbanId = new Property(1, String.class, "kanbanId", false, "KANBAN_ID");
        public final static Property BriefDescription = new Property(2, String.class, "briefDescription", false, "BRIEF_DESCRIPTION");
        public final static Property Times = new Property(3, String.class, "times", false, "TIMES");
    }


    public ActionIntroDao(DaoConfig config) {
        super(config);
    }

    public ActionIntroDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true turns creation into a no-op when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACTION_INTRO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KANBAN_ID\" TEXT," + // 1: kanbanId
                "\"BRIEF_DESCRIPTION\" TEXT," + // 2: briefDescription
                "\"TIMES\" TEXT);"); // 3: times
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTION_INTRO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ActionIntro entity) {
        // Cleared first because the statement may be reused, so a null field leaves its parameter
        // NULL rather than the previous entity's value.
        stmt.clearBindings();

        // With no id nothing is bound, so SQLite picks the row id for the INTEGER PRIMARY KEY
        // column on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String kanbanId = entity.getKanbanId();
        if (kanbanId != null) {
            stmt.bindString(2, kanbanId);
        }

        String briefDescription = entity.getBriefDescription();
        if (briefDescription != null) {
            stmt.bindString(3, briefDescription);
        }

        String times = entity.getTimes();
        if (times != null) {
            stmt.bindString(4, times);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, and the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ActionIntro readEntity(Cursor cursor, int offset) {
        // isNull keeps a NULL id as null rather than whatever getLong returns for NULL.
        ActionIntro entity = new ActionIntro( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // kanbanId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // briefDescription
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // times
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ActionIntro entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKanbanId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBriefDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimes(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(ActionIntro entity, long rowId) {
        // For an INTEGER PRIMARY KEY the insert's row id is the _id value, so the entity now
        // carries its stored key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ActionIntro entity) {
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
