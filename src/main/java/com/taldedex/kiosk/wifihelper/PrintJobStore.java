/*
 * Records received print-job order numbers per device id, in arrival order, for concurrent use.
 */
package com.taldedex.kiosk.wifihelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrintJobStore {

    // deviceId → list of jobs
    private final Map<String, List<String>> jobMap = new ConcurrentHashMap<>();

    public void addJob(String deviceId, String orderNumber) {
        // computeIfAbsent creates each device's list once, so two first jobs arriving together
        // land in the same list.
        jobMap.computeIfAbsent(deviceId, k -> Collections.synchronizedList(new ArrayList<>()))
                .add(orderNumber);
    }

    public List<String> getJobs(String deviceId) {
        List<String> jobs = jobMap.get(deviceId);
        // Returns a copy, empty for an unknown device, so callers can iterate while jobs keep
        // arriving.
        return jobs != null ? new ArrayList<>(jobs) : new ArrayList<>();
    }

    public int getJobCount(String deviceId) {
        List<String> jobs = jobMap.get(deviceId);
        return jobs != null ? jobs.size() : 0;
    }

    public void clear(String deviceId) {
        jobMap.remove(deviceId);
    }
}
