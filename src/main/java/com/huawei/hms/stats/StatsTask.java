package com.huawei.hms.stats;

/**
 * A unit of work that TaskExecutor runs on its thread.
 */
public interface StatsTask extends Runnable {
}
