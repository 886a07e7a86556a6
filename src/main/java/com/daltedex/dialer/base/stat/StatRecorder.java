/*
 * Collects usage records as "path {key=value}" strings. Every record overload ends in the
 * synchronized map version, which logs the text and appends it to a shared pending list.
 * realTimeSend logs how many are pending and empties the list.
 */
package com.daltedex.dialer.base.stat;

import com.daltedex.base.tplog.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Usage statistics. Each record is logged and kept until realTimeSend flushes the batch.
 */
public class StatRecorder {
    private static final String TAG = "StatRecorder";
    /**
     * Guarded by the class lock that the synchronized record and realTimeSend hold.
     */
    private static final List<String> sPending = new ArrayList<>();

    public static void record(String path, String key, Object value) {
        Map<String, Object> values = new HashMap<>();
        values.put(key, value);
        record(path, values);
    }

    public static synchronized void record(String path, Map<String, Object> values) {
        // Example: record("p", "event", "x") gives "p {event=x}"; with several keys, HashMap order
        // decides their order.
        String record = path + " " + values;
        TLog.i(TAG, "record %s", record);
        sPending.add(record);
    }

    public static void recordEvent(String path, String event) {
        record(path, "event", event);
    }

    public static void recordActive(String path, String key, Object value) {
        record(path, key, value);
    }

    public static void recordCustomEvent(String event, Map<String, Object> values) {
        Map<String, Object> all = new HashMap<>(values);
        // Put after the copy, so an event_name already in values is replaced by event.
        all.put("event_name", event);
        record("path_custom_event", all);
    }

    public static synchronized void realTimeSend() {
        TLog.i(TAG, "send %d records", sPending.size());
        sPending.clear();
    }
}
