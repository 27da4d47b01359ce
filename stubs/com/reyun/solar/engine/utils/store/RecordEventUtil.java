package com.reyun.solar.engine.utils.store;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SolarEngine SDK's RecordEventUtil, which reports SDK log events to its server:
 * here each event is logged and kept in memory, as "code tag.method data".
 */
public final class RecordEventUtil {
    private static final List<String> RECORDS = new ArrayList<>();

    public static void composeRecordLogEvent(int code, String data, Object extra, String tag,
                                             String method, int type) {
        String record = code + " " + tag + "." + method + " " + data;
        Log.i(tag, record);
        synchronized (RECORDS) {
            RECORDS.add(record);
        }
    }

    public static List<String> getRecords() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }
}
