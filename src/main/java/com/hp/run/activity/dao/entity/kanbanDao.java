/*
 * Maps kanban objects to the 18-column KANBAN table through greenDAO's AbstractDao, which calls
 * bindValues when writing and readKey and readEntity when loading rows. Each column's position is
 * fixed in four places that must agree: the Properties ordinals 0 to 17, the CREATE TABLE order,
 * the cursor offsets 0 to 17 and the statement parameters 1 to 18. Every column, the key included,
 * is nullable, so a null field is stored as SQL NULL and read back as null. Booleans are stored as
 * INTEGER 1 or 0, and after an insert updateKeyAfterInsert puts the new row id into the entity.
 */
package com.hp.run.activity.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "KANBAN".
 */
public class kanbanDao extends AbstractDao<kanban, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "KANBAN";

    /**
     * Properties of entity kanban.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only primary-key property; ordinal 0 maps to cursor offset 0 and statement
         * parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, Integer.class, "uid", false, "UID");
        public final static Property IsShow = new Property(2, Integer.class, "isShow", false, "IS_SHOW");
        public final static Property KanbanId = new Property(3, String.class, "kanbanId", false, "KANBAN_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property BgImageKey = new Property(5, String.class, "bgImageKey", false, "BG_IMAGE_KEY");
        public final static Property TotalTime = new Property(6, String.class, "totalTime", false, "TOTAL_TIME");
        public final static Property VideoKey = new Property(7, String.class, "videoKey", false, "VIDEO_KEY");
        public final static Property CsvFileKey = new Property(8, String.class, "csvFileKey", false, "CSV_FILE_KEY");
        public final static Property Series = new Property(9, String.class, "series", false, "SERIES");
        public final static Property ActionsCount = new Property(10, Integer.class, "actionsCount", false, "ACTIONS_COUNT");
        public final static Property Flag = new Property(11, Integer.class, "flag", false, "FLAG");
        public final static Property SeriesCount = new Property(12, Integer.class, "seriesCount", false, "SERIES_COUNT");
        /**
         * The property name, the column name and the getter all use the spelling DeathFalg, so
         * they must be changed together if any of them is changed.
         */
        public final static Property DeathFalg = new Property(13, String.class, "deathFalg", false, "DEATH_FALG");
        /**
         * SQLite has no boolean type, so this Boolean property is held in an INTEGER column as 1
         * or 0.
         */
        public final static Property CsvFileDownloaded = new Property(14, Boolean.class, "csvFileDownloaded", false, "CSV_FILE_DOWNLOADED");
        public final static Property ResourceDownloaded = new Property(15, Boolean.class, "resourceDownloaded", false, "RESOURCE_DOWNLOADED");
        public final static Property IntroUrl = new Property(16, String.class, "introUrl", false, "INTRO_URL");
        /**
         * This is the last ordinal, 17. A new column would take ordinal 18 here, the next position
         * in createTable, offset 18 in both reads and parameter 19 in bindValues.
         */
        public final static Property ExecutingIndex = new Property(17, Integer.class, "executingIndex", false, "EXECUTING_INDEX");
    }


    public kanbanDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is handed to AbstractDao unchanged.
     */
    public kanbanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has the table without
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id carries a constraint, so any other column may be NULL; _id as INTEGER PRIMARY
        // KEY is SQLite's row id.
        db.execSQL("CREATE TABLE " + constraint + "\"KANBAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" INTEGER," + // 1: uid
                "\"IS_SHOW\" INTEGER," + // 2: isShow
                "\"KANBAN_ID\" TEXT," + // 3: kanbanId
                "\"NAME\" TEXT," + // 4: name
                "\"BG_IMAGE_KEY\" TEXT," + // 5: bgImageKey
                "\"TOTAL_TIME\" TEXT," + // 6: totalTime
                "\"VIDEO_KEY\" TEXT," + // 7: videoKey
                "\"CSV_FILE_KEY\" TEXT," + // 8: csvFileKey
                "\"SERIES\" TEXT," + // 9: series
                "\"ACTIONS_COUNT\" INTEGER," + // 10: actionsCount
                "\"FLAG\" INTEGER," + // 11: flag
                "\"SERIES_COUNT\" INTEGER," + // 12: seriesCount
                "\"DEATH_FALG\" TEXT," + // 13: deathFalg
                "\"CSV_FILE_DOWNLOADED\" INTEGER," + // 14: csvFileDownloaded
                "\"RESOURCE_DOWNLOADED\" INTEGER," + // 15: resourceDownloaded
                "\"INTRO_URL\" TEXT," + // 16: introUrl
                "\"EXECUTING_INDEX\" INTEGER);"); // 17: executingIndex
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KANBAN\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, kanban entity) {
        // A compiled statement keeps its bindings between executions, so clearing them makes every
        // skipped null field below write NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer uid = entity.getUid();
        if (uid != null) {
            // The Integer is unboxed and widened to long for bindLong; SQLite stores it as
            // INTEGER.
            stmt.bindLong(2, uid);
        }

        Integer isShow = entity.getIsShow();
        if (isShow != null) {
            stmt.bindLong(3, isShow);
        }

        String kanbanId = entity.getKanbanId();
        if (kanbanId != null) {
            // Text fields are bound with bindString only when they are non-null.
            stmt.bindString(4, kanbanId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String bgImageKey = entity.getBgImageKey();
        if (bgImageKey != null) {
            stmt.bindString(6, bgImageKey);
        }

        String totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindString(7, totalTime);
        }

        String videoKey = entity.getVideoKey();
        if (videoKey != null) {
            stmt.bindString(8, videoKey);
        }

        String csvFileKey = entity.getCsvFileKey();
        if (csvFileKey != null) {
            stmt.bindString(9, csvFileKey);
        }

        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(10, series);
        }

        Integer actionsCount = entity.getActionsCount();
        if (actionsCount != null) {
            stmt.bindLong(11, actionsCount);
        }

        Integer flag = entity.getFlag();
        if (flag != null) {
            stmt.bindLong(12, flag);
        }

        Integer seriesCount = entity.getSeriesCount();
        if (seriesCount != null) {
            stmt.bindLong(13, seriesCount);
        }

        String deathFalg = entity.getDeathFalg();
        if (deathFalg != null) {
            stmt.bindString(14, deathFalg);
        }

        Boolean csvFileDownloaded = entity.getCsvFileDownloaded();
        if (csvFileDownloaded != null) {
            // true becomes 1 and false becomes 0, while null skips the bind and so stores NULL.
            // For example, csvFileDownloaded false stores 0, which reads back as false, not null.
            stmt.bindLong(15, csvFileDownloaded ? 1L : 0L);
        }

        Boolean resourceDownloaded = entity.getResourceDownloaded();
        if (resourceDownloaded != null) {
            stmt.bindLong(16, resourceDownloaded ? 1L : 0L);
        }

        String introUrl = entity.getIntroUrl();
        if (introUrl != null) {
            stmt.bindString(17, introUrl);
        }

        Integer executingIndex = entity.getExecutingIndex();
        if (executingIndex != null) {
            // The parameter index is always the column offset plus one: executingIndex sits at
            // offset 17 and binds to parameter 18, the last one.
            stmt.bindLong(18, executingIndex);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL key is returned as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public kanban readEntity(Cursor cursor, int offset) {
        // The kanban constructor is called with positional arguments, so their order must follow
        // the column order. Each column is null-checked first, so a NULL yields a null field
        // rather than 0 or false.
        kanban entity = new kanban( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // uid
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // isShow
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // kanbanId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bgImageKey
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // totalTime
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // videoKey
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // csvFileKey
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // series
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // actionsCount
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // flag
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // seriesCount
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // deathFalg
                cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // csvFileDownloaded
                cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // resourceDownloaded
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // introUrl
                cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17) // executingIndex
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, kanban entity, int offset) {
        // Refills an existing kanban in place, with the same positions and null handling as the
        // constructor form, so no field keeps a value from an earlier row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setIsShow(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setKanbanId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBgImageKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTotalTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVideoKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCsvFileKey(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSeries(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setActionsCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setFlag(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSeriesCount(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDeathFalg(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Any nonzero stored value reads as true: a stored 1 gives true, 0 gives false and NULL
        // gives null.
        entity.setCsvFileDownloaded(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setResourceDownloaded(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setIntroUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExecutingIndex(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
    }

    @Override
    protected Long updateKeyAfterInsert(kanban entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the row id from the insert equals the new _id, and
        // it is stored as the entity key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(kanban entity) {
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
