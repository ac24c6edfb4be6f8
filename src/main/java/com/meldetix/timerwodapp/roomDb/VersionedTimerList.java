/*
 * Mutable pair of an integer version and a list of TimerEntry items. getTimers returns the stored
 * list itself, so changes made through it reach this object.
 */
package com.meldetix.timerwodapp.roomDb;

import java.util.List;

public final class VersionedTimerList {

    private int ver;

    private List<TimerEntry> timers;

    public VersionedTimerList(int ver, List<TimerEntry> timers) {
        g8.h_2.f(timers, "timers");
        this.ver = ver;
        this.timers = timers;
    }

    public final List<TimerEntry> getTimers() {
        return timers;
    }

    public final int getVer() {
        return ver;
    }

    public final void setTimers(List<TimerEntry> timers) {
        g8.h_2.f(timers, "<set-?>");
        this.timers = timers;
    }

    public final void setVer(int ver) {
        this.ver = ver;
    }
}
