package com.hp.run.activity.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.run.activity.dao.entity.ExerciseRecord;
import com.hp.run.host.HostRunner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class DataLayerTest {

    @Test
    public void offlineRunRecordIsPendingUntilUploaded() {
        DbManager.saveRunRecord(7, 1, 3, 100, "d1", 1000L, "00:10:00", 2.5, "run", "title", "pace", "5'00\"");
        List<ExerciseRecord> pending = DbManager.queryExerciseRecordByIsSubmit(7, 1);
        assertEquals(1, pending.size());
        DbManager.setUploaded(pending.get(0), 42);
        assertTrue(DbManager.queryExerciseRecordByIsSubmit(7, 1).isEmpty());
    }

    @Test
    public void second() {
        DbManager.saveRunRecord(7, 1, 3, 100, "d1", 1000L, "00:10:00", 2.5, "run", "title", "pace", "5'00\"");
        List<ExerciseRecord> pending = DbManager.queryExerciseRecordByIsSubmit(7, 1);
        assertEquals(1, pending.size());
    }
}
