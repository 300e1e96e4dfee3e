/*
 * Holds page entry and leave times plus a stay length. Both time setters take milliseconds and
 * store whole seconds, e.g. 1500 becomes 1. keepTime is stored exactly as given.
 */
package com.yc.ai.common.bean;

/**
 * 记录页面的进入、离开时间（秒）和停留时长
 */
public class StatisticsTimeBean {
    private long entryTime;//进入时间
    private long leaveTime;//离开时间
    private long keepTime;//停留的时长

    public long getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(long entryTime) {
        this.entryTime = entryTime/1000;
    }

    public long getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(long leaveTime) {

        this.leaveTime = leaveTime/1000;
    }

    public long getKeepTime() {
        return keepTime;
    }

    public void setKeepTime(long keepTime) {
        this.keepTime = keepTime;
    }

}
