/*
 * Maps Resource objects to the two-column RESOURCE table for greenDAO. createTable and dropTable
 * manage the schema, and bindValues writes an entity into an insert or update statement. The
 * readEntity methods build or refill an entity from a cursor row, and updateKeyAfterInsert copies
 * the generated row id back. Column positions 0 and 1 in Properties and in the cursor reads must
 * match parameters 1 and 2 in bindValues.
 */
package com.hp.run.activity.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "RESOURCE".
 */
public class ResourceDao extends AbstractDao<Resource, Long> {

    public static final String TABLENAME = "RESOURCE";

    /**
     * Properties of entity Resource.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ResourceKey = new Property(1, String.class, "resourceKey", false, "RESOURCE_KEY");
    }


    public ResourceDao(DaoConfig config) {
        super(config);
    }

    public ResourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // RESOURCE_KEY has no NOT NULL or UNIQUE constraint, so the table itself accepts duplicate
        // or missing keys.
        db.execSQL("CREATE TABLE " + constraint + "\"RESOURCE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RESOURCE_KEY\" TEXT);"); // 1: resourceKey
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESOURCE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Resource entity) {
        // Clearing earlier bindings means a null resourceKey is written as NULL rather than as a
        // value left from a previous execution.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String resourceKey = entity.getResourceKey();
        if (resourceKey != null) {
            // When resourceKey is null this call is skipped, and the clear above leaves parameter
            // 2 NULL.
            stmt.bindString(2, resourceKey);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Resource readEntity(Cursor cursor, int offset) {
        // Reads the id from column offset and the key from offset + 1; with offset 0, those are
        // columns 0 and 1.
        Resource entity = new Resource( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // resourceKey
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Resource entity, int offset) {
        // Refills an existing Resource in place, with the same null mapping as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResourceKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(Resource entity, long rowId) {
        // Copies the row id assigned at insert into the entity, so a later update or delete
        // through getKey targets that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Resource entity) {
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
