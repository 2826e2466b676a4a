/*
 * Opens the greenDAO database and migrates an existing schema in place with ALTER statements,
 * running one numbered step for each version gap.
 */
package com.hp.run.activity.dao.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.hp.run.activity.engine.exception.ExceptionHandler;

public class DatabaseOpenHelper extends DaoMaster.OpenHelper {

    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);

    }

    /**
     * Going from version 1 to version 3 runs step 1 and then step 2; an old version with no
     * matching case changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // apply each schema step from the old version up to the new one
        for (int index = oldVersion; index < newVersion; index++) {
            upgradeDatabase(db, index);
        }
    }

    /**
     * Each case holds the statements that move the schema from oldVersion to oldVersion + 1. If
     * one statement fails, the rest of that step is skipped and the error goes to
     * ExceptionHandler, but onUpgrade still runs the later steps.
     */
    protected void upgradeDatabase(SQLiteDatabase db, int oldVersion) {
        if (db == null) {
            return;
        }

        switch (oldVersion) {
            case 1:
                try {
                    db.execSQL("ALTER TABLE KANBAN ADD COLUMN IS_SHOW INTEGER");
                    db.execSQL("ALTER TABLE PLAN_STAGE ADD COLUMN IS_SHOW TEXT");
                } catch (Exception e) {
                    ExceptionHandler.onException(e);
                }
                break;
            case 2:

                try {
                    db.execSQL("ALTER TABLE KANBAN ADD COLUMN INTRO_URL TEXT");
                    db.execSQL("ALTER TABLE KANBAN ADD COLUMN EXECUTING_INDEX INTEGER");
                    // Gives rows that existed before this step the value 0 instead of NULL in the
                    // new column.
                    db.execSQL("UPDATE KANBAN SET EXECUTING_INDEX = 0");
                    db.execSQL("ALTER TABLE EXERCISE_RECORD ADD COLUMN REQUIRED_PACE TEXT");
                } catch (Exception e) {
                    ExceptionHandler.onException(e);
                }
                break;
            default:
                break;
        }
    }

}
