package com.hp.run.activity.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hp.run.activity.app.SRApplication;
import com.hp.run.activity.dao.entity.ExerciseRecord;
import com.hp.run.activity.dao.entity.PlanDetailItem;
import com.hp.run.activity.dao.entity.kanban;
import com.hp.run.activity.dao.model.ActionIntroModel;
import com.hp.run.activity.dao.model.ActionModel;
import com.hp.run.host.HostRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The storage rules the jobs rest on, through DbManager the way the engines call it. */
@RunWith(HostRunner.class)
public class DataLayerTest {

    @Test
    public void offlineRunRecordIsResubmittedUntilUploaded() {
        DbManager.saveRunRecord(7, 1, 3, 100, "d1", 1000L, "00:10:00", 2.5, "run", "title", "pace", "5'00\"");
        List<ExerciseRecord> pending = DbManager.queryExerciseRecordByIsSubmit(7, 1);
        assertEquals(1, pending.size());
        assertEquals(101, (int) pending.get(0).getRecordType());

        DbManager.setUploaded(pending.get(0), 42);

        assertTrue(DbManager.queryExerciseRecordByIsSubmit(7, 1).isEmpty());
        assertEquals(42, (int) DbManager.queryExerciseRecordByIsSubmit(7, 0).get(0).getRecordId());
    }

    @Test
    public void kanbanIsStoredOncePerIdAndSeriesMovesOnCyclically() {
        DbManager.saveKanbanDistinct(course("1_hp_1", "A"));
        DbManager.saveKanbanDistinct(course("1_hp_1", "A"));
        DbManager.saveKanbanDistinct(course("2_hp_1", "A"));
        assertEquals(1, DbManager.queryKanban("1_hp_1").size());

        DbManager.updateExecIndex("A");
        assertEquals(1, DbManager.getExecutingIndex("2_hp_1"));
        DbManager.updateExecIndex("A");
        assertEquals(0, DbManager.getExecutingIndex("1_hp_1"));
    }

    @Test
    public void parsedCsvCourseIsStoredPerKanban() throws Exception {
        File csv = new File(SRApplication.getContext().getCacheDir(), "course.csv");
        FileOutputStream out = new FileOutputStream(csv);
        out.write(("name,audio,gif,duration,description,times\n"
                + "开合跳,C01V02_alpha,C01Through.gif,00:00:15,jump,2\n"
                + "深蹲,C01V03_alpha,C01Squat.gif,00:00:30,squat,3\n"
                + "warm up_2 rounds,stretch_1 round\n").getBytes("UTF-8"));
        out.close();

        ActionModel model = CsvParser.parseCsv(csv.getAbsolutePath());
        assertTrue(DbManager.savePlanDetailItems("9_hp_1", model.getmActions()));
        assertTrue(DbManager.saveActionIntros("9_hp_1", model.getmActionIntros()));

        List<PlanDetailItem> items = DbManager.queryPlanDetailItems("9_hp_1");
        assertEquals(2, items.size());
        assertEquals("C01Squat.gif", items.get(1).getGifKey());
        List<ActionIntroModel> intros = DbManager.queryActionIntro("9_hp_1");
        assertEquals("stretch", intros.get(1).getmBriefDescription());
        assertTrue(DbManager.queryPlanDetailItems("8_hp_1").isEmpty());
    }

    @Test
    public void versionTwoDatabaseGainsRequiredPace() {
        File path = SRApplication.getContext().getDatabasePath("smarun-db");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE KANBAN (_id INTEGER PRIMARY KEY, KANBAN_ID TEXT, IS_SHOW INTEGER)");
        old.execSQL("CREATE TABLE EXERCISE_RECORD (_id INTEGER PRIMARY KEY, USER_ID INTEGER)");
        old.setVersion(2);
        old.close();

        DbManager.queryKanban();

        SQLiteDatabase upgraded = SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor columns = upgraded.rawQuery("PRAGMA table_info(EXERCISE_RECORD)", null);
        List<String> names = new ArrayList<String>();
        while (columns.moveToNext()) {
            names.add(columns.getString(1));
        }
        columns.close();
        assertEquals(3, upgraded.getVersion());
        upgraded.close();
        assertTrue(names.contains("REQUIRED_PACE"));
    }

    private static kanban course(String id, String series) {
        kanban course = new kanban();
        course.setKanbanId(id);
        course.setSeries(series);
        course.setExecutingIndex(0);
        return course;
    }
}
